package sk.branonia.centrumdobrovolnictva.Adapters;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import sk.branonia.centrumdobrovolnictva.R;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private Activity context;
    private String dealadressField_SingleDealMapstring;
    private String dealNameField_SingleDealMapstring;

    public CustomInfoWindowAdapter(Activity context, String dealNameField_SingleDealMapstring, String dealadressField_SingleDealMapstring) {
        this.dealadressField_SingleDealMapstring = dealadressField_SingleDealMapstring;
        this.dealNameField_SingleDealMapstring = dealNameField_SingleDealMapstring;
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view;

        TextView adressField_SingleDealMapstring;

        view = context.getLayoutInflater().inflate(R.layout.singledeal_dealsmap, null);
        adressField_SingleDealMapstring = (TextView) view.findViewById(R.id.dealadressField_DealsMap);
        adressField_SingleDealMapstring.setText((CharSequence) dealadressField_SingleDealMapstring);
        return view;
    }
}
