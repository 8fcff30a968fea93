/*
 * Supplies the database implementation for WithdrawItemDatabase. It builds an open helper whose
 * callback creates, drops, validates and opens the schema, plus an invalidation tracker, and it
 * builds a WithdrawItemDao lazily. All SQL text and all table and column names come from
 * StringDecoder.decode calls. onOpen assigns mDatabase, so the helper must open the database
 * before DAO queries or clearAllTables can use it. Every caller of getWithdrawItemDao shares one
 * PageDaoImpl.
 */
package com.b.w.mobile.ui.core.wallet;

import app.wallet.WithdrawItemDao;
import app.wallet.PageDaoImpl;

import ad.detail.keys.StringDecoder;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("all")
public final class WithdrawItemDatabase_Impl extends WithdrawItemDatabase {
  /**
   * Volatile so that the double-checked locking in getWithdrawItemDao publishes a fully
   * constructed PageDaoImpl to other threads.
   */
  public volatile WithdrawItemDao _pageDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty, so no FTS content tables or views are mapped; the
    // tracked table names come only from the decoded varargs.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, StringDecoder.decode("", ""));
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 is the schema version. RoomOpenHelper compares it and the two identity strings
    // passed after this delegate with the stored values, and from that chooses to create, migrate
    // or validate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only on a new database file, before onCreate notifies the callbacks.
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
        _db.execSQL(StringDecoder.decode("", ""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(StringDecoder.decode("", ""));
        // mCallbacks is null when no callbacks were registered, hence the guard before each loop.
        if (WithdrawItemDatabase_Impl.this.mCallbacks != null) {
          final int _size = WithdrawItemDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Each registered callback learns of the destructive migration after the drop
            // statement has run, in list order.
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (WithdrawItemDatabase_Impl.this.mCallbacks != null) {
          final int _size = WithdrawItemDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before the onOpen callbacks fire,
        // so the tracker and those callbacks see an open database.
        WithdrawItemDatabase_Impl.this.mDatabase = _db;
        WithdrawItemDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (WithdrawItemDatabase_Impl.this.mCallbacks != null) {
          final int _size = WithdrawItemDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            WithdrawItemDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS content-sync triggers before any migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Do nothing
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 10 matches the ten columns put below.
        final HashMap<String, TableInfo.Column> _columnsPageInfo = new HashMap<String, TableInfo.Column>(10);
        // Primary-key position 1 on this column alone, with 0 on the rest, describes a
        // single-column primary key.
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only column declared nullable; all the others have notNull set to true.
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageInfo.put(StringDecoder.decode("", ""), new TableInfo.Column(StringDecoder.decode("", ""), StringDecoder.decode("", ""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageInfo = new HashSet<TableInfo.Index>(0);
        // The expected table has no foreign keys and no indices, so an existing table that has
        // either will fail validation.
        final TableInfo _infoPageInfo = new TableInfo(StringDecoder.decode("", ""), _columnsPageInfo, _foreignKeysPageInfo, _indicesPageInfo);
        final TableInfo _existingPageInfo = TableInfo.read(_db, StringDecoder.decode("", ""));
        // TableInfo.equals compares columns, foreign keys and indices. Any mismatch returns an
        // invalid result whose message joins the expected info and then the found info.
        if (! _infoPageInfo.equals(_existingPageInfo)) {
          return new RoomOpenHelper.ValidationResult(false, StringDecoder.decode("", "")
                  + _infoPageInfo
                  + StringDecoder.decode("", "") + _existingPageInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    // A null configuration.name makes the helper open an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Inside the transaction, so the statement commits fully or rolls back.
      _db.execSQL(StringDecoder.decode("", ""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction. The cursor is closed at once because its rows are not used.
      _db.query(StringDecoder.decode("", "")).close();
      // The last statement is skipped while an enclosing transaction is still open on this
      // connection.
      if (!_db.inTransaction()) {
        _db.execSQL(StringDecoder.decode("", ""));
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so only migrations supplied through the configuration
    // apply.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is registered with an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(WithdrawItemDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public WithdrawItemDao getWithdrawItemDao() {
    // Lock-free fast path once the instance exists.
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so that two threads racing past the first check build only one
        // PageDaoImpl.
        if(_pageDao == null) {
          _pageDao = new PageDaoImpl(this);
        }
        return _pageDao;
      }
    }
  }
}
