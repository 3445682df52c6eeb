// Stand-in for Google Places (a Google server): a search field whose text is looked up with the
// platform's Geocoder when the user presses search; the first match goes to the listener as a Place
// with the requested fields (a rating where the address's extras hold one), and no match or a failed
// look-up goes to onError.
package com.google.android.libraries.places.widget;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutocompleteSupportFragment extends Fragment {
    private List<Place.Field> fields = new ArrayList<>();
    private PlaceSelectionListener listener;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        input.setHint("Search");
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        return input;
    }

    public void setPlaceFields(List<Place.Field> fields) {
        this.fields = new ArrayList<>(fields);
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        if (input != null) input.setText(text);
    }

    /** Looks the text up as the search button does. */
    public void search(String query) {
        if (listener == null) return;
        List<Address> found;
        try {
            // Looks the text up on the calling thread and takes only the first match, unlike the
            // real widget, which offers a list of predictions to choose from.
            found = new Geocoder(requireContext(), Locale.getDefault()).getFromLocationName(query, 1);
        } catch (IOException | IllegalArgumentException e) {
            listener.onError(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage()));
            return;
        }
        if (found == null || found.isEmpty()) {
            listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for " + query));
            return;
        }
        Address address = found.get(0);
        String name = address.getFeatureName() != null ? address.getFeatureName() : query;
        // The id is only the lower-cased query, not a place id from a server, so queries that
        // differ only in case get the same id.
        listener.onPlaceSelected(new Place(
                fields.contains(Place.Field.ID) ? query.toLowerCase(Locale.ROOT) : null,
                fields.contains(Place.Field.NAME) ? name : null,
                fields.contains(Place.Field.ADDRESS) && address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null,
                fields.contains(Place.Field.LAT_LNG) && address.hasLatitude() && address.hasLongitude()
                        ? new LatLng(address.getLatitude(), address.getLongitude()) : null,
                fields.contains(Place.Field.RATING) && address.getExtras() != null && address.getExtras().containsKey("rating")
                        ? address.getExtras().getDouble("rating") : null));
    }
}
