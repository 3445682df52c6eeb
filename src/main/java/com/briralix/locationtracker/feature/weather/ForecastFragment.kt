package com.briralix.locationtracker.feature.weather

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.datastore.core.CallbackAdapter
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.weather.model.Forecast
import permissions.SelfPermissions

/** The forecast at the last fix, in °C or °F as the use_celsius preference says. */
class ForecastFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.forecast_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SelfPermissions.readLastFixWhenAllowed(this) { location -> CallbackAdapter(this, 6)(location) }
    }

    fun showForecast(forecast: Forecast) {
        val view = view ?: return
        val unit = if (PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("use_celsius", false)) "°C" else "°F"
        view.findViewById<TextView>(R.id.forecast_list).text = forecast.list.joinToString("\n") { item ->
            item.dt_txt + "  " + String.format("%.1f", item.main.temp) + unit + "  " + (item.weather.firstOrNull()?.description ?: "")
        }
    }
}
