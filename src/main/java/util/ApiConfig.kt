/*
 * Each value comes from a JVM system property when one is set, else from the default beside it;
 * both fields can be reassigned.
 */
package util

/**
 * The weather server's settings: its base URL and the key sent with each call. They point at this
 * machine's weather server (stubs/) unless set otherwise.
 */
object ApiConfig {
    @JvmField
    var baseUrl: String = System.getProperty("weather.baseUrl", "http://localhost:8089/data/2.5/")

    @JvmField
    var apiKey: String = System.getProperty("weather.apiKey", "local-key")
}
