/*
 * Runs one of three actions on the owning MapFragment, chosen by the action code given at
 * construction. Code 0 refreshes the location layer and may ask for permission. Code 1 opens a
 * map-type popup menu whose item clicks go back to the fragment. Any other code deletes all stored
 * locations in the background and clears the map.
 */
package app.tracker.map

import android.view.View
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.briralix.locationtracker.R
import com.briralix.locationtracker.feature.tracker.db.LocationDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ButtonClickListener(
        private val owner: MapFragment,
        private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {

            0 -> owner.updateLocationLayer(true)
            1 -> {

                val context = owner.requireContext()

                val menuInflater = SupportMenuInflater(context)

                val menu = PopupMenu(context, view)

                menuInflater.inflate(R.menu.menu_maptype, menu.menu)

                menu.setOnMenuItemClickListener(owner)

                menu.show()
            }

            else -> {

                // The delete runs on the IO dispatcher, off the main thread, and is tied to the
                // fragment's lifecycle. The map clear below runs at once on the calling thread and
                // does not wait for the delete to finish.
                owner.lifecycleScope.launch(Dispatchers.IO) {

                    val context = owner.requireContext()
                    LocationDatabase.getDatabase(context).
                    locationDao()
                            .deleteAll()
                }

                owner.googleMap?.clear()


            }
        }
    }
}
