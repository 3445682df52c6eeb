package app.util

import util.DisplayUtils

/** dp to whole pixels at the screen's density. */
fun dp(value: Int): Int = DisplayUtils.dpToPx(value)
