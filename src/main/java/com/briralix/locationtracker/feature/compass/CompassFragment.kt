/*
 * Inflates the compass layout and builds a Compass from the context and a CompassListener that
 * wraps this fragment. The fragment then ties the Compass's sensor registration to its own
 * lifecycle. Registration happens in onStart and in onResume for each sensor that is not null.
 * Unregistration happens in onPause and in onStop, so the Compass receives sensor events only
 * while the fragment is visible.
 */
package com.briralix.locationtracker.feature.compass

import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.briralix.locationtracker.R
import sensor.Compass
import sensor.CompassListener

class CompassFragment : Fragment() {

    var currentAzimuth: Float = 0f
    /**
     * Assigned in onCreateView, which runs before onStart, so the lifecycle callbacks below can
     * read it without hitting an uninitialised lateinit.
     */
    private lateinit var compass: Compass

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.compass_fragment, container, false)

        val listener = CompassListener(this)
        compass = Compass(requireContext(), listener)

        return view
    }

    override fun onPause() {
        super.onPause()
        // Unregistering with only the listener removes it from every sensor it was registered for.
        compass.sensorManager.unregisterListener(compass)
    }

    override fun onResume() {
        super.onResume()
        // The Compass itself is the event listener. A null sensor is skipped, so a device that
        // lacks one of the two sensors still registers the other. SENSOR_DELAY_GAME sets how often
        // events arrive.
        compass.sensorManager.let { sensorManager ->
            compass.gsensor?.let { gsensor ->
                sensorManager.registerListener(compass, gsensor, SensorManager.SENSOR_DELAY_GAME)
            }
            compass.msensor?.let { msensor ->
                sensorManager.registerListener(compass, msensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        compass.sensorManager.let { sensorManager ->
            compass.gsensor?.let { gsensor ->
                sensorManager.registerListener(compass, gsensor, SensorManager.SENSOR_DELAY_GAME)
            }
            compass.msensor?.let { msensor ->
                sensorManager.registerListener(compass, msensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        compass.sensorManager.unregisterListener(compass)
    }

}
