/*
 * Shows organizations as markers on a Google map. Tapping a marker opens a panel with buttons that
 * open the organization's detail fragment or hand its coordinates to a maps app. onCreateView
 * prepares the MapView and hides the panel, then requests the map asynchronously. Once the map is
 * ready, getOrganizations fetches the list and adds a marker for each "Mapa" additional-info entry
 * that holds "lat,lng", with a reverse-geocoded address as the snippet. The fetched list is kept
 * in organizations and matched to a marker by title. The MapView depends on the fragment
 * forwarding its lifecycle calls to it.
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
import sk.branonia.centrumdobrovolnictva.Handlers.Organizations;
import sk.branonia.centrumdobrovolnictva.R;

public class OrganizationMapsFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private MapView mMapView;
    private GoogleMap googleMap;
    private ConstraintLayout layoutForOrgOnClick;
    /**
     * Views of the panel shown for the tapped marker.
     */
    private Button zistiViacButton, navigateButton_DealsMap;
    private TextView dealadressField_DealsMap, dealNameField_DealsMap;
    /**
     * Set from the 200 response body; null until then. Markers are added only after it is set, so
     * the detail button can iterate it.
     */
    private List<Organizations> organizations;

    public OrganizationMapsFragment() {
    }

    public static OrganizationMapsFragment newInstance() {
        return new OrganizationMapsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_maps, container, false);

        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before it is used.
        mMapView.onCreate(savedInstanceState);

        layoutForOrgOnClick = (ConstraintLayout) view.findViewById(R.id.layoutForOrgOnClick);
        layoutForOrgOnClick.setVisibility(View.GONE);
        zistiViacButton = (Button) view.findViewById(R.id.getDetailButton_DealsMap);
        navigateButton_DealsMap = (Button) view.findViewById(R.id.navigateButton_DealsMap);
        dealadressField_DealsMap = (TextView)view.findViewById(R.id.dealadressField_DealsMap);
        dealNameField_DealsMap = (TextView)view.findViewById(R.id.dealNameField_DealsMap);

        // Resumes the MapView right away so it starts rendering without waiting for the fragment's
        // onResume.
        mMapView.onResume();

        // Any initialization error is printed and ignored, and setup continues.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                // The download starts only once the map exists, because the response handler adds
                // markers to it.
                getOrganizations(googleMap);

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {

                        // Fills the panel from the marker; the snippet is the geocoded address, or
                        // empty if none was found.
                        layoutForOrgOnClick.setVisibility(View.VISIBLE);
                        dealNameField_DealsMap.setText(marker.getTitle());
                        dealadressField_DealsMap.setText(marker.getSnippet());

                        // Both button listeners are replaced on each marker tap, so they always
                        // act on the most recently tapped marker.
                        zistiViacButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                for(int i = 0; i < organizations.size();i++){
                                    // Opens the first organization whose title equals the marker
                                    // title. With duplicate titles the first one wins, and with no
                                    // match nothing happens.
                                    if(organizations.get(i).getTitle().equals(marker.getTitle())){
                                        Fragment aboutOrganizationFragment = AboutOrganizationFragment.newInstance(organizations.get(i));

                                        MainActivity ma = (MainActivity)view.getContext();
                                        ma.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_MainActivity, aboutOrganizationFragment,"AboutOrgTAG").addToBackStack("OrganizationMapTAG").commit();
                                        break;
                                    }
                                }
                            }
                        });
                        navigateButton_DealsMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For a marker at 48.1,17.1 titled "A B", this builds
                                // geo:48.1,17.1?q=48.1,17.1(A%20B). If no app handles the intent,
                                // startActivity throws ActivityNotFoundException.
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("geo:" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "(" + Uri.encode(marker.getTitle()) + ")"));
                                startActivity(intent);
                            }
                        });

                        // Returning true consumes the tap, so the map does not also run its
                        // default marker handling.
                        return true;
                    }
                });
                // clicking on the map hides the detail panel
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        if(layoutForOrgOnClick.getVisibility() == View.VISIBLE){
                            layoutForOrgOnClick.setVisibility(View.GONE);
                        }
                    }
                });

                // For showing a move to my location button
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returns when neither location permission is granted; the my-location layer
                    // then stays off, and no permission is requested here.
                    return;
                }
                googleMap.setMyLocationEnabled(true);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView has to be told about each lifecycle change of the fragment, here and in
        // onPause and onDestroy.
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

    /**
     * Downloads the organization list and adds markers to the given map. Results arrive later
     * through the Retrofit callback.
     */
    private void getOrganizations(final GoogleMap googleMap){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConnection.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiConnection apiConnection = retrofit.create(ApiConnection.class);
        Call<List<Organizations>> call = apiConnection.getOrganizations(SaveSharedPreferences.getPrefApitoken(getActivity(),getActivity()));


        call.enqueue(new Callback<List<Organizations>>() {
            @Override
            public void onResponse(Call<List<Organizations>> call, Response<List<Organizations>> response) {
                // On 401 the MapView's context is cast to MainActivity, which is finished and then
                // passed to its own logout.
                if (response.code() == 401) {
                    MainActivity mainActivity = (MainActivity) mMapView.getContext();
                    mainActivity.finish();
                    mainActivity.logout(mainActivity);
                }
                if (response.code() == 500) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Server nedostupný",
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Other status codes add no markers and show no message.
                if (response.code() == 200) {
                    // org and organizations refer to the same response body.
                    List<Organizations> org = response.body();
                    organizations = response.body();

                    for (int i = 0; i < org.size(); i++) {
                        List<AdditionalInfo> additionalInfoList = org.get(i).getAdditionalInfo();

                        for (int j = 0; j < additionalInfoList.size(); j++) {
                            // Only entries titled exactly "Mapa" with a non-empty value produce a
                            // marker, so one organization can get more than one marker.
                            if (additionalInfoList.get(j).getTitle().equals("Mapa")) {

                                if (additionalInfoList.get(j).getValue() != null && !additionalInfoList.get(j).getValue().equals("")) {
                                    String text = additionalInfoList.get(j).getValue();
                                    // "48.1486,17.1077" yields 48.1486 and 17.1077, parsed as
                                    // float precision. A value without a comma throws
                                    // ArrayIndexOutOfBoundsException, and a non-numeric part
                                    // throws NumberFormatException.
                                    String[] latitude_longitude = text.split(",");
                                    Float latitude = Float.parseFloat(latitude_longitude[0]);
                                    Float longitude = Float.parseFloat(latitude_longitude[1]);
                                    LatLng latLngOrganization = new LatLng(latitude, longitude);

                                    List<Address> addresses;
                                    Geocoder geocoder = new Geocoder(CentrumDobrovolnictva.getAppContext(), Locale.getDefault());

                                    String location = "";
                                    try {
                                        // Geocoder.getFromLocation runs synchronously for each
                                        // marker. An IOException or an empty result leaves the
                                        // snippet empty.
                                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                                        if (addresses != null && !addresses.isEmpty()) {
                                            location = addresses.get(0).getAddressLine(0);
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    googleMap.addMarker(new MarkerOptions().position(latLngOrganization).title(org.get(i).getTitle()).snippet(location));

                                    // After each added marker the camera is moved to the same
                                    // fixed point and animated to zoom 9, so repeating it ends in
                                    // the same view.
                                    CameraUpdate center =
                                            CameraUpdateFactory.newLatLng(new LatLng(48.719508,19.14505));
                                    CameraUpdate zoom=CameraUpdateFactory.zoomTo(9);
                                    googleMap.moveCamera(center);
                                    googleMap.animateCamera(zoom);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Organizations>> call, Throwable t) {
                // Called for network or parsing failures; the map is left without markers.
                if(getActivity() != null) {
                    Toast.makeText(getActivity(), "Žiadne pripojenie",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Forwards the URI to the host activity while attached; after onDetach it does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or attaching throws a
        // RuntimeException.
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
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
