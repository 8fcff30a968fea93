/*
 * Backs NoviceAwardDayTaskDatabase with one table, novice_award_day_task, at schema version 1.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks that table and
 * runs any registered callbacks, then builds the SQLite helper from Room's configuration. The
 * invalidation tracker watches the same table, dayTaskDao creates one RecordDao_Impl bound to this
 * database on first use, and clearAllTables empties the table off the main thread.
 */
package com.b.w.mob.ui.noviceaward.db;

import app.json.NoviceAwardDayTaskDao;
import app.json.RecordDao_Impl;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Room's implementation of NoviceAwardDayTaskDatabase, written by hand as the project's other _Impl classes are
@SuppressWarnings("all")
public final class NoviceAwardDayTaskDatabase_Impl extends NoviceAwardDayTaskDatabase {
  /**
   * Used by the tracker and the schema check; the SQL strings spell the name out, so a rename must
   * change both.
   */
  private static final String TABLE = "novice_award_day_task";

  /**
   * Volatile so the unlocked read in dayTaskDao sees a fully built DAO.
   */
  public volatile NoviceAwardDayTaskDao _dayTaskDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only TABLE is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLE);
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 must equal the @Database version; the two hash strings below are the identity
    // RoomOpenHelper stores on create and compares on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must stay in step with onValidateSchema: ten NOT NULL columns, id the autoincrement key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `novice_award_day_task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `day` INTEGER NOT NULL, "
            + "`day_mode` INTEGER NOT NULL, `lock_status` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_name` TEXT NOT NULL, "
            + "`task_progress_total` INTEGER NOT NULL, `task_progress_current` INTEGER NOT NULL, `task_receive` INTEGER NOT NULL, `task_reward` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `novice_award_day_task`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when the builder was given no callbacks.
        if (NoviceAwardDayTaskDatabase_Impl.this.mCallbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : NoviceAwardDayTaskDatabase_Impl.this.mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the tracker is set up on it.
        NoviceAwardDayTaskDatabase_Impl.this.mDatabase = _db;
        NoviceAwardDayTaskDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (NoviceAwardDayTaskDatabase_Impl.this.mCallbacks != null) {
          for (androidx.room.RoomDatabase.Callback _callback : NoviceAwardDayTaskDatabase_Impl.this.mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(10);
        // Primary key position 1 marks id as the key; the other columns use 0.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _name : new String[] {"day", "day_mode", "lock_status", "task_type", "task_progress_total", "task_progress_current", "task_receive", "task_reward"}) {
          _columns.put(_name, new TableInfo.Column(_name, "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        _columns.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices, so the stored table must have none either for equals to
        // match.
        final TableInfo _info = new TableInfo(TABLE, _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, TABLE);
        if (!_info.equals(_existing)) {
          // A mismatch fails the open, with both layouts in the message.
          return new RoomOpenHelper.ValidationResult(false, TABLE + "\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "novice_award_day_task_v1", "novice_award_day_task_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `novice_award_day_task`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even on failure, so a failed delete is rolled back.
      super.endTransaction();
      // The checkpoint and VACUUM shrink the file; VACUUM cannot run inside a transaction, hence
      // the check.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public NoviceAwardDayTaskDao dayTaskDao() {
    // Fast path without the lock once the DAO exists.
    if (_dayTaskDao != null) {
      return _dayTaskDao;
    }
    synchronized (this) {
      // Checked again under the lock so two threads cannot each create a DAO.
      if (_dayTaskDao == null) {
        _dayTaskDao = new RecordDao_Impl(this);
      }
      return _dayTaskDao;
    }
  }
}
