package logging

import android.util.Log

/**
 * The app's logger: each line goes to logcat under one tag, by default naming the method that logs.
 */
object AppLogger {
    val tree = Tree("LocationTracker")

    class Tree(private val tag: String) {
        fun log(message: String = "at " + Thread.currentThread().stackTrace[2].let { it.className + "." + it.methodName }) {
            Log.d(tag, message)
        }
    }
}
