/*
 * Stores and reads StopPassengers rows in a Room-managed SQLite table: it inserts batches,
 * hard-deletes by id or wipes the table, soft-deletes by passenger_id, marks passengers active,
 * and moves two special counter rows kept under passenger_id 0 for cash and -1 for QR. Every
 * UPDATE here also sets is_sync=1, and the two sync reads pick rows by that flag together with
 * is_cash or delflag. Each write compiles its SQL once, borrows the statement with acquire, runs
 * it inside its own transaction, and gives it back with release. Each read maps cursor columns
 * onto StopPassengers setters, keeping SQL NULL as Java null and turning 0/1 integers into
 * Booleans. No method may be called from inside a suspending Room transaction.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements StopPassengersDao against a single RoomDatabase. The insertion adapter, the deletion
 * adapter and the eight shared statements are built once in the constructor and reused on every
 * call.
 */
public final class StopPassengersDao_Impl implements StopPassengersDao {
  /**
   * Database that owns every transaction and query in this class; each method runs its own
   * begin/end pair on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole StopPassengers objects using INSERT OR ABORT with all 15 columns bound by
   * position.
   */
  private final EntityInsertionAdapter<StopPassengers> __insertionAdapterOfStopPassengers;

  /**
   * Deletes a row by its id column only; the object's other fields are not used.
   */
  private final EntityDeletionOrUpdateAdapter<StopPassengers> __deletionAdapterOfStopPassengers;

  /**
   * Hard delete of every row, including the cash and QR counter rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Soft delete keyed by passenger_id; see the note inside its query.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecific;

  private final SharedSQLiteStatement __preparedStmtOfAcceptPassenger;

  private final SharedSQLiteStatement __preparedStmtOfAcceptQrPassenger;

  /**
   * The four counter statements touch only the rows whose passenger_id is 0 or -1 and whose
   * delflag is 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncrementCashByOne;

  private final SharedSQLiteStatement __preparedStmtOfDecrementCashByOne;

  private final SharedSQLiteStatement __preparedStmtOfDecrementQrByOne;

  private final SharedSQLiteStatement __preparedStmtOfIncrementQrByOne;

  /**
   * The adapters and statements hold this database so they compile their SQL against it on first
   * acquire. Building them here shares one compiled statement per query for the life of the DAO.
   */
  public StopPassengersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStopPassengers = new EntityInsertionAdapter<StopPassengers>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used below: id is 1, is_cash is 12, is_sync is
        // 14, delflag is 15. Changing the order here needs the same change in bind. With OR ABORT,
        // a constraint conflict makes the statement fail, and insertAll then rolls back the whole
        // batch.
        return "INSERT OR ABORT INTO `StopPassengers` (`id`,`firstname`,`is_active`,`stop_passenger_id`,`company_id`,`stop_id`,`passenger_id`,`passenger_code`,`ptype`,`stoptitle`,`counter`,`is_cash`,`lastname`,`is_sync`,`delflag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopPassengers value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFirstname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstname());
        }
        if (value.getIs_active() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getIs_active());
        }
        if (value.getStop_passenger_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStop_passenger_id());
        }
        if (value.getCompany_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCompany_id());
        }
        if (value.getStop_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getStop_id());
        }
        if (value.getPassenger_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getPassenger_id());
        }
        if (value.getPassenger_code() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassenger_code());
        }
        if (value.getPtype() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getPtype());
        }
        if (value.getStoptitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStoptitle());
        }
        if (value.getCounter() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCounter());
        }
        // SQLite has no boolean type, so is_cash is stored as an integer: true binds 1, false
        // binds 0, null binds NULL. The read side maps any nonzero value back to true.
        final Integer _tmp;
        if (value.getIs_cash() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIs_cash() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        if (value.getLastname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastname());
        }
        // getSync feeds the is_sync column at position 14, with the same 1/0/NULL mapping as
        // is_cash.
        final Integer _tmp_1;
        if (value.getSync() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getSync() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_1);
        }
        if (value.getDelflag() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getDelflag());
        }
      }
    };
    this.__deletionAdapterOfStopPassengers = new EntityDeletionOrUpdateAdapter<StopPassengers>(__db) {
      @Override
      public String createQuery() {
        // A row whose id is null cannot be removed this way, because id = NULL never matches in
        // SQL.
        return "DELETE FROM `StopPassengers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopPassengers value) {
        // A null id binds NULL, so the DELETE affects no rows and no error is raised.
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
        // After this runs, the counter rows for passenger_id 0 and -1 are gone too, so the
        // increment and decrement statements update nothing until those rows are inserted again.
        final String _query = "DELETE FROM StopPassengers";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecific = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This is a soft delete. The row stays with delflag=1 and is_sync=1, so it drops out of
        // getAll and getStopPassengerByPassengerId and is returned by getDeletedPassengersAsync.
        // Every row with the given passenger_id is marked. A passengerId of 0 or -1 marks the cash
        // or QR counter row, and after that the counter updates below match nothing.
        final String _query = "UPDATE StopPassengers set delflag=1,is_sync=1 where passenger_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfAcceptPassenger = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on stop_passenger_id, not passenger_id, unlike the QR variant below. delflag is
        // not filtered, so a soft-deleted row is reactivated and flagged for sync as well.
        final String _query = "Update StopPassengers set is_active=1,is_sync=1 where stop_passenger_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfAcceptQrPassenger = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on passenger_id and, like acceptPassenger, does not check delflag; every row
        // with that passenger_id is marked active.
        final String _query = "Update StopPassengers set is_active=1,is_sync=1 where passenger_id=?";
        return _query;
      }
    };
    // The cash counter is kept in the row with passenger_id 0
    this.__preparedStmtOfIncrementCashByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If counter is NULL in the row, counter + 1 stays NULL in SQLite, so the count never
        // starts. If more than one live row has passenger_id 0, each of them is incremented.
        final String _query = "UPDATE StopPassengers SET counter = counter + 1, is_sync=1 WHERE passenger_id =0 and delflag=0";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementCashByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No lower bound is checked: a counter at 0 becomes -1 after one call.
        final String _query = "UPDATE StopPassengers SET counter = counter - 1, is_sync=1 WHERE passenger_id =0 and delflag=0";
        return _query;
      }
    };
    // The QR counter is kept in the row with passenger_id -1
    this.__preparedStmtOfDecrementQrByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same rule as the cash decrement, on the passenger_id -1 row: 0 becomes -1, and a NULL
        // counter stays NULL.
        final String _query = "UPDATE StopPassengers SET counter = counter - 1, is_sync=1 WHERE passenger_id =-1 and delflag=0";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementQrByOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Mirrors the cash increment for the QR row. After deleteSpecific(-1) sets that row's
        // delflag to 1, this matches nothing.
        final String _query = "UPDATE StopPassengers SET counter = counter + 1, is_sync=1 WHERE passenger_id =-1 and delflag=0";
        return _query;
      }
    };
  }

  /**
   * Because all rows go in one transaction, the batch is all-or-nothing. If the third of five rows
   * conflicts, endTransaction runs without success and the first two are rolled back. An empty
   * argument list commits an empty transaction.
   */
  @Override
  public void insertAll(final StopPassengers... stopPassengers) {
    // Throws if the caller is inside a suspending Room transaction, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStopPassengers.insert(stopPassengers);
      // Only marks the transaction for commit. The commit itself happens in endTransaction, which
      // runs in finally whether or not the insert threw.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final StopPassengers stopPassenger) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStopPassengers.handle(stopPassenger);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. A failed update still returns it to the shared slot, so the next call can
    // reuse the compiled SQL.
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
  public void deleteSpecific(final int passengerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecific.acquire();
    int _argIndex = 1;
    // The int is widened to long for binding. Binding happens before beginTransaction, on the
    // statement this call owns until release.
    _stmt.bindLong(_argIndex, passengerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecific.release(_stmt);
    }
  }

  @Override
  public void acceptPassenger(final int stopPassengerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAcceptPassenger.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, stopPassengerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAcceptPassenger.release(_stmt);
    }
  }

  @Override
  public void acceptQrPassenger(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfAcceptQrPassenger.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAcceptQrPassenger.release(_stmt);
    }
  }

  @Override
  public void incrementCashByOne() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementCashByOne.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementCashByOne.release(_stmt);
    }
  }

  @Override
  public void decrementCashByOne() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementCashByOne.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementCashByOne.release(_stmt);
    }
  }

  @Override
  public void decrementQrByOne() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementQrByOne.acquire();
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
  public void incrementQrByOne() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementQrByOne.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementQrByOne.release(_stmt);
    }
  }

  @Override
  public List<StopPassengers> getAll() {
    final String _sql = "SELECT * FROM StopPassengers where delflag=0";
    // The query has no parameters, so the statement is taken from Room's pool with zero bind slots
    // and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means no copy of the cursor is made, and null means no cancellation signal is used.
    // The cursor must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. Each lookup throws if the
      // column is missing from the result, so a schema change shows up at once instead of as wrong
      // data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfStopPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_passenger_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfStoptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stoptitle");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfIsCash = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cash");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfDelflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delflag");
      // The list is sized from the row count, so an empty table returns an empty list, never null.
      final List<StopPassengers> _result = new ArrayList<StopPassengers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StopPassengers _item;
        _item = new StopPassengers();
        final Integer _tmpId;
        // Integer columns are checked with isNull first, because getInt on a NULL column would
        // give 0 and lose the difference between no value and zero.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpFirstname;
        // String columns need no isNull check, since getString on a NULL column returns null.
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        _item.setFirstname(_tmpFirstname);
        final Integer _tmpIs_active;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmpIs_active = null;
        } else {
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
        }
        _item.setIs_active(_tmpIs_active);
        final Integer _tmpStop_passenger_id;
        if (_cursor.isNull(_cursorIndexOfStopPassengerId)) {
          _tmpStop_passenger_id = null;
        } else {
          _tmpStop_passenger_id = _cursor.getInt(_cursorIndexOfStopPassengerId);
        }
        _item.setStop_passenger_id(_tmpStop_passenger_id);
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompany_id(_tmpCompany_id);
        final Integer _tmpStop_id;
        if (_cursor.isNull(_cursorIndexOfStopId)) {
          _tmpStop_id = null;
        } else {
          _tmpStop_id = _cursor.getInt(_cursorIndexOfStopId);
        }
        _item.setStop_id(_tmpStop_id);
        final Integer _tmpPassenger_id;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassenger_id = null;
        } else {
          _tmpPassenger_id = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _item.setPassenger_id(_tmpPassenger_id);
        final String _tmpPassenger_code;
        _tmpPassenger_code = _cursor.getString(_cursorIndexOfPassengerCode);
        _item.setPassenger_code(_tmpPassenger_code);
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _item.setPtype(_tmpPtype);
        final String _tmpStoptitle;
        _tmpStoptitle = _cursor.getString(_cursorIndexOfStoptitle);
        _item.setStoptitle(_tmpStoptitle);
        final Integer _tmpCounter;
        if (_cursor.isNull(_cursorIndexOfCounter)) {
          _tmpCounter = null;
        } else {
          _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        }
        _item.setCounter(_tmpCounter);
        final Boolean _tmpIs_cash;
        final Integer _tmp;
        // is_cash is read as an integer and then turned into a Boolean: 1 gives true, 0 gives
        // false, NULL gives null. Any nonzero value, for example 2, also gives true.
        if (_cursor.isNull(_cursorIndexOfIsCash)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsCash);
        }
        if (_tmp == null) {
          _tmpIs_cash = null;
        } else {
          _tmpIs_cash = _tmp != 0;
        }
        _item.setIs_cash(_tmpIs_cash);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        _item.setLastname(_tmpLastname);
        final Boolean _tmpSync;
        final Integer _tmp_1;
        // is_sync uses the same integer-to-Boolean rule and ends up in setSync.
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
        }
        if (_tmp_1 == null) {
          _tmpSync = null;
        } else {
          _tmpSync = _tmp_1 != 0;
        }
        _item.setSync(_tmpSync);
        final Integer _tmpDelflag;
        if (_cursor.isNull(_cursorIndexOfDelflag)) {
          _tmpDelflag = null;
        } else {
          _tmpDelflag = _cursor.getInt(_cursorIndexOfDelflag);
        }
        _item.setDelflag(_tmpDelflag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns both resources to the database
      // even if mapping a row threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StopPassengers> getSyncCashPassengersAsync() {
    // Inserted rows get is_sync from the object, while every UPDATE in this class sets it to 1, so
    // accepting a cash passenger makes the row appear here.
    final String _sql = "SELECT * FROM StopPassengers where is_sync=1 and is_cash=1 and delflag=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfStopPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_passenger_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfStoptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stoptitle");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfIsCash = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cash");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfDelflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delflag");
      // If no row matches, the result is an empty list.
      final List<StopPassengers> _result = new ArrayList<StopPassengers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StopPassengers _item;
        _item = new StopPassengers();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        _item.setFirstname(_tmpFirstname);
        final Integer _tmpIs_active;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmpIs_active = null;
        } else {
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
        }
        _item.setIs_active(_tmpIs_active);
        final Integer _tmpStop_passenger_id;
        if (_cursor.isNull(_cursorIndexOfStopPassengerId)) {
          _tmpStop_passenger_id = null;
        } else {
          _tmpStop_passenger_id = _cursor.getInt(_cursorIndexOfStopPassengerId);
        }
        _item.setStop_passenger_id(_tmpStop_passenger_id);
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompany_id(_tmpCompany_id);
        final Integer _tmpStop_id;
        if (_cursor.isNull(_cursorIndexOfStopId)) {
          _tmpStop_id = null;
        } else {
          _tmpStop_id = _cursor.getInt(_cursorIndexOfStopId);
        }
        _item.setStop_id(_tmpStop_id);
        final Integer _tmpPassenger_id;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassenger_id = null;
        } else {
          _tmpPassenger_id = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _item.setPassenger_id(_tmpPassenger_id);
        final String _tmpPassenger_code;
        _tmpPassenger_code = _cursor.getString(_cursorIndexOfPassengerCode);
        _item.setPassenger_code(_tmpPassenger_code);
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _item.setPtype(_tmpPtype);
        final String _tmpStoptitle;
        _tmpStoptitle = _cursor.getString(_cursorIndexOfStoptitle);
        _item.setStoptitle(_tmpStoptitle);
        final Integer _tmpCounter;
        if (_cursor.isNull(_cursorIndexOfCounter)) {
          _tmpCounter = null;
        } else {
          _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        }
        _item.setCounter(_tmpCounter);
        final Boolean _tmpIs_cash;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsCash)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsCash);
        }
        if (_tmp == null) {
          _tmpIs_cash = null;
        } else {
          _tmpIs_cash = _tmp != 0;
        }
        _item.setIs_cash(_tmpIs_cash);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        _item.setLastname(_tmpLastname);
        final Boolean _tmpSync;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
        }
        if (_tmp_1 == null) {
          _tmpSync = null;
        } else {
          _tmpSync = _tmp_1 != 0;
        }
        _item.setSync(_tmpSync);
        final Integer _tmpDelflag;
        if (_cursor.isNull(_cursorIndexOfDelflag)) {
          _tmpDelflag = null;
        } else {
          _tmpDelflag = _cursor.getInt(_cursorIndexOfDelflag);
        }
        _item.setDelflag(_tmpDelflag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StopPassengers> getDeletedPassengersAsync() {
    // Only delflag equal to exactly 1 counts as deleted here, while getAll keeps only delflag 0. A
    // row with any other delflag value shows up in neither list.
    final String _sql = "SELECT * FROM StopPassengers where is_sync=1 and delflag=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfStopPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_passenger_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfStoptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stoptitle");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfIsCash = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cash");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfDelflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delflag");
      // The mapping below is the same as in getAll, column for column, so a new column has to be
      // added to each read method.
      final List<StopPassengers> _result = new ArrayList<StopPassengers>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StopPassengers _item;
        _item = new StopPassengers();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        _item.setFirstname(_tmpFirstname);
        final Integer _tmpIs_active;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmpIs_active = null;
        } else {
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
        }
        _item.setIs_active(_tmpIs_active);
        final Integer _tmpStop_passenger_id;
        if (_cursor.isNull(_cursorIndexOfStopPassengerId)) {
          _tmpStop_passenger_id = null;
        } else {
          _tmpStop_passenger_id = _cursor.getInt(_cursorIndexOfStopPassengerId);
        }
        _item.setStop_passenger_id(_tmpStop_passenger_id);
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _item.setCompany_id(_tmpCompany_id);
        final Integer _tmpStop_id;
        if (_cursor.isNull(_cursorIndexOfStopId)) {
          _tmpStop_id = null;
        } else {
          _tmpStop_id = _cursor.getInt(_cursorIndexOfStopId);
        }
        _item.setStop_id(_tmpStop_id);
        final Integer _tmpPassenger_id;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassenger_id = null;
        } else {
          _tmpPassenger_id = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _item.setPassenger_id(_tmpPassenger_id);
        final String _tmpPassenger_code;
        _tmpPassenger_code = _cursor.getString(_cursorIndexOfPassengerCode);
        _item.setPassenger_code(_tmpPassenger_code);
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _item.setPtype(_tmpPtype);
        final String _tmpStoptitle;
        _tmpStoptitle = _cursor.getString(_cursorIndexOfStoptitle);
        _item.setStoptitle(_tmpStoptitle);
        final Integer _tmpCounter;
        if (_cursor.isNull(_cursorIndexOfCounter)) {
          _tmpCounter = null;
        } else {
          _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        }
        _item.setCounter(_tmpCounter);
        final Boolean _tmpIs_cash;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsCash)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsCash);
        }
        if (_tmp == null) {
          _tmpIs_cash = null;
        } else {
          _tmpIs_cash = _tmp != 0;
        }
        _item.setIs_cash(_tmpIs_cash);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        _item.setLastname(_tmpLastname);
        final Boolean _tmpSync;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
        }
        if (_tmp_1 == null) {
          _tmpSync = null;
        } else {
          _tmpSync = _tmp_1 != 0;
        }
        _item.setSync(_tmpSync);
        final Integer _tmpDelflag;
        if (_cursor.isNull(_cursorIndexOfDelflag)) {
          _tmpDelflag = null;
        } else {
          _tmpDelflag = _cursor.getInt(_cursorIndexOfDelflag);
        }
        _item.setDelflag(_tmpDelflag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StopPassengers getStopPassengerByPassengerId(final Integer passengerId) {
    // With no ORDER BY, SQLite does not fix which row comes back when several share a
    // passenger_id. A null passengerId binds NULL, which never matches, so the method returns
    // null.
    final String _sql = "Select * from StopPassengers where passenger_id=? and delflag=0 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL for a null passengerId is deliberate in this code path, so the query still runs
    // and simply finds nothing.
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, passengerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
      final int _cursorIndexOfStopPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_passenger_id");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "company_id");
      final int _cursorIndexOfStopId = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_id");
      final int _cursorIndexOfPassengerId = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_id");
      final int _cursorIndexOfPassengerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger_code");
      final int _cursorIndexOfPtype = CursorUtil.getColumnIndexOrThrow(_cursor, "ptype");
      final int _cursorIndexOfStoptitle = CursorUtil.getColumnIndexOrThrow(_cursor, "stoptitle");
      final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "counter");
      final int _cursorIndexOfIsCash = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cash");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sync");
      final int _cursorIndexOfDelflag = CursorUtil.getColumnIndexOrThrow(_cursor, "delflag");
      // At most one row can come back because of limit 1, so a single moveToFirst is enough.
      final StopPassengers _result;
      // When the cursor is empty, moveToFirst returns false and the method returns null instead of
      // an empty object.
      if(_cursor.moveToFirst()) {
        _result = new StopPassengers();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpFirstname;
        _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        _result.setFirstname(_tmpFirstname);
        final Integer _tmpIs_active;
        if (_cursor.isNull(_cursorIndexOfIsActive)) {
          _tmpIs_active = null;
        } else {
          _tmpIs_active = _cursor.getInt(_cursorIndexOfIsActive);
        }
        _result.setIs_active(_tmpIs_active);
        final Integer _tmpStop_passenger_id;
        if (_cursor.isNull(_cursorIndexOfStopPassengerId)) {
          _tmpStop_passenger_id = null;
        } else {
          _tmpStop_passenger_id = _cursor.getInt(_cursorIndexOfStopPassengerId);
        }
        _result.setStop_passenger_id(_tmpStop_passenger_id);
        final Integer _tmpCompany_id;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompany_id = null;
        } else {
          _tmpCompany_id = _cursor.getInt(_cursorIndexOfCompanyId);
        }
        _result.setCompany_id(_tmpCompany_id);
        final Integer _tmpStop_id;
        if (_cursor.isNull(_cursorIndexOfStopId)) {
          _tmpStop_id = null;
        } else {
          _tmpStop_id = _cursor.getInt(_cursorIndexOfStopId);
        }
        _result.setStop_id(_tmpStop_id);
        final Integer _tmpPassenger_id;
        if (_cursor.isNull(_cursorIndexOfPassengerId)) {
          _tmpPassenger_id = null;
        } else {
          _tmpPassenger_id = _cursor.getInt(_cursorIndexOfPassengerId);
        }
        _result.setPassenger_id(_tmpPassenger_id);
        final String _tmpPassenger_code;
        _tmpPassenger_code = _cursor.getString(_cursorIndexOfPassengerCode);
        _result.setPassenger_code(_tmpPassenger_code);
        final Integer _tmpPtype;
        if (_cursor.isNull(_cursorIndexOfPtype)) {
          _tmpPtype = null;
        } else {
          _tmpPtype = _cursor.getInt(_cursorIndexOfPtype);
        }
        _result.setPtype(_tmpPtype);
        final String _tmpStoptitle;
        _tmpStoptitle = _cursor.getString(_cursorIndexOfStoptitle);
        _result.setStoptitle(_tmpStoptitle);
        final Integer _tmpCounter;
        if (_cursor.isNull(_cursorIndexOfCounter)) {
          _tmpCounter = null;
        } else {
          _tmpCounter = _cursor.getInt(_cursorIndexOfCounter);
        }
        _result.setCounter(_tmpCounter);
        final Boolean _tmpIs_cash;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsCash)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsCash);
        }
        if (_tmp == null) {
          _tmpIs_cash = null;
        } else {
          _tmpIs_cash = _tmp != 0;
        }
        _result.setIs_cash(_tmpIs_cash);
        final String _tmpLastname;
        _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        _result.setLastname(_tmpLastname);
        final Boolean _tmpSync;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSync)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
        }
        if (_tmp_1 == null) {
          _tmpSync = null;
        } else {
          _tmpSync = _tmp_1 != 0;
        }
        _result.setSync(_tmpSync);
        final Integer _tmpDelflag;
        if (_cursor.isNull(_cursorIndexOfDelflag)) {
          _tmpDelflag = null;
        } else {
          _tmpDelflag = _cursor.getInt(_cursorIndexOfDelflag);
        }
        _result.setDelflag(_tmpDelflag);
      } else {
        // Callers get null both for an unknown passenger_id and for one whose only rows are
        // soft-deleted.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isValidPassengerId(final Integer passengerId) {
    // Soft-deleted rows count too, because delflag is not filtered, so a passenger marked by
    // deleteSpecific still gives true. A null passengerId binds NULL, and passenger_id=NULL never
    // matches, so the count is 0 and the result is false.
    final String _sql = "SELECT COUNT(*) From StopPassengers where passenger_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, passengerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // COUNT(*) always yields exactly one row, so the else branch is only a fallback.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // The count is read from column 0 and turned into a boolean by nonzero: a count of 3 gives
        // true, and 0 gives false.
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
  public Boolean getStopPassengerIsActive(final Integer passengerId) {
    // Soft-deleted rows are skipped. No order is applied, so the value may come from any one of
    // several live rows with the same passenger_id. A null passengerId never matches.
    final String _sql = "Select is_active from StopPassengers where passenger_id=? and delflag=0 limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (passengerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, passengerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // No matching live row gives null, the same value a row with is_active NULL gives, so
      // callers cannot tell those two cases apart.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          // Any nonzero is_active counts as true. acceptPassenger and acceptQrPassenger set it to
          // 1, so a row they touched reads true.
          _tmp = _cursor.getInt(0);
        }
        if (_tmp == null) {
          _result = null;
        } else {
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no Room type converters are used here. The Boolean fields are
   * converted inline, to and from 1 and 0, in bind and in each read.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
