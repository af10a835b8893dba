// Stand-in for the Places API's PlaceAutocompleteFragment: a (framework) fragment holding one search EditText
// (id place_autocomplete_search_input); on the keyboard's search/done/go action or Enter it resolves the typed text
// with android.location.Geocoder and reports the first address as a Place. No suggestions list. Not the real library.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

public class PlaceAutocompleteFragment extends Fragment {

    private PlaceSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        final EditText input = new EditText(inflater.getContext());
        input.setId(R.id.place_autocomplete_search_input);
        input.setHint("Search");
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO || enter) {
                    resolve(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        layout.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    private void resolve(final String text) {
        if (listener == null) {
            return;
        }
        List<Address> addresses;
        try {
            addresses = new Geocoder(getActivity()).getFromLocationName(text, 1);
        } catch (IOException e) {
            listener.onError(new Status(7, e.getMessage()));
            return;
        }
        if (addresses == null || addresses.isEmpty()) {
            listener.onError(new Status(13, "No place found for \"" + text + "\""));
            return;
        }
        final LatLng latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        // getName gives back the typed query rather than the found place's name, unlike the real
        // Place, which names the selected place.
        listener.onPlaceSelected(new Place() {
            @Override
            public CharSequence getName() {
                return text;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAttributions() {
                return null;
            }
        });
    }
}
