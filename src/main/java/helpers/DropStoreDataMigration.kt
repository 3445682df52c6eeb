package helpers

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The migration from startVersion to the next version that drops the old StoreData table; kind 0
 * is the only kind.
 */
class DropStoreDataMigration(startVersion: Int, private val kind: Int) : Migration(startVersion, startVersion + 1) {
    override fun migrate(database: SupportSQLiteDatabase) {
        when (kind) {
            else -> database.execSQL("DROP TABLE IF EXISTS `StoreData`")
        }
    }
}
