package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import tracking.LocationPoint

/** Reads, adds to and clears the TimeAndLocation table; kind 0 is the only kind. */
class LocationDao(private val database: RoomDatabase, private val kind: Int) {

    /** Every stored point in the order stored, again each time the table changes. */
    fun getAll(): Flow<List<LocationPoint>> =
        CoroutinesRoom.createFlow(database, false, arrayOf("TimeAndLocation"), Callable {
            database.query("SELECT id, title, latitude, longitude FROM TimeAndLocation ORDER BY id", null).use { cursor ->
                val points = ArrayList<LocationPoint>(cursor.count)
                while (cursor.moveToNext()) {
                    points.add(
                        LocationPoint(
                            cursor.getLong(0), if (cursor.isNull(1)) null else cursor.getString(1),
                            cursor.getDouble(2), cursor.getDouble(3)
                        )
                    )
                }
                points
            }
        })

    /** Stores one fix as a row; not on the main thread. */
    fun insert(title: String, latitude: Double, longitude: Double) =
        write("INSERT INTO TimeAndLocation (title, latitude, longitude) VALUES (?, ?, ?)") {
            bindString(1, title)
            bindDouble(2, latitude)
            bindDouble(3, longitude)
        }

    fun deleteAll() = write("DELETE FROM TimeAndLocation") {}

    private fun write(sql: String, bind: SupportSQLiteStatement.() -> Unit) {
        database.assertNotMainThread()
        val statement = database.compileStatement(sql)
        statement.bind()
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
