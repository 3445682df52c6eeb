/*
 * Supplies the concrete Room setup behind LocationDatabase. It provides an open helper that hands
 * the SQLite lifecycle to DatabaseOpenCallback, an invalidation tracker watching the
 * TimeAndLocation table, and a lazily created LocationDao. Room calls createOpenHelper and
 * createInvalidationTracker while initialising the database. App code calls clearAllTables and
 * locationDao afterwards, and both go through the same open helper.
 */
package com.briralix.locationtracker.feature.tracker.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import dao.LocationDao

import java.util.Collections

import shared.DatabaseOpenCallback

public class LocationDatabase_Impl : LocationDatabase() {
  /**
   * Volatile for the double-checked creation in locationDao.
   */
  @JvmField
  @Volatile
  public var _locationDao: LocationDao? = null

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, DatabaseOpenCallback(this, 1, 1),
        "893194bbd8ba5d785f622ad40f9050b5", "a714be9c2fcc6e0ae38a67fdf875902b")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback).build()
    // The file name comes from config.name, which Room fills from the name given to its builder.
    // The concrete helper comes from the factory held in the configuration.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // Only TimeAndLocation is tracked, with no shadow tables or views, so change notifications
    // fire only for writes to that table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "TimeAndLocation")
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No auto migrations; upgrades depend on the migrations added through the builder.
    return ArrayList<Migration>()
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // LocationDao is registered with an empty list, so it requires no type converters.
    _typeConvertersMap.put(LocationDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  /**
   * Opened to DatabaseOpenCallback: when the database opens it is kept as this database's connection
   * and its tables are tracked, so that isOpen holds and the flows hear of changes.
   */
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) {
    mDatabase = db
    super.internalInitInvalidationTracker(db)
  }

  public override fun clearAllTables() {
    // Throws if called on the main thread, since the delete and VACUUM below block on disk I/O.
    super.assertNotMainThread()
    val _db = super.getOpenHelper().writableDatabase
    try {
      // The delete runs in a transaction. If it throws, endTransaction in finally rolls it back,
      // because setTransactionSuccessful was never reached.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `TimeAndLocation`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // A full WAL checkpoint writes the logged pages back into the main file before VACUUM
      // rebuilds it to reclaim freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the connection is still
      // inside an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  public override fun locationDao(): LocationDao {
    // Fast path without locking. The second check inside synchronized keeps two threads from each
    // creating a LocationDao.
    if (_locationDao != null) {
      return _locationDao!!
    }
    synchronized(this) {
      if (_locationDao == null) {
        _locationDao = LocationDao(this, 0)
      }
      return _locationDao!!
    }
  }
}
