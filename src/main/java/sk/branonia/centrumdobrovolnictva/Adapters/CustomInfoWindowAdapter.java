/*
 * Builds the body of a map marker's info window from the singledeal_dealsmap layout and puts the
 * address passed to the constructor into its address field. getInfoWindow returns null, so the map
 * keeps its default window frame and calls getInfoContents for the body, which shows the same
 * address for every marker.
 */
package sk.branonia.centrumdobrovolnictva.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import sk.branonia.centrumdobrovolnictva.R;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity context;
    private String dealAddress;
    private String dealName;

    public CustomInfoWindowAdapter(Activity context, String dealName, String dealAddress) {
        this.dealAddress = dealAddress;
        this.dealName = dealName;
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = context.getLayoutInflater().inflate(R.layout.singledeal_dealsmap, null);
        TextView addressField = (TextView) view.findViewById(R.id.dealadressField_DealsMap);
        addressField.setText(dealAddress);
        return view;
    }
}
