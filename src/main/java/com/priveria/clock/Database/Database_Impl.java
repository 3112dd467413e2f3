/*
 * Concrete Room database behind Database. Its open helper creates, drops and validates alarmsTable
 * and worldClockTable, and it stamps Room's master table with an identity hash that RoomOpenHelper
 * checks on each open. On open, the schema read from the file is compared with the expected one,
 * and any difference fails the open. An invalidation tracker watches both tables, clearAllTables
 * empties them in one transaction, and each DAO is built once on first request and then reused.
 */
package com.priveria.clock.Database;

import worldclock.data.AlarmDao;
import worldclock.data.AlarmDaoImpl;
import worldclock.data.WorldClockDao;
import worldclock.data.WorldClockDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's builder finds this class by adding _Impl to the Database class name and creates it
 * reflectively.
 */
public final class Database_Impl extends Database {
  /**
   * Volatile so that a DAO assigned inside the synchronized block in alarmDao is seen fully built
   * by threads that read it on the unlocked fast path.
   */
  public volatile AlarmDao _alarmDao;

  public volatile WorldClockDao _worldClockDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(
      androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1. The two hashes after the delegate are an identity hash and a legacy hash,
    // which RoomOpenHelper compares with the row in room_master_table to tell whether the file
    // matches this schema.
    final androidx.room.RoomOpenHelper _openHelper = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // UID is the integer primary key. The TEXT columns, including alarm_time, accept null,
        // while the INTEGER flag columns are NOT NULL, so a row inserted without them fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarmsTable` (`UID` INTEGER NOT NULL, `alarm_title` TEXT, `alarm_time` TEXT, `alarm_active` TEXT, `alarm_days` TEXT, `alarm_vibrate` INTEGER NOT NULL, `alarm_intent_ID` INTEGER NOT NULL, `alarm_notified` INTEGER NOT NULL, `alarm_repeating` INTEGER NOT NULL, `alarm_tone` TEXT, `alarm_tag` TEXT, PRIMARY KEY(`UID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `worldClockTable` (`UID` INTEGER NOT NULL, `wc_city` TEXT, `wc_country` TEXT, `wc_offset` TEXT, PRIMARY KEY(`UID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps one hash row. Its value equals the identity
        // hash handed to RoomOpenHelper, so later opens of an unchanged schema pass the check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9a411eb43ddfe2b68d6feb3c1a6adce')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped. Under the destructive fallback set in Database,
        // createAllTables then rebuilds them and rewrites the master row.
        _db.execSQL("DROP TABLE IF EXISTS `alarmsTable`");
        _db.execSQL("DROP TABLE IF EXISTS `worldClockTable`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder was given no callbacks, hence the guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is stored before the invalidation tracker is initialised and the callbacks
        // run, so both can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAlarmsTable = new HashMap<String, androidx.room.util.TableInfo.Column>(11);
        // The Column arguments are name, type affinity, NOT NULL flag, position in the primary key
        // (1 for UID, 0 for the rest) and default value.
        _columnsAlarmsTable.put("UID", new androidx.room.util.TableInfo.Column("UID", "INTEGER", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_title", new androidx.room.util.TableInfo.Column("alarm_title", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_time", new androidx.room.util.TableInfo.Column("alarm_time", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_active", new androidx.room.util.TableInfo.Column("alarm_active", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_days", new androidx.room.util.TableInfo.Column("alarm_days", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_vibrate", new androidx.room.util.TableInfo.Column("alarm_vibrate", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_intent_ID", new androidx.room.util.TableInfo.Column("alarm_intent_ID", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_notified", new androidx.room.util.TableInfo.Column("alarm_notified", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_repeating", new androidx.room.util.TableInfo.Column("alarm_repeating", "INTEGER", true, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_tone", new androidx.room.util.TableInfo.Column("alarm_tone", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsAlarmsTable.put("alarm_tag", new androidx.room.util.TableInfo.Column("alarm_tag", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAlarmsTable = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAlarmsTable = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAlarmsTable = new androidx.room.util.TableInfo("alarmsTable", _columnsAlarmsTable, _foreignKeysAlarmsTable, _indicesAlarmsTable);
        // Reads the table's actual columns, foreign keys and indices from the file. Any
        // difference, such as a missing column or a changed NOT NULL flag, fails equals, and the
        // message lists both sides.
        final androidx.room.util.TableInfo _existingAlarmsTable = androidx.room.util.TableInfo.read(_db, "alarmsTable");
        if (! _infoAlarmsTable.equals(_existingAlarmsTable)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "alarmsTable(com.priveria.clock.Database.AlarmObject).\n"
                  + " Expected:\n" + _infoAlarmsTable + "\n"
                  + " Found:\n" + _existingAlarmsTable);
        }
        // The same check runs for worldClockTable and its four columns. It only runs after
        // alarmsTable has matched, so the first mismatch is the one reported.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsWorldClockTable = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsWorldClockTable.put("UID", new androidx.room.util.TableInfo.Column("UID", "INTEGER", true, 1, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsWorldClockTable.put("wc_city", new androidx.room.util.TableInfo.Column("wc_city", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsWorldClockTable.put("wc_country", new androidx.room.util.TableInfo.Column("wc_country", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        _columnsWorldClockTable.put("wc_offset", new androidx.room.util.TableInfo.Column("wc_offset", "TEXT", false, 0, null, androidx.room.util.TableInfo.CREATED_FROM_ENTITY));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysWorldClockTable = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesWorldClockTable = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoWorldClockTable = new androidx.room.util.TableInfo("worldClockTable", _columnsWorldClockTable, _foreignKeysWorldClockTable, _indicesWorldClockTable);
        final androidx.room.util.TableInfo _existingWorldClockTable = androidx.room.util.TableInfo.read(_db, "worldClockTable");
        if (! _infoWorldClockTable.equals(_existingWorldClockTable)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "worldClockTable(com.priveria.clock.Database.WorldClockObject).\n"
                  + " Expected:\n" + _infoWorldClockTable + "\n"
                  + " Found:\n" + _existingWorldClockTable);
        }
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f9a411eb43ddfe2b68d6feb3c1a6adce", "e07c5825be89dc14bafa856d931916e7");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper)
        .build();
    // The factory from the configuration builds the SQLite helper, which calls back into the
    // RoomOpenHelper on create, upgrade and open.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public androidx.room.InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No FTS shadow tables or views exist, so both maps are empty. Writes to the two named tables
    // notify observers.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "alarmsTable","worldClockTable");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or, when one fails,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alarmsTable`");
      _db.execSQL("DELETE FROM `worldClockTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, whether or not it succeeded, a full WAL checkpoint copies
      // logged pages into the main file. The cursor it returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open. Otherwise it shrinks the file by removing the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO needs a type converter, so each maps to an empty list.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AlarmDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(WorldClockDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public AlarmDao alarmDao() {
    // Once the DAO exists it is returned without taking the lock. Inside the lock the null check
    // is repeated, so two racing first calls still share one instance.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDaoImpl(this);
        }
        return _alarmDao;
      }
    }
  }

  @Override
  public WorldClockDao worldClockDao() {
    // Uses the same double-checked creation as alarmDao and shares its lock on this database.
    if (_worldClockDao != null) {
      return _worldClockDao;
    } else {
      synchronized(this) {
        if(_worldClockDao == null) {
          _worldClockDao = new WorldClockDaoImpl(this);
        }
        return _worldClockDao;
      }
    }
  }
}
