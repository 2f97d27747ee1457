/*
 * Implements OfflineScanStatusDao against a RoomDatabase. The constructor builds one insert
 * adapter, one delete adapter and one shared DELETE statement, and the public methods reuse them.
 * Each write runs inside its own transaction that commits only if no exception escapes. The two
 * reads run the same mapping loop over a cursor and differ only in the is_paper value in their
 * SQL. Booleans are stored as 1, 0 or NULL, and timestamps are converted through DateConverter in
 * both directions.
 */
package com.alnovia.tuscombisdriver.database.stoppassengers;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnovia.tuscombisdriver.database.DateConverter;
import com.alnovia.tuscombisdriver.models.OfflineScanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class OfflineScanStatusDao_Impl implements OfflineScanStatusDao {
  /**
   * Database that every adapter, statement and query below is bound to; the same instance is
   * passed to each adapter in the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<OfflineScanStatus> __insertionAdapterOfOfflineScanStatus;

  private final EntityDeletionOrUpdateAdapter<OfflineScanStatus> __deletionAdapterOfOfflineScanStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OfflineScanStatusDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfflineScanStatus = new EntityInsertionAdapter<OfflineScanStatus>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint conflict fails the statement. Inside insertAll the exception
        // skips setTransactionSuccessful, so every row passed in that call is rolled back
        // together.
        return "INSERT OR ABORT INTO `OfflineScanStatus` (`message`,`id`,`is_success`,`timestamp`,`is_sync`,`is_paper`,`_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineScanStatus value) {
        // Placeholders 1 to 7 follow the column order in the INSERT text. A null field binds SQL
        // NULL instead of calling bindString or bindLong with null.
        if (value.getMessage() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMessage());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // A nullable Boolean becomes 1, 0 or NULL. For example, success=true binds 1, false binds
        // 0, and null binds NULL, which the read path turns back into null.
        final Integer _tmp;
        if (value.getSuccess() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSuccess() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        // Whatever Long DateConverter.fromDate returns is bound as-is, and a null result binds
        // NULL.
        final Long _tmp_1 = DateConverter.fromDate(value.getTimestamp());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.getSync() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getSync() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getPaper() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPaper() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_3);
        }
        if (value.get_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.get_id());
        }
      }
    };
    this.__deletionAdapterOfOfflineScanStatus = new EntityDeletionOrUpdateAdapter<OfflineScanStatus>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches only on _id, so the entity's other fields are ignored. A null _id binds
        // NULL, and `_id = NULL` matches no row in SQL, so nothing is deleted.
        return "DELETE FROM `OfflineScanStatus` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineScanStatus value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.get_id());
        }
      }
    };
    // The DELETE statement is compiled once and then acquired and released on each deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfflineScanStatus";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final OfflineScanStatus... offlineScanStatus) {
    // Ends the transaction in finally without marking it successful if insert throws, which rolls
    // the whole batch back. The assert rejects a call made while a suspending transaction is in
    // progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineScanStatus.insert(offlineScanStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OfflineScanStatus offlineScanStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's _id and runs the prepared DELETE.
      __deletionAdapterOfOfflineScanStatus.handle(offlineScanStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back to the shared pool even when executeUpdateDelete throws.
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
  public List<OfflineScanStatus> getAllPassengers() {
    // The query has no bind arguments, so the statement is acquired with 0 slots.
    final String _sql = "SELECT * FROM OfflineScanStatus where is_sync=0 AND is_paper=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal, so the live cursor must
    // be closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once before the loop, and a missing column throws here
      // instead of on each row.
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "is_paper");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is sized from the cursor's row count to avoid growing it while adding.
      final List<OfflineScanStatus> _result = new ArrayList<OfflineScanStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineScanStatus _item;
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Boolean _tmpSuccess;
        final Integer _tmp;
        // isNull is checked before getInt so that a NULL column stays null instead of being read
        // as a number and turned into false. A stored 2 would become true, because any non-zero
        // value counts as true.
        if (_cursor.isNull(_cursorIndexOfSuccess)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSuccess);
        }
        _tmpSuccess = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpPaper;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPaper)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPaper);
        }
        _tmpPaper = _tmp_1 == null ? null : _tmp_1 != 0;
        // The constructor takes message, success, paper and id. Timestamp, sync and _id are filled
        // in by setters after the object is built.
        _item = new OfflineScanStatus(_tmpMessage,_tmpSuccess,_tmpPaper,_tmpId);
        final Date _tmpTimestamp;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = DateConverter.toDate(_tmp_2);
        _item.setTimestamp(_tmpTimestamp);
        final Boolean _tmpSync;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfSync);
        }
        _tmpSync = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setSync(_tmpSync);
        final Integer _tmpId_1;
        // A NULL _id gives a null Integer; otherwise the value is read with getInt.
        if (_cursor.isNull(_cursorIndexOfId_1)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
        }
        _item.set_id(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when a column lookup or row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<OfflineScanStatus> getAllPapers() {
    // Same mapping as getAllPassengers; only the filter is_paper=1 differs.
    final String _sql = "SELECT * FROM OfflineScanStatus where is_sync=0 AND is_paper=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "is_success");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfPaper = CursorUtil.getColumnIndexOrThrow(_cursor, "is_paper");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final List<OfflineScanStatus> _result = new ArrayList<OfflineScanStatus>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final OfflineScanStatus _item;
        final String _tmpMessage;
        _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final Boolean _tmpSuccess;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSuccess)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSuccess);
        }
        _tmpSuccess = _tmp == null ? null : _tmp != 0;
        final Boolean _tmpPaper;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPaper)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPaper);
        }
        _tmpPaper = _tmp_1 == null ? null : _tmp_1 != 0;
        _item = new OfflineScanStatus(_tmpMessage,_tmpSuccess,_tmpPaper,_tmpId);
        final Date _tmpTimestamp;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _tmpTimestamp = DateConverter.toDate(_tmp_2);
        _item.setTimestamp(_tmpTimestamp);
        final Boolean _tmpSync;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfSync);
        }
        _tmpSync = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setSync(_tmpSync);
        final Integer _tmpId_1;
        if (_cursor.isNull(_cursorIndexOfId_1)) {
          _tmpId_1 = null;
        } else {
          _tmpId_1 = _cursor.getInt(_cursorIndexOfId_1);
        }
        _item.set_id(_tmpId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
