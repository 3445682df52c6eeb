package tracking

/** One row of the TimeAndLocation table: a stored fix and the title its marker shows. */
data class LocationPoint(
    val id: Long,
    val title: String?,
    val latitude: Double,
    val longitude: Double
)
