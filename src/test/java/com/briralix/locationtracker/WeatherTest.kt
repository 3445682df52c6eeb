/*
 * Tests the weather screen against a local WeatherServer, and the daily reminders, under
 * Robolectric. The server listens on the port of ApiConfig.baseUrl so the app's requests reach it.
 * Each test starts the server and stops it afterwards, restoring the API key and the default time
 * zone that some tests change. Weather screens get a granted permission and a fix first, then
 * waitUntil runs the main looper while the requests finish on other threads. The reminder tests
 * pick the hour by moving the default time zone, because the receiver gets an empty intent and
 * acts on the current hour alone.
 */
package com.briralix.locationtracker

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.widget.TextView
import com.briralix.locationtracker.TestSupport.app
import com.briralix.locationtracker.TestSupport.waitUntil
import com.briralix.locationtracker.feature.traffic.TrafficActivity
import com.briralix.locationtracker.feature.weather.WeatherActivity
import com.briralix.locationtracker.notifications.MapsAndTravelAlarmReceiver
import java.net.URI
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.briralix.locationtracker.feature.weather.model.WeatherInfo
import okhttp3.ResponseBody
import retrofit2.Response
import util.ApiConfig
import weatherapi.WeatherCallback
import weatherapi.WeatherClient
import weatherserver.WeatherServer

@RunWith(RobolectricTestRunner::class)
class WeatherTest {

    private val server = WeatherServer(URI(ApiConfig.baseUrl).port)
    private val zone = TimeZone.getDefault()

    @Before
    fun startServer() = server.start()

    @After
    fun stopServer() {
        server.stop()
        // Puts back the key that aServerErrorShowsAMessage blanks.
        ApiConfig.apiKey = "local-key"
        TimeZone.setDefault(zone)
    }

    private fun openWeather(): WeatherActivity {
        TestSupport.grantLocation()
        // The fix comes before the screen opens, so the screen has a location to ask about.
        TestSupport.giveFix(51.5, -0.12)
        return Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
    }

    private fun text(activity: WeatherActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun weatherAndForecastForTheFix() {
        val activity = openWeather()
        waitUntil("the weather") { text(activity, R.id.weather_city).isNotEmpty() && text(activity, R.id.forecast_list).isNotEmpty() }
        // The place line is the fix's coordinates to two decimals.
        assertEquals("51.50, -0.12", text(activity, R.id.weather_city))
        assertTrue(text(activity, R.id.weather_temperature), Regex("\\d+\\.\\d K, .+").matches(text(activity, R.id.weather_temperature)))
        assertTrue(text(activity, R.id.weather_wind), Regex("Wind \\d+\\.\\d m/s from \\d+°").matches(text(activity, R.id.weather_wind)))
        val fahrenheit = text(activity, R.id.forecast_list).lines()
        // Eight forecast lines, in Fahrenheit while use_celsius is unset.
        assertEquals(8, fahrenheit.size)
        assertTrue(fahrenheit[0], fahrenheit[0].contains("°F"))

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("use_celsius", true).commit()
        val celsius = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        waitUntil("the forecast") { text(celsius, R.id.forecast_list).isNotEmpty() }
        val first = text(celsius, R.id.forecast_list).lines()[0]
        assertTrue(first, first.contains("°C"))
        val f = Regex("(-?\\d+\\.\\d)°F").find(fahrenheit[0])!!.groupValues[1].toDouble()
        val c = Regex("(-?\\d+\\.\\d)°C").find(first)!!.groupValues[1].toDouble()
        // Each reading is rounded to one decimal, so the conversion is checked within 0.1: 50.0°F
        // gives 10.0°C.
        assertEquals((f - 32) * 5 / 9, c, 0.1)
    }

    @Test
    fun aServerErrorShowsAMessage() {
        // With a blank key the answer is an error whose code, 401, the message shows, and the
        // place line stays empty.
        ApiConfig.apiKey = ""
        val activity = openWeather()
        waitUntil("the message") { text(activity, R.id.weather_message).isNotEmpty() }
        assertEquals("Weather unavailable (401)", text(activity, R.id.weather_message))
        assertEquals("", text(activity, R.id.weather_city))
    }

    @Test
    fun noServerShowsAMessage() {
        // With nothing listening, the call fails without a status code, so the message shows none.
        server.stop()
        val activity = openWeather()
        waitUntil("the message") { text(activity, R.id.weather_message).isNotEmpty() }
        assertEquals("Weather unavailable", text(activity, R.id.weather_message))
    }

    @Test
    fun anAnswerAfterTheScreenIsGoneIsDropped() {
        val controller = Robolectric.buildActivity(WeatherActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.weather_container)!!
        // The fragment is destroyed before the callbacks run. The test passes when neither a
        // failure nor a 500 answer throws.
        controller.pause().stop().destroy()
        val call = WeatherClient.api.getWeather("0", "0", ApiConfig.apiKey)
        WeatherCallback<WeatherInfo>(fragment, 1).onFailure(call, java.io.IOException("read timed out"))
        WeatherCallback<WeatherInfo>(fragment, 1).onResponse(call, Response.error(500, ResponseBody.create(null, "")))
    }

    /** Makes it this hour of the day where the test runs, by moving to another time zone. */
    private fun atHour(hour: Int) {
        // Worked through: at 14:00 UTC with hour 9, the zone becomes GMT-5. Java takes custom GMT
        // offsets up to 23 hours, so any difference works.
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (if (hour - utcHour >= 0) "+" else "-") + Math.abs(hour - utcHour)))
    }

    private fun notifications() = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).activeNotifications

    @Test
    fun appSchedulesTheTwoDailyReminders() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // The application schedules both alarms when it starts, so this test only reads them.
        assertEquals(2, alarms.size)
        // Trigger times are read in the default zone, which this test leaves unchanged: they fall
        // at 9 and 16 local time and repeat daily.
        val hours = alarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }.get(Calendar.HOUR_OF_DAY) }.sorted()
        assertEquals(listOf(9, 16), hours)
        assertTrue(alarms.all { it.interval == AlarmManager.INTERVAL_DAY })
    }

    @Test
    fun remindersByHour() {
        atHour(9)
        MapsAndTravelAlarmReceiver().onReceive(app, Intent())
        val weather = notifications().single().notification
        assertEquals("Today's weather", weather.extras.getString("android.title"))
        assertEquals(WeatherActivity::class.java.name, shadowOf(weather.contentIntent).savedIntent.component!!.className)

        atHour(16)
        MapsAndTravelAlarmReceiver().onReceive(app, Intent())
        // The 9 o'clock weather notification is still posted, so the traffic one is picked out by
        // its id, 16.
        val traffic = notifications().single { it.id == 16 }.notification
        assertEquals(TrafficActivity::class.java.name, shadowOf(traffic.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun hourTenSendsNothing() {
        atHour(10)
        // 10 is neither reminder hour, so nothing is posted.
        MapsAndTravelAlarmReceiver().onReceive(app, Intent())
        assertTrue(notifications().isEmpty())
    }
}
