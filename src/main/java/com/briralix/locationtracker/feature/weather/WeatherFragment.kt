package com.briralix.locationtracker.feature.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.datastore.core.CallbackAdapter
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.weather.model.WeatherInfo
import permissions.SelfPermissions

/** The current weather at the last fix. */
class WeatherFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.weather_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SelfPermissions.readLastFixWhenAllowed(this) { location -> CallbackAdapter(this, 7)(location) }
    }

    /** The answer comes without units, so the temperature is in kelvin and the wind in m/s. */
    fun showWeather(weather: WeatherInfo) {
        val view = view ?: return
        view.findViewById<TextView>(R.id.weather_city).text = weather.name
        view.findViewById<TextView>(R.id.weather_temperature).text =
            getString(R.string.weather_temperature_kelvin, weather.main.temp, weather.weather.firstOrNull()?.description ?: "")
        view.findViewById<TextView>(R.id.weather_wind).text = getString(R.string.weather_wind, weather.wind.speed, weather.wind.deg)
    }
}
