package com.briralix.locationtracker.feature.nearme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.datastore.core.CallbackAdapter
import com.briralix.locationtracker.R
import permissions.SelfPermissions

/** Keeps the last fix and shows its locality as the toolbar title. */
class NearMeFragment : Fragment() {

    class Binding(val root: View, val toolbar: Toolbar)

    var binding: Binding? = null
    var currentLatitude = 0.0
    var currentLongitude = 0.0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.nearme_fragment, container, false)
        binding = Binding(root, root.findViewById(R.id.toolbar))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SelfPermissions.readLastFixWhenAllowed(this) { location -> CallbackAdapter(this, 3)(location) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
