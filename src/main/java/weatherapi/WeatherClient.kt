/*
 * Declares the weather server's endpoints as a Retrofit interface and builds one shared client for
 * them. Each call sends latitude, longitude and key as query strings, and the forecast also a
 * units value. Bodies are read with Gson.
 */
package weatherapi

import com.briralix.locationtracker.feature.weather.model.Forecast
import com.briralix.locationtracker.feature.weather.model.WeatherInfo
import android.os.Handler
import android.os.Looper
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import util.ApiConfig

/** The weather server's two calls. */
interface WeatherApi {
    @GET("weather")
    fun getWeather(@Query("lat") lat: String, @Query("lon") lon: String, @Query("appid") apiKey: String): Call<WeatherInfo>

    @GET("forecast")
    fun getForecast(
        @Query("lat") lat: String, @Query("lon") lon: String, @Query("appid") apiKey: String,
        @Query("units") units: String
    ): Call<Forecast>
}

object WeatherClient {
    /**
     * Built on first use, so ApiConfig.baseUrl must be set before then; later changes to it are
     * not seen.
     */
    val api: WeatherApi by lazy {
        Retrofit.Builder()
            .baseUrl(ApiConfig.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            // Answers are shown on the screen, so they are handed back on the main thread.
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(WeatherApi::class.java)
    }
}
