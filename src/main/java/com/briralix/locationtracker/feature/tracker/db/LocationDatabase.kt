package com.briralix.locationtracker.feature.tracker.db

import dao.LocationDao

import helpers.LogHelper

import persistence.BaseDatabase

abstract class LocationDatabase : BaseDatabase() {

    abstract fun locationDao(): LocationDao

    companion object {

        @JvmField
        @Volatile
        var INSTANCE: LocationDatabase? = null

        @JvmField
        val migration_1_2_dropTableStoreData = LogHelper(1, 0)
    }
}
