/*
 * Shows volunteer deals as markers on a Google map and lets the user open a deal's details or
 * navigate to it. onCreateView sets up the MapView and, once the map is ready, calls getDeals,
 * which fetches the deal list through Retrofit, keeps it in the deal field and adds a marker for
 * each deal that has a "Mapa" entry holding "lat,lon" coordinates. Tapping a marker shows a bottom
 * panel whose two buttons are rewired to that marker, and tapping the empty map hides the panel.
 * The fragment forwards its lifecycle calls to the MapView so the map keeps rendering correctly.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.CentrumDobrovolnictva;
import sk.branonia.centrumdobrovolnictva.Handlers.AdditionalInfo;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.Deals;
import sk.branonia.centrumdobrovolnictva.R;

/**
 * The host activity must implement OnFragmentInteractionListener, because onAttach throws
 * otherwise.
 */
public class DealsMapFragment extends Fragment{
    private OnFragmentInteractionListener mListener;
    private ConstraintLayout layoutForOrgOnClick;
    private TextView dealNameField_DealsMap;
    private TextView dealadressField_DealsMap;
    private Button navigateButton_DealsMap;
    private Button zistiViacButton;
    private MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Holds the whole list from the last 200 response. The detail button searches it by marker
     * title, so it is null until the first successful load.
     */
    private List<Deals> deal;


    public DealsMapFragment() {
        // Required empty public constructor
    }
    public static DealsMapFragment newInstance() {
        DealsMapFragment fragment = new DealsMapFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_deals_map, container, false);
        mMapView = (MapView) v.findViewById(R.id.mapViewDeals);
        // A MapView needs its lifecycle calls forwarded by hand. onCreate and onResume are called
        // here so the map starts at once, and the overrides below forward onResume, onPause and
        // onDestroy.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();
        layoutForOrgOnClick = (ConstraintLayout) v.findViewById(R.id.layoutForOrgOnClick);
        // The info panel stays hidden until a marker is tapped.
        layoutForOrgOnClick.setVisibility(View.GONE);
        zistiViacButton = (Button) v.findViewById(R.id.getDetailButton_DealsMap);
        navigateButton_DealsMap = (Button) v.findViewById(R.id.navigateButton_DealsMap);
        dealadressField_DealsMap = (TextView) v.findViewById(R.id.dealadressField_DealsMap);
        dealNameField_DealsMap = (TextView) v.findViewById(R.id.dealNameField_DealsMap);
        // A failure to initialise Maps is only printed, and map setup goes on.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {

                googleMap = mMap;
                // Deals are requested only after the map exists, because getDeals adds its markers
                // to this map.
                getDeals(googleMap);

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        // The button listeners are replaced on every tap, so both buttons always
                        // act on the marker tapped last.
                        layoutForOrgOnClick.setVisibility(View.VISIBLE);
                        dealNameField_DealsMap.setText(marker.getTitle());
                        dealadressField_DealsMap.setText(marker.getSnippet());

                        zistiViacButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // The deal is matched by title, and the first deal with an equal
                                // title wins. If no title matches, the tap does nothing.
                                for(int i=0; i<deal.size();i++) {
                                    if (deal.get(i).getTitle().equals(marker.getTitle())) {
                                        AboutDealsFragment fragment = AboutDealsFragment.newInstance(deal.get(i), SaveSharedPreferences.getPrefUserid(CentrumDobrovolnictva.getAppContext()));
                                        // The view's context is cast to MainActivity. The details
                                        // fragment is added on top of this one and put on the back
                                        // stack, so Back returns to the map.
                                        android.support.v4.app.FragmentManager fragmentManager = ((MainActivity) v.getContext()).getSupportFragmentManager();
                                        fragmentManager.beginTransaction()
                                                .add(R.id.frameLayout_MainActivity, fragment, "AboutDealTAG")
                                                .addToBackStack("DealsMapTAG")
                                                .commit();
                                        break;
                                    }
                                }
                            }
                        });
                        navigateButton_DealsMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds a geo URI with a labelled query. For a marker at 48.1,
                                // 17.1 titled "A B" the URI is geo:48.1,17.1?q=48.1,17.1(A%20B).
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("geo:" + marker.getPosition().latitude + ","
                                                + marker.getPosition().longitude + "?q="+marker.getPosition().latitude + ","
                                                + marker.getPosition().longitude + "(" + Uri.encode(marker.getTitle())+ ")"));
                                startActivity(intent);
                            }
                        });

                        // Returning true consumes the click, so the map's default marker
                        // behaviour, showing the info window and moving the camera, is skipped.
                        return true;
                    }
                });
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // A tap anywhere on the map closes an open panel.
                        if (layoutForOrgOnClick.getVisibility() == View.VISIBLE){
                            layoutForOrgOnClick.setVisibility(View.GONE);
                        }

                    }
                });

                // The my-location layer is only enabled when a location permission is granted
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Without either permission the method returns early, and the marker and map
                    // listeners are already set by this point.
                    return;
                }
                googleMap.setMyLocationEnabled(true);
            }
        });
        return  v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These overrides forward each fragment lifecycle step to the MapView.
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    public void setupMarkers() {
    }
    /**
     * Fetches the deals asynchronously and, on a 200 response, places a marker on the given map
     * for each deal that has coordinates. Errors only show a toast or log the user out, and they
     * leave the map unchanged.
     */
    private void getDeals(final GoogleMap googleMap){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConnection.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiConnection apiConnection = retrofit.create(ApiConnection.class);
        // The stored API token is sent with the request.
        Call<List<Deals>> call = apiConnection.getDeals(SaveSharedPreferences.getPrefApitoken(getContext(), getActivity()));
        call.enqueue(new Callback<List<Deals>>() {
            @Override
            public void onResponse(final Call<List<Deals>> call, Response<List<Deals>> response) {
                // On 401 the host activity, taken from the MapView's context, is finished and the
                // user is logged out. The later status checks then find no match.
                if (response.code() == 401) {
                    MainActivity mainActivity = (MainActivity) mMapView.getContext();
                    mainActivity.finish();
                    mainActivity.logout(mainActivity);
                }
                // The 500 and failure toasts are shown only while the fragment is still attached
                // to an activity.
                if (response.code() == 500) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server nedostupný", Toast.LENGTH_LONG).show();
                    }
                }
                if (response.code() == 200) {
                    List<Deals> dealsResponse = response.body();
                    // Both names refer to the same body list, and the field keeps it for the
                    // detail-button lookup.
                    deal = response.body();

                    if (!dealsResponse.isEmpty()) {
                        Log.i("DealsResponse", dealsResponse.get(0).getOrganizationTitle());
                    }
                    for(int j = 0; j<dealsResponse.size();j++){
                        List<AdditionalInfo> additionalInfo = dealsResponse.get(j).getAdditionalInfo();
                        for(int k = 0; k<additionalInfo.size();k++){
                            // Only additional-info entries titled "Mapa" with a non-null,
                            // non-empty value produce a marker. A deal can yield several markers
                            // if it has several such entries.
                            if(additionalInfo.get(k).getTitle().equals("Mapa") && (additionalInfo.get(k).getValue()!=null) && !(additionalInfo.get(k).getValue().equals(""))) {
                                    // The value is split on commas. For "48.14,17.10", s[0] is
                                    // "48.14" and s[1] is "17.10", and both are parsed as floats
                                    // and widened to doubles in LatLng.
                                    String[] s = additionalInfo.get(k).getValue().split(",");
                                    Log.i("latlong", s[0] + s[1]);
                                    Float lat = Float.parseFloat(s[0]);
                                    Float lon = Float.parseFloat(s[1]);

                                    LatLng latLngDeals = new LatLng(lat, lon);
                                    String address = "";
                                    // A reverse-geocoding IOException or an empty result leaves
                                    // the address empty, so the marker's snippet and the panel's
                                    // address line are blank.
                                    Geocoder geocoder = new Geocoder(CentrumDobrovolnictva.getAppContext(), Locale.getDefault());
                                    try {
                                        List<Address> addresses = geocoder.getFromLocation(lat, lon, 1);
                                        if (addresses != null && !addresses.isEmpty()) {
                                            address = addresses.get(0).getAddressLine(0);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("Address", address);
                                    // The marker title is the deal title, which is the key the
                                    // detail button later uses to find the deal.
                                    googleMap.addMarker(new MarkerOptions().position(latLngDeals).title(dealsResponse.get(j).getTitle()).snippet(address));
                                    // The camera is moved to a fixed point and zoomed to level 9
                                    // each time a marker is placed. If no deal has coordinates,
                                    // the camera stays where it is.
                                    CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(48.719508, 19.145050));
                                    CameraUpdate zoom = CameraUpdateFactory.zoomTo(9);
                                    googleMap.moveCamera(center);
                                    googleMap.animateCamera(zoom);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Deals>> call, Throwable t) {
                // onFailure covers transport errors such as no connection, not HTTP error codes.
                if(getActivity()!= null){
                    Toast.makeText(getActivity(), "Žiadne pripojenie", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * The URI goes to the host listener only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener causes a RuntimeException at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared so onButtonPressed does nothing after detach.
        mListener = null;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the URI it was given.
         */
        void onFragmentInteraction(Uri uri);
    }
}
