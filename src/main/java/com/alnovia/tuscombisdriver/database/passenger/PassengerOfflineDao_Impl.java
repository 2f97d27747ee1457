/*
 * Maps the PassengerOffline table to and from PassengerOffline objects for the DAO's offline
 * passenger checks. Inserts go through a reusable insertion adapter. The update and delete use
 * shared statements that are acquired, bound and released on each call. Reads build a fresh
 * RoomSQLiteQuery, bind the passenger id where the SQL has one, and walk the cursor. Row reads
 * turn NULL columns into null wrappers and the is_sync integer into a Boolean, while the three
 * COUNT queries turn a nonzero count into true.
 */
package com.alnovia.tuscombisdriver.database.passenger;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnovia.tuscombisdriver.models.PassengerOffline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements PassengerOfflineDao on the given RoomDatabase. Every write runs in its own
 * transaction, and every query releases its cursor and statement in finally.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PassengerOfflineDao_Impl implements PassengerOfflineDao {
  // The database that every statement and transaction here runs on.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertAll call.
  private final EntityInsertionAdapter<PassengerOffline> __insertionAdapterOfPassengerOffline;

  // Shared so the compiled UPDATE is reused. Each acquire must be paired with a release, as in the
  // finally block below.
  private final SharedSQLiteStatement __preparedStmtOfDecrementPassengerTripsByOne;

  // The reused compiled DELETE, with acquire and release paired the same way as for the update.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapter and statements; nothing touches the database until a method runs.
  public PassengerOfflineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPassengerOffline = new EntityInsertionAdapter<PassengerOffline>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes bind indices 1 to 8 below; change both together.
        return "INSERT OR ABORT INTO `PassengerOffline` (`_id`,`available_trips`,`passenger_id`,`is_sync`,`firstname`,`lastname`,`passenger_code`,`ptype`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PassengerOffline value) {
        // Each nullable wrapper binds NULL instead of being unboxed, which would throw on a null
        // value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAvailableTrips() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getAvailableTrips());
        }
        if (value.getPassengerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getPassengerId());
        }
        // A Boolean is stored as 1 or 0, and a null Boolean as NULL.
        final Integer _tmp;
        _tmp = value.getSync() == null ? null : (value.getSync() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        // Strings use bindString, and null strings bind NULL in the same way.
        if (value.getFirstname() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstname());
        }
        if (value.getLastname() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastname());
        }
        if (value.getPassengerCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPassengerCode());
        }
        if (value.getPtype() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPtype());
        }
      }
    };
    // The same SQL as the DAO annotation, with the ? bound on each call.
    this.__preparedStmtOfDecrementPassengerTripsByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE PassengerOffline SET available_trips = available_trips - 1, is_sync=1 WHERE passenger_id = ? and available_trips > 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PassengerOffline";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final PassengerOffline... passengerOffline) {
    // Throws when called inside a suspending transaction. Every method here begins with the same
    // guard.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // INSERT OR ABORT fails on a constraint conflict. The exception skips
      // setTransactionSuccessful, so endTransaction rolls back the whole batch and no row from it
      // is kept.
      __insertionAdapterOfPassengerOffline.insert(passengerOffline);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void decrementPassengerTripsByOne(final int passengerId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before beginTransaction, because binding only fills the statement and does
    // not touch the table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementPassengerTripsByOne.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, passengerId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an unknown id, or a row already at zero trips,
      // updates nothing and raises no error. For example, available_trips 1 becomes 0 with is_sync
      // set to 1, and a second call then changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, so it is free for the next call even when
      // the update throws.
      __preparedStmtOfDecrementPassengerTripsByOne.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Empties the table, after which isPassengerOfflineDataAvailable returns false.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PassengerOffline> getPassengersAsync() {
    final String _sql = "SELECT * FROM PassengerOffline where is_sync=1";
    // The second argument is the number of ? parameters, and this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor as it is rather than a copy, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // rather than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAvailableTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "available_trips");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      // Sized to the row count. The list stays empty, not null, when no row is marked.
      final List<PassengerOffline> _result = new ArrayList<PassengerOffline>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PassengerOffline _item;
        _item = new PassengerOffline();
        final Integer _tmpId;
        // getInt returns 0 for NULL, so the isNull check is what keeps a NULL apart from a real 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Integer _tmpAvailableTrips;
        if (_cursor.isNull(_cursorIndexOfAvailableTrips)) {
          _tmpAvailableTrips = null;
        } else {
          _tmpAvailableTrips = _cursor.getInt(_cursorIndexOfAvailableTrips);
        }
        _item.setAvailableTrips(_tmpAvailableTrips);
        final Integer _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _item.setPassengerId(_tmpPassengerId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSync);
        }
        final Boolean _tmpSync;
        // Any nonzero value reads as true: for example, 1 gives true, 0 gives false and NULL gives
        // null.
        _tmpSync = _tmp == null ? null : _tmp != 0;
        _item.setSync(_tmpSync);
        // getString already returns null for NULL, so the text columns need no check.
        _item.setFirstname(_cursor.getString(_cursorIndexOfFirstname));
        _item.setLastname(_cursor.getString(_cursorIndexOfLastname));
        _item.setPassengerCode(_cursor.getString(_cursorIndexOfPassengerCode));
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _item.setPtype(_tmpPtype);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the query object to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  @Override
  public boolean isValidPassengerId(final int passengerId) {
    // COUNT(*) always returns one row, so the count decides the answer, not whether a row exists.
    final String _sql = "SELECT COUNT(*) From PassengerOffline where passenger_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, passengerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any nonzero count gives true, so 2 rows sharing the passenger_id give true just as 1
        // does.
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
  public boolean isPassengerOfflineDataAvailable() {
    final String _sql = "SELECT COUNT(*) From PassengerOffline";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any row at all makes this true, whatever its is_sync or trip count.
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
  public boolean isEnoughTripsInPassengerAccount(final int passengerId) {
    // A NULL available_trips fails the comparison, so such a row counts as having no trips.
    final String _sql = "SELECT COUNT(*) From PassengerOffline where passenger_id=? AND available_trips>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, passengerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // True when at least one row for the id has trips left; for example, rows with 0 and 3
        // trips give true.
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
  public PassengerOffline getPassengerInfo(final int passengerId) {
    // With duplicate passenger_id rows, limit 1 without ORDER BY returns one of them, but not a
    // fixed one.
    final String _sql = "SELECT * from PassengerOffline WHERE passenger_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, passengerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfAvailableTrips = CursorUtil.getColumnIndexOrThrow(_cursor, "available_trips");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final PassengerOffline _result;
      // moveToFirst is false when no row matches, and that case leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new PassengerOffline();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Integer _tmpAvailableTrips;
        if (_cursor.isNull(_cursorIndexOfAvailableTrips)) {
          _tmpAvailableTrips = null;
        } else {
          _tmpAvailableTrips = _cursor.getInt(_cursorIndexOfAvailableTrips);
        }
        _result.setAvailableTrips(_tmpAvailableTrips);
        final Integer _tmpPassengerId;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassengerId = null;
        } else {
          _tmpPassengerId = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _result.setPassengerId(_tmpPassengerId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfSync);
        }
        final Boolean _tmpSync;
        _tmpSync = _tmp == null ? null : _tmp != 0;
        _result.setSync(_tmpSync);
        _result.setFirstname(_cursor.getString(_cursorIndexOfFirstname));
        _result.setLastname(_cursor.getString(_cursorIndexOfLastname));
        _result.setPassengerCode(_cursor.getString(_cursorIndexOfPassengerCode));
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _result.setPtype(_tmpPtype);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO uses no type converters. Booleans are mapped by hand in the bind and read code above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
