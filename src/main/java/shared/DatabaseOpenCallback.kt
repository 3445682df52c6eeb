/*
 * Implements Room's open-helper delegate for the location database: it creates the TimeAndLocation
 * table and Room's room_master_table with its identity hash, drops the table when asked, and hooks
 * the invalidation tracker on each open. Schema validation builds the expected table description
 * by hand and compares it with what the database file holds. The CREATE statement, the column list
 * here and the LocationPoint fields must therefore change together.
 */
package shared

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase_Impl

/**
 * Creates, opens and checks the schema of a database of the app; kind 1, the only one, is LocationDatabase
 * with its one table TimeAndLocation.
 */
class DatabaseOpenCallback(private val database: LocationDatabase_Impl, version: Int, private val kind: Int) :
    RoomOpenHelper.Delegate(version) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `TimeAndLocation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42 however often the tables are created.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '893194bbd8ba5d785f622ad40f9050b5')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `TimeAndLocation`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        // The builder registers no callbacks, so a new database needs nothing beyond its tables.
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Lets the database's invalidation tracker watch this connection, so observers of
        // TimeAndLocation hear of changes.
        database.internalInitInvalidationTracker(db)
    }

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val columns = HashMap<String, TableInfo.Column>(4)
        // Arguments are name, SQL type, not-null and primary-key position: id is key position 1,
        // the others 0.
        columns["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
        columns["title"] = TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["latitude"] = TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        columns["longitude"] = TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
        val expected = TableInfo("TimeAndLocation", columns, HashSet(0), HashSet(0))
        val existing = TableInfo.read(db, "TimeAndLocation")
        return if (expected == existing) RoomOpenHelper.ValidationResult(true, null)
        else RoomOpenHelper.ValidationResult(false, "TimeAndLocation(tracking.LocationPoint).\n Expected:\n$expected\n Found:\n$existing")
    }
}
