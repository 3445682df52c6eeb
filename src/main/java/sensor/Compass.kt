package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Works out the heading from the accelerometer and the magnetometer; the fragment registers it with
 * sensorManager for whichever of the two sensors the device has.
 */
class Compass(context: Context, private val listener: CompassListener) : SensorEventListener {

    val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    val gsensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val msensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var hasGravity = false
    private var hasGeomagnetic = false

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                System.arraycopy(event.values, 0, gravity, 0, 3)
                hasGravity = true
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, geomagnetic, 0, 3)
                hasGeomagnetic = true
            }
        }
        // A heading needs both readings.
        if (!hasGravity || !hasGeomagnetic) return
        val rotation = FloatArray(9)
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = FloatArray(3)
            SensorManager.getOrientation(rotation, orientation)
            // Degrees clockwise from magnetic north, 0 to 360.
            listener.onNewAzimuth((Math.toDegrees(orientation[0].toDouble()).toFloat() + 360f) % 360f)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // The heading uses every reading whatever its accuracy.
    }
}
