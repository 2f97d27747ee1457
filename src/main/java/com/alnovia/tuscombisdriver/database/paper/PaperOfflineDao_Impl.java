/*
 * Implements the PaperOffline data access interface on a Room database using SQLite statements and
 * cursors. The constructor builds an insertion adapter, a delete-by-id adapter and three reusable
 * shared statements. Write methods bind the hash or entity, run the statement inside a transaction
 * and hand the statement back afterwards. Read methods take a pooled query object, bind the hash
 * and open a cursor. They then copy columns into PaperOffline objects or reduce the first integer
 * column to a boolean, closing the cursor and releasing the query on both success and failure. The
 * two decrements set is_sync to 1, which is the filter getPaperToSync reads.
 */
package com.alnovia.tuscombisdriver.database.paper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnovia.tuscombisdriver.models.PaperOffline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaperOfflineDao_Impl implements PaperOfflineDao {
  // Database every statement and transaction here runs against; set once by the constructor.
  private final RoomDatabase __db;

  // Supplies and binds the seven-column INSERT used by insertAll.
  private final EntityInsertionAdapter<PaperOffline> __insertionAdapterOfPaperOffline;

  private final EntityDeletionOrUpdateAdapter<PaperOffline> __deletionAdapterOfPaperOffline;

  // Shared statements are borrowed with acquire and handed back with release, so their SQL is
  // reused across calls instead of being prepared each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDecrementCashByOne;

  private final SharedSQLiteStatement __preparedStmtOfDecrementQrByOne;

  // Only builds the adapters and statement holders; each holder supplies its SQL through
  // createQuery.
  public PaperOfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPaperOffline = new EntityInsertionAdapter<PaperOffline>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a row whose _id already exists fail with a constraint error instead of
        // replacing the stored row. The column order here fixes the bind indexes 1 to 7 used
        // below.
        return "INSERT OR ABORT INTO `PaperOffline` (`cash_trip_count`,`hash_code`,`company_id`,`qr_trip_count`,`paper_id`,`is_sync`,`_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperOffline value) {
        // Each nullable field binds SQL NULL when absent instead of failing in the bind.
        if (value.getCashTripCount() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getCashTripCount());
        }
        if (value.getHashCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHashCode());
        }
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCompanyId());
        }
        if (value.getQrTripCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQrTripCount());
        }
        if (value.getPaperId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getPaperId());
        }
        final Integer _tmp;
        // SQLite has no boolean type, so sync is stored as an integer: true becomes 1, false 0,
        // and null stays NULL. getPaperToSync later matches only the value 1.
        _tmp = value.getSync() == null ? null : (value.getSync() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__deletionAdapterOfPaperOffline = new EntityDeletionOrUpdateAdapter<PaperOffline>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on _id alone, so the other fields of the passed object are ignored. An
        // object with a null id binds NULL, which equals no row, so nothing is removed.
        return "DELETE FROM `PaperOffline` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PaperOffline value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PaperOffline";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementCashByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The cash_trip_count > 0 guard stops the count at zero. With a count of 1, the first call
        // leaves 0, and a second call matches no row and changes nothing. Setting is_sync=1 flags
        // the row for getPaperToSync.
        final String _query = "UPDATE PaperOffline SET cash_trip_count = cash_trip_count - 1, is_sync=1 WHERE hash_code = ? and cash_trip_count > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementQrByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same guard and sync flag as the cash statement, applied to the QR count.
        final String _query = "UPDATE PaperOffline SET qr_trip_count = qr_trip_count - 1, is_sync=1 WHERE hash_code = ? and qr_trip_count > 0";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PaperOffline... paperOffline) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any entity fails to insert, the exception skips setTransactionSuccessful.
      // endTransaction then rolls back every row of the batch, not only the failing one.
      __insertionAdapterOfPaperOffline.insert(paperOffline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PaperOffline paperOffline) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds only the id, so the delete removes the row with that _id, if any.
      __deletionAdapterOfPaperOffline.handle(paperOffline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, inside
    // finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void decrementCashByOne(final String paperHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementCashByOne.acquire();
    int _argIndex = 1;
    // A null hash binds SQL NULL; hash_code = NULL is never true, so the update then changes no
    // row.
    if (paperHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, paperHash);
    }
    __db.beginTransaction();
    try {
      // Runs the guarded decrement. The affected-row count it returns is not passed back, so this
      // method reports no difference between a trip taken and a count already at zero.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementCashByOne.release(_stmt);
    }
  }

  @Override
  public void decrementQrByOne(final String paperHash) {
    // Same flow as decrementCashByOne, but through the QR count statement.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementQrByOne.acquire();
    int _argIndex = 1;
    if (paperHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, paperHash);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementQrByOne.release(_stmt);
    }
  }

  @Override
  public PaperOffline getPaperIdFromHash(final String paperHash) {
    final String _sql = "SELECT * from PaperOffline WHERE hash_code = ? limit 1";
    // Borrows a pooled query object sized for one bind argument. It goes back to the pool through
    // release in the finally block, after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paperHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperHash);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, so a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfCashTripCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_trip_count");
      final int _cursorIndexOfHashCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_code");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfQrTripCount = CursorUtil.getColumnIndexOrThrow(_cursor, "qr_trip_count");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final PaperOffline _result;
      // Only the first row is read, matching LIMIT 1. No match yields null, so callers get null
      // rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new PaperOffline();
        final Integer _tmpCashTripCount;
        if (_cursor.isNull(_cursorIndexOfCashTripCount)) {
          _tmpCashTripCount = null;
        } else {
          _tmpCashTripCount = _cursor.getInt(_cursorIndexOfCashTripCount);
        }
        _result.setCashTripCount(_tmpCashTripCount);
        _result.setHashCode(_cursor.getString(_cursorIndexOfHashCode));
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _result.setCompanyId(_tmpCompanyId);
        final Integer _tmpQrTripCount;
        if (_cursor.isNull(_cursorIndexOfQrTripCount)) {
          _tmpQrTripCount = null;
        } else {
          _tmpQrTripCount = _cursor.getInt(_cursorIndexOfQrTripCount);
        }
        _result.setQrTripCount(_tmpQrTripCount);
        final Integer _tmpPaperId;
        if (_cursor.isNull(_cursorIndexOfPaperId)) {
          _tmpPaperId = null;
        } else {
          _tmpPaperId = _cursor.getInt(_cursorIndexOfPaperId);
        }
        _result.setPaperId(_tmpPaperId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSync);
        }
        final Boolean _tmpSync;
        // Reverses the bind mapping: NULL stays null, 0 becomes false and any other integer
        // becomes true. For example, a stored 1 becomes true.
        _tmpSync = _tmp == null ? null : _tmp != 0;
        _result.setSync(_tmpSync);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Release comes after closing the cursor, which still reads from the statement.
      _statement.release();
    }
  }

  @Override
  public boolean isValidQR(final String hashCode) {
    final String _sql = "SELECT COUNT(*) From PaperOffline where hash_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // COUNT(*) without grouping returns exactly one row, so the result is true when the count is
      // 1 or more. The else branch is a fallback.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isEnoughCashInPaper(final String paperHash) {
    final String _sql = "SELECT cash_trip_count From PaperOffline where hash_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paperHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperHash);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Only the first matching row's cash_trip_count is read, and any nonzero value gives true. A
      // count of 3 gives true and 0 gives false; no row with this hash gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isEnoughQrInPaper(final String paperHash) {
    final String _sql = "SELECT qr_trip_count From PaperOffline where hash_code=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paperHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperHash);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Same rule as the cash check, on qr_trip_count: a value of 2 gives true, 0 gives false, and
      // an unknown hash gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isEnoughTripsInPaper(final String paperQrId) {
    // Counts rows with this hash where either trip count is above zero. A paper with 0 cash trips
    // and 2 QR trips therefore still returns true.
    final String _sql = "SELECT COUNT(*) From PaperOffline where hash_code=? AND (cash_trip_count>0 OR qr_trip_count>0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (paperQrId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paperQrId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PaperOffline> getPaperToSync() {
    final String _sql = "SELECT * FROM PaperOffline where is_sync=1";
    // No bind arguments are needed, since the filter value 1 is written into the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCashTripCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cash_trip_count");
      final int _cursorIndexOfHashCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hash_code");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfQrTripCount = CursorUtil.getColumnIndexOrThrow(_cursor, "qr_trip_count");
      final int _cursorIndexOfPaperId = CursorUtil.getColumnIndexOrThrow(_cursor, "paper_id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is presized to the row count. With no flagged rows the loop never runs and an
      // empty list is returned, not null.
      final List<PaperOffline> _result = new ArrayList<PaperOffline>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row, including the
      // first, exactly once.
      while(_cursor.moveToNext()) {
        final PaperOffline _item;
        _item = new PaperOffline();
        final Integer _tmpCashTripCount;
        if (_cursor.isNull(_cursorIndexOfCashTripCount)) {
          _tmpCashTripCount = null;
        } else {
          _tmpCashTripCount = _cursor.getInt(_cursorIndexOfCashTripCount);
        }
        _item.setCashTripCount(_tmpCashTripCount);
        _item.setHashCode(_cursor.getString(_cursorIndexOfHashCode));
        final Integer _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompanyId(_tmpCompanyId);
        final Integer _tmpQrTripCount;
        if (_cursor.isNull(_cursorIndexOfQrTripCount)) {
          _tmpQrTripCount = null;
        } else {
          _tmpQrTripCount = _cursor.getInt(_cursorIndexOfQrTripCount);
        }
        _item.setQrTripCount(_tmpQrTripCount);
        final Integer _tmpPaperId;
        if (_cursor.isNull(_cursorIndexOfPaperId)) {
          _tmpPaperId = null;
        } else {
          _tmpPaperId = _cursor.getInt(_cursorIndexOfPaperId);
        }
        _item.setPaperId(_tmpPaperId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSync);
        }
        final Boolean _tmpSync;
        _tmpSync = _tmp == null ? null : _tmp != 0;
        _item.setSync(_tmpSync);
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        // Rows are added in cursor order; the query has no ORDER BY, so that order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converter classes are used, since the Boolean-to-integer mapping for is_sync is done
  // inline in bind and in the readers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
