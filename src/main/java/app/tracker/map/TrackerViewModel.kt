package app.tracker.map

import androidx.lifecycle.ViewModel

/** The history screen's view model; the screen keeps no state beyond what the database holds. */
internal class TrackerViewModel : ViewModel()
