/*
 * Implements DriverDb for Room, which the Room builder in DriverDb.getInstance instantiates.
 * createOpenHelper wraps the SQLite open helper in a RoomOpenHelper whose delegate creates, drops,
 * checks and opens the four tables. createInvalidationTracker names the same four tables for
 * change tracking, and clearAllTables empties them. Each DAO accessor builds its implementation
 * once, on first use, and keeps it in a volatile field. The table and column names appear in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables
 * and must stay identical in all five, so a schema change has to touch every one of them.
 */
package com.alnovia.tuscombisdriver.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alnovia.tuscombisdriver.database.paper.PaperOfflineDao;
import com.alnovia.tuscombisdriver.database.paper.PaperOfflineDao_Impl;
import com.alnovia.tuscombisdriver.database.passenger.PassengerOfflineDao;
import com.alnovia.tuscombisdriver.database.passenger.PassengerOfflineDao_Impl;
import com.alnovia.tuscombisdriver.database.stoppassengers.OfflineScanStatusDao;
import com.alnovia.tuscombisdriver.database.stoppassengers.OfflineScanStatusDao_Impl;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengersDao;
import com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengersDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DriverDb_Impl extends DriverDb {
  // Volatile so that the unlocked first read in an accessor sees a DAO only after it has been
  // fully constructed inside the synchronized block by another thread.
  private volatile PassengerOfflineDao _passengerOfflineDao;

  private volatile PaperOfflineDao _paperOfflineDao;

  private volatile StopPassengersDao _stopPassengersDao;

  private volatile OfflineScanStatusDao _offlineScanStatusDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 given to the delegate must equal version = 2 on DriverDb. A file at version 1 has no
    // registered migration, so with the destructive fallback RoomOpenHelper runs dropAllTables and
    // then createAllTables. The first string passed after the delegate is the same value that
    // createAllTables writes into room_master_table, and RoomOpenHelper compares the stored value
    // with it when opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets this run against a file that already has the table. No column carries
        // NOT NULL, which matches notNull false in onValidateSchema, and _id is the autoincrement
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PassengerOffline` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `available_trips` INTEGER, `passenger_id` INTEGER, `is_sync` INTEGER, `firstname` TEXT, `lastname` TEXT, `passenger_code` TEXT, `ptype` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaperOffline` (`cash_trip_count` INTEGER, `hash_code` TEXT, `company_id` INTEGER, `qr_trip_count` INTEGER, `paper_id` INTEGER, `is_sync` INTEGER, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Unlike the other three tables, StopPassengers uses id rather than _id as its primary
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `StopPassengers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `firstname` TEXT, `is_active` INTEGER, `stop_passenger_id` INTEGER, `company_id` INTEGER, `stop_id` INTEGER, `passenger_id` INTEGER, `passenger_code` TEXT, `ptype` INTEGER, `stoptitle` TEXT, `counter` INTEGER, `is_cash` INTEGER, `lastname` TEXT, `is_sync` INTEGER, `delflag` INTEGER)");
        // In this table id is a TEXT column and not the key; _id is the integer primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfflineScanStatus` (`message` TEXT, `id` TEXT, `is_success` INTEGER, `timestamp` INTEGER, `is_sync` INTEGER, `is_paper` INTEGER, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The master table row records the schema identity string that RoomOpenHelper reads back
        // on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c00124930da599d13987aa06652fd306')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // None of the tables declares a foreign key, so the drop order does not matter.
        _db.execSQL("DROP TABLE IF EXISTS `PassengerOffline`");
        _db.execSQL("DROP TABLE IF EXISTS `PaperOffline`");
        _db.execSQL("DROP TABLE IF EXISTS `StopPassengers`");
        _db.execSQL("DROP TABLE IF EXISTS `OfflineScanStatus`");
        // After the tables are dropped, each registered callback is told about the destructive
        // migration; the null check covers a database built with no callback list.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Reached after the tables have been created for a new file, so callbacks see the full
        // schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first and the invalidation tracker is set up on this connection before
        // user callbacks run, so any queries those callbacks make are already tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work is needed after a migration for these tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // For each table in turn, this builds the expected TableInfo, reads the actual one from the
      // open file and compares the two. The first mismatch returns a failed result with both
      // descriptions, so only one table is reported, and RoomOpenHelper then refuses the open.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity 8 equals the column count. The Column arguments are name, type affinity,
        // notNull, primary key position and default value: _id has position 1, and every other
        // column has 0, meaning it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPassengerOffline = new HashMap<String, TableInfo.Column>(8);
        _columnsPassengerOffline.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("available_trips", new TableInfo.Column("available_trips", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("passenger_id", new TableInfo.Column("passenger_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("passenger_code", new TableInfo.Column("passenger_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPassengerOffline.put("ptype", new TableInfo.Column("ptype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPassengerOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPassengerOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPassengerOffline = new TableInfo("PassengerOffline", _columnsPassengerOffline, _foreignKeysPassengerOffline, _indicesPassengerOffline);
        final TableInfo _existingPassengerOffline = TableInfo.read(_db, "PassengerOffline");
        // Any difference in column set, type, nullability or key position makes the two TableInfo
        // objects unequal.
        if (! _infoPassengerOffline.equals(_existingPassengerOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "PassengerOffline(com.alnovia.tuscombisdriver.models.PassengerOffline).\n"
                  + " Expected:\n" + _infoPassengerOffline + "\n"
                  + " Found:\n" + _existingPassengerOffline);
        }
        // _id is listed last here, but the columns sit in a map keyed by name, so their order has
        // no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsPaperOffline = new HashMap<String, TableInfo.Column>(7);
        _columnsPaperOffline.put("cash_trip_count", new TableInfo.Column("cash_trip_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("hash_code", new TableInfo.Column("hash_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("qr_trip_count", new TableInfo.Column("qr_trip_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("paper_id", new TableInfo.Column("paper_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPaperOffline.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaperOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaperOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaperOffline = new TableInfo("PaperOffline", _columnsPaperOffline, _foreignKeysPaperOffline, _indicesPaperOffline);
        final TableInfo _existingPaperOffline = TableInfo.read(_db, "PaperOffline");
        if (! _infoPaperOffline.equals(_existingPaperOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "PaperOffline(com.alnovia.tuscombisdriver.models.PaperOffline).\n"
                  + " Expected:\n" + _infoPaperOffline + "\n"
                  + " Found:\n" + _existingPaperOffline);
        }
        // Fifteen columns, with id at key position 1.
        final HashMap<String, TableInfo.Column> _columnsStopPassengers = new HashMap<String, TableInfo.Column>(15);
        _columnsStopPassengers.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("is_active", new TableInfo.Column("is_active", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("stop_passenger_id", new TableInfo.Column("stop_passenger_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("company_id", new TableInfo.Column("company_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("stop_id", new TableInfo.Column("stop_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("passenger_id", new TableInfo.Column("passenger_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("passenger_code", new TableInfo.Column("passenger_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("ptype", new TableInfo.Column("ptype", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("stoptitle", new TableInfo.Column("stoptitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("counter", new TableInfo.Column("counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("is_cash", new TableInfo.Column("is_cash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStopPassengers.put("delflag", new TableInfo.Column("delflag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStopPassengers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStopPassengers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStopPassengers = new TableInfo("StopPassengers", _columnsStopPassengers, _foreignKeysStopPassengers, _indicesStopPassengers);
        final TableInfo _existingStopPassengers = TableInfo.read(_db, "StopPassengers");
        if (! _infoStopPassengers.equals(_existingStopPassengers)) {
          return new RoomOpenHelper.ValidationResult(false, "StopPassengers(com.alnovia.tuscombisdriver.database.stoppassengers.StopPassengers).\n"
                  + " Expected:\n" + _infoStopPassengers + "\n"
                  + " Found:\n" + _existingStopPassengers);
        }
        // timestamp is stored as INTEGER, and id as TEXT with key position 0.
        final HashMap<String, TableInfo.Column> _columnsOfflineScanStatus = new HashMap<String, TableInfo.Column>(7);
        _columnsOfflineScanStatus.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("is_success", new TableInfo.Column("is_success", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("is_sync", new TableInfo.Column("is_sync", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("is_paper", new TableInfo.Column("is_paper", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOfflineScanStatus.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineScanStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOfflineScanStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOfflineScanStatus = new TableInfo("OfflineScanStatus", _columnsOfflineScanStatus, _foreignKeysOfflineScanStatus, _indicesOfflineScanStatus);
        final TableInfo _existingOfflineScanStatus = TableInfo.read(_db, "OfflineScanStatus");
        if (! _infoOfflineScanStatus.equals(_existingOfflineScanStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "OfflineScanStatus(com.alnovia.tuscombisdriver.models.OfflineScanStatus).\n"
                  + " Expected:\n" + _infoOfflineScanStatus + "\n"
                  + " Found:\n" + _existingOfflineScanStatus);
        }
        // Reached only when all four tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c00124930da599d13987aa06652fd306", "371426910d3d5dcc1e6849eb1fa8c8b0");
    // The helper is built under the database name and with the factory that the Room builder
    // supplied in configuration, and it uses the RoomOpenHelper above as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Observers are
    // notified only for the four table names listed here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PassengerOffline","PaperOffline","StopPassengers","OfflineScanStatus");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must move this work to a background
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PassengerOffline`");
      _db.execSQL("DELETE FROM `PaperOffline`");
      _db.execSQL("DELETE FROM `StopPassengers`");
      _db.execSQL("DELETE FROM `OfflineScanStatus`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so if an exception stops the deletes before
      // setTransactionSuccessful, the transaction is rolled back.
      super.endTransaction();
      // A full WAL checkpoint followed by VACUUM shrinks the file after the deletes. VACUUM cannot
      // run inside a transaction, so it is skipped when the caller still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converters its implementation needs, so Room can match
    // them against the converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PassengerOfflineDao.class, PassengerOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PaperOfflineDao.class, PaperOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StopPassengersDao.class, StopPassengersDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OfflineScanStatusDao.class, OfflineScanStatusDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PassengerOfflineDao passengerOfflineDao() {
    // The fast path returns the cached DAO without locking. The second null check inside
    // synchronized(this) stops two threads from both creating one when they arrive at the same
    // moment.
    if (_passengerOfflineDao != null) {
      return _passengerOfflineDao;
    } else {
      synchronized(this) {
        if(_passengerOfflineDao == null) {
          _passengerOfflineDao = new PassengerOfflineDao_Impl(this);
        }
        return _passengerOfflineDao;
      }
    }
  }

  @Override
  public PaperOfflineDao paperOfflineDao() {
    // Uses the same double-checked pattern as passengerOfflineDao.
    if (_paperOfflineDao != null) {
      return _paperOfflineDao;
    } else {
      synchronized(this) {
        if(_paperOfflineDao == null) {
          _paperOfflineDao = new PaperOfflineDao_Impl(this);
        }
        return _paperOfflineDao;
      }
    }
  }

  @Override
  public StopPassengersDao stopPassengersDao() {
    // Uses the same double-checked pattern as passengerOfflineDao.
    if (_stopPassengersDao != null) {
      return _stopPassengersDao;
    } else {
      synchronized(this) {
        if(_stopPassengersDao == null) {
          _stopPassengersDao = new StopPassengersDao_Impl(this);
        }
        return _stopPassengersDao;
      }
    }
  }

  @Override
  public OfflineScanStatusDao offlineScanStatusDao() {
    // Uses the same double-checked pattern as passengerOfflineDao.
    if (_offlineScanStatusDao != null) {
      return _offlineScanStatusDao;
    } else {
      synchronized(this) {
        if(_offlineScanStatusDao == null) {
          _offlineScanStatusDao = new OfflineScanStatusDao_Impl(this);
        }
        return _offlineScanStatusDao;
      }
    }
  }
}
