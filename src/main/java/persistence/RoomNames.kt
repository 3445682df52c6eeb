package persistence

/** The database code's names for Room's own classes. */
typealias BaseDatabase = androidx.room.RoomDatabase
typealias DatabaseConfig = androidx.room.DatabaseConfiguration
typealias DatabaseOpenHelper = androidx.room.RoomOpenHelper
typealias TableInvalidationTracker = androidx.room.InvalidationTracker
