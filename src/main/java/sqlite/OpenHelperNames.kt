package sqlite

/** The database code's names for the SQLite open helper and its configuration. */
typealias OpenHelper = androidx.sqlite.db.SupportSQLiteOpenHelper
typealias OpenHelperConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration
