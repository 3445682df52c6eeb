/*
 * Declares the Room database that exposes LocationDao and keeps one process-wide instance of it.
 * getDatabase builds that instance lazily, with a single migration registered.
 */
package com.briralix.locationtracker.feature.tracker.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import dao.LocationDao

import helpers.DropStoreDataMigration

abstract class LocationDatabase : RoomDatabase() {

    abstract fun locationDao(): LocationDao

    companion object {

        /**
         * Volatile, so a thread that reads a non-null INSTANCE outside the lock sees the fully
         * built database.
         */
        @JvmField
        @Volatile
        var INSTANCE: LocationDatabase? = null

        @JvmField
        val migration_1_2_dropTableStoreData = DropStoreDataMigration(1, 0)

        /** The one database of the app, built on first use. */
        fun getDatabase(context: Context): LocationDatabase = INSTANCE ?: synchronized(this) {
            // Second check inside the lock: if two threads both saw null, only one builds the
            // database. The application context is used so the database holds no activity.
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, LocationDatabase::class.java, "location_database")
                .addMigrations(migration_1_2_dropTableStoreData)
                .build().also { INSTANCE = it }
        }
    }
}
