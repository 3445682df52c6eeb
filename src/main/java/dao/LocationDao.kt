package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import tracking.LocationPoint

/** Reads and clears the TimeAndLocation table; kind 0 is the only kind. */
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

    fun deleteAll() {
        database.assertNotMainThread()
        val statement = database.compileStatement("DELETE FROM TimeAndLocation")
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
