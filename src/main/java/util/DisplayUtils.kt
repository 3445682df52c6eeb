/*
 * Converts dp to pixels: 10 dp at density 2.75 gives 27.5, rounded to 28.
 */
package util

import android.content.res.Resources

object DisplayUtils {
    /** dp to whole pixels at the screen's density, rounded. */
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
