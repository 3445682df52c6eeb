package viewutil

import android.view.View
import android.view.ViewGroup

object ViewFinder {
    /** The direct child of rootView with this id, or a match found under one of its children. */
    fun findChildViewById(rootView: View, id: Int): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<View>(id)
            if (found != null) return found
        }
        return null
    }
}
