package popup

import android.view.MenuItem

/** Handles the item picked from a screen's popup menu. */
interface MenuItemClickHandler {
    fun onMenuItemClick(it: MenuItem)
}
