/*
 * Builds the SQLite open helper for the log database and hands out its DAO. createOpenHelper wires
 * a RoomOpenHelper delegate whose callbacks create, drop, open and validate tb_noupload_log, and
 * the identity hash stored in room_master_table lets Room tell on a later open whether the file's
 * schema is this one. The invalidation tracker watches that one table, clearAllTables empties it,
 * and getLogDao builds one NoUploadLogDaoImpl on first use and returns it to every later caller.
 */
package com.dorvoto.xyaiclass.log.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.log.LogDao;
import app.db.log.NoUploadLogDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of StudtyRecordsDataBase (version 1, one table tb_noupload_log), written as Room's
 * annotation processor would generate it. Room.databaseBuilder finds it by name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StudtyRecordsDataBase_Impl extends StudtyRecordsDataBase {
  // volatile so the unlocked read in getLogDao sees a fully built DAO once another thread has set
  // it.
  private volatile LogDao _logDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 is the schema version; with the two identity hashes passed at the end, RoomOpenHelper
    // compares it with what the file holds to choose between create, migrate and validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Columns follow NoUpLoadLog's fields; none is nullable, and id is generated.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tb_noupload_log` (`user_id` INTEGER NOT NULL, `log_type` INTEGER NOT NULL, `body` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // room_master_table keeps the identity hash; it must match the hash handed to
        // RoomOpenHelper, or the next open fails the identity check.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a1f19f6f97d9883163e8e72b18d6c0a')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Reached only on a destructive migration: the data table is dropped first, then every
        // registered callback hears of it.
        db.execSQL("DROP TABLE IF EXISTS `tb_noupload_log`");
        // Read into a local once so the loop walks a single list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The connection is stored and the tracker set up before user callbacks run, so their
        // onOpen already sees both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers ahead of a migration; the schema has only
        // tb_noupload_log and no FTS table, so none are there to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Each Column is name, type, not-null and position in the primary key, where 0 means not
        // part of it, so only id has 1.
        final HashMap<String, TableInfo.Column> _columnsTbNouploadLog = new HashMap<String, TableInfo.Column>(5);
        _columnsTbNouploadLog.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbNouploadLog.put("log_type", new TableInfo.Column("log_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbNouploadLog.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbNouploadLog.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbNouploadLog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbNouploadLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbNouploadLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbNouploadLog = new TableInfo("tb_noupload_log", _columnsTbNouploadLog, _foreignKeysTbNouploadLog, _indicesTbNouploadLog);
        // TableInfo.read takes the real columns, foreign keys and indices from the open file; if,
        // say, body were nullable there, its not-null flag would differ and the check would fail
        // with both schemas in the message.
        final TableInfo _existingTbNouploadLog = TableInfo.read(db, "tb_noupload_log");
        if (!_infoTbNouploadLog.equals(_existingTbNouploadLog)) {
          return new RoomOpenHelper.ValidationResult(false, "tb_noupload_log(com.dorvoto.xyaiclass.log.bean.NoUpLoadLog).\n"
                  + " Expected:\n" + _infoTbNouploadLog + "\n"
                  + " Found:\n" + _existingTbNouploadLog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4a1f19f6f97d9883163e8e72b18d6c0a", "4a1f19f6f97d9883163e8e72b18d6c0a");
    // The file name comes from the config, so a null name from an in-memory builder gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so an insert or delete on tb_noupload_log is the only change
    // that notifies observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_noupload_log");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_noupload_log`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends before checkpoint and VACUUM because SQLite refuses VACUUM inside a
      // transaction; the inTransaction check skips VACUUM while a caller's outer transaction is
      // still open.
      super.endTransaction();
      // A full WAL checkpoint writes the deletes back into the main file, so VACUUM can then
      // shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LogDao's converter classes come from NoUploadLogDaoImpl; Room checks them against the
    // converters given to the database builder.
    _typeConvertersMap.put(LogDao.class, NoUploadLogDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations, so a version change relies only on migrations given to the builder.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LogDao getLogDao() {
    // Double-checked: the first read skips the lock once the DAO exists, and the second, under the
    // lock, keeps two threads from each building one.
    if (_logDao != null) {
      return _logDao;
    } else {
      synchronized(this) {
        if(_logDao == null) {
          _logDao = new NoUploadLogDaoImpl(this);
        }
        return _logDao;
      }
    }
  }
}
