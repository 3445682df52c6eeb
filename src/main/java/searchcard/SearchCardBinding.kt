package searchcard

import android.view.View
import androidx.cardview.widget.CardView

/** The search card that holds the place search field. */
class SearchCardBinding private constructor(val root: CardView) {
    companion object {
        fun bind(view: View): SearchCardBinding = SearchCardBinding(view as CardView)
    }
}
