/*
 * Receives Retrofit answers for the weather screens and routes a good body to the fragment by
 * kind, casting both the fragment and the body to the matching types. A failed status, an empty
 * body and a transport failure all end in the error text on the fragment's weather_message view.
 */
package weatherapi

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.weather.ForecastFragment
import com.briralix.locationtracker.feature.weather.WeatherFragment
import com.briralix.locationtracker.feature.weather.model.Forecast
import com.briralix.locationtracker.feature.weather.model.WeatherInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Shows a weather answer on its fragment: kind 0 a forecast, kind 1 the current weather. */
class WeatherCallback<T>(private val fragment: Fragment, private val kind: Int) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            // Status 404 shows the error text followed by " (404)"; a network failure shows it
            // bare.
            showMessage(" (" + response.code() + ")")
            return
        }
        when (kind) {
            0 -> (fragment as ForecastFragment).showForecast(body as Forecast)
            else -> (fragment as WeatherFragment).showWeather(body as WeatherInfo)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        showMessage("")
    }

    /** The error message with this detail; an answer that comes after the screen is gone is dropped. */
    private fun showMessage(detail: String) {
        val view = fragment.view ?: return
        view.findViewById<TextView>(R.id.weather_message)?.text = view.context.getString(R.string.weather_error) + detail
    }
}
