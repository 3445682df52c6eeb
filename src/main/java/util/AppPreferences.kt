package util

/** The weather screens' name for the app's preferences holder. */
typealias AppPreferences = app.prefs.PreferencesHolder
