/*
 * Shows the list of deals fetched from a REST API through Retrofit, and lets the user search and
 * filter that list from the options menu. A static AsyncTask, getDeals, reads the stored API token
 * and enqueues three asynchronous calls: one for the deals, and two for the work-field and
 * location lists that feed the filter dialog. A successful deals response builds a
 * DealsListAdapter on the ListView. If a deal ID was passed in, it then opens that deal's detail
 * fragment. Most state (adapter, list view, root view, fetched lists, deal ID, activity) sits in
 * static fields, so the static helpers and Retrofit callbacks read whatever the most recently
 * created fragment wrote there. Filter spinner positions are per-instance fields and are reapplied
 * each time the filter dialog opens.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.DealsListAdapter;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.CentrumDobrovolnictva;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.Deals;
import sk.branonia.centrumdobrovolnictva.Handlers.FilterObject;
import sk.branonia.centrumdobrovolnictva.Handlers.LengthType;
import sk.branonia.centrumdobrovolnictva.Handlers.LocationField;
import sk.branonia.centrumdobrovolnictva.Handlers.WorkField;
import sk.branonia.centrumdobrovolnictva.R;

/**
 * Main view after login is complete, showing the list of deals.
 * The hosting activity must implement the
 * MainDBDealsFragment.OnFragmentInteractionListener interface.
 */
public class MainDBDealsFragment extends Fragment implements SearchView.OnQueryTextListener {


/**
 * Rebuilt on every successful deals response. The search and filter handlers act only once this
 * and dealslist are non-null, that is, after a 200 response.
 */
private static DealsListAdapter dealsListAdapter;
    /**
     * Assigned in setupAdapterForListAfterResponse, not in onCreateView, so it stays null until
     * the first deals response arrives.
     */
    private static ListView listView;
    /**
     * Set in onCreateView. The deals callbacks and setupAdapterForListAfterResponse stop its
     * refresh indicator.
     */
    private static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Taken from the "userID" argument and passed to AboutDealsFragment when a list row is
     * clicked.
     */
    private static String userId;
    /**
     * Root layout of the current instance. It is nulled in onDestroyView, and onCreate starts an
     * early fetch only while it is non-null.
     */
    private static View view;
    /**
     * Filled by the work-type response. The filter dialog inserts a placeholder at index 0 of this
     * same list, so that change persists across dialog openings until the next fetch replaces the
     * list.
     */
    private static List<WorkField> workTypes1;
    /**
     * Filled by the location response and changed in place by the filter dialog in the same way as
     * workTypes1.
     */
    private static List<LocationField> locationTypes1;
    /**
     * Body of the last 200 deals response. getDealByID searches it, and the search and filter
     * handlers require it to be non-null.
     */
    private static List<Deals> dealslist;
    /**
     * An empty string means no deal is waiting to be opened. A non-empty value makes each
     * successful deals response call getDealByID.
     */
    private static String dealID="";
    /**
     * Cached in onCreate so the static getDealByID can reach the fragment manager and start a
     * refetch without a fragment instance.
     */
    private static Activity activity;
    private OnFragmentInteractionListener mListener;
    /**
     * Saved spinner positions from the last applied filter, cleared to null by cancel. While a
     * field is null, that spinner keeps its default first item.
     */
    private Integer locationType1ForSpinnerItem;
    private Integer workType1ForSpinnerItem;
    private Integer lengthTypeForSpinnerItem;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so arguments
     * are passed through newInstance instead.
     */
    public MainDBDealsFragment() {

    }


    public static String getDealID() {
        return dealID;
    }

    /**
     * Because dealID is static, a value set here is seen by the next deals response of any
     * instance.
     */
    public static void setDealID(String dealID) {
        MainDBDealsFragment.dealID = dealID;
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static MainDBDealsFragment newInstance(String paramUserId, String dealID) {
        // Stores both IDs under "userID" and "dealID"; onCreate reads them back. A null ID leaves
        // the matching static field unchanged, because onCreate skips null values.
        MainDBDealsFragment fragment = new MainDBDealsFragment();
        Bundle args = new Bundle();
        args.putString("userID", paramUserId);
        args.putString("dealID", dealID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before the arguments are handled so that getDealByID, triggered later from a
        // callback, has an activity to use.
        activity = getActivity();
        // Only non-null arguments overwrite the static fields, so earlier values survive when an
        // argument is absent.
        if(getArguments()!=null){
            if(getArguments().getString("userID")!=null){
                userId=getArguments().getString("userID");
            }
            if(getArguments().getString("dealID")!=null){
                dealID=getArguments().getString("dealID");
            }
            // view is static, so it is non-null here only while an earlier instance's layout is
            // still alive. The fetch then uses that layout. A first launch fetches in onCreateView
            // instead.
            if(view!=null){
                new getDeals(getActivity(),view,getActivity()).execute(getActivity());
            }

        }
    }

    /**
     * Inflates the layout into the static view, starts a fetch and enables the options menu, so
     * that onCreateOptionsMenu adds the search and filter items.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.fragment_main_dbdeals, container, false);

        //to refresh adapter on swipe at top of list
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);

        //Run function getDeals
        new getDeals(getActivity(),view,getActivity()).execute(getActivity());

        //for searchView at menu
        setHasOptionsMenu(true);

        // A swipe runs a full new getDeals that fetches all three lists again. The deals callbacks
        // clear the indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                new getDeals(getActivity(),view, getActivity()).execute(getActivity());

            }
        });

        return view;
    }





    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static reference keeps a later onCreate from starting a fetch against a
        // destroyed layout.
        view = null;
    }

    /**
     * Forwards the URI to the host only while attached, because mListener is null before onAttach
     * and after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener. Any other context makes
        // attachment fail at once with a RuntimeException.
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
        mListener = null;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters only after a deals response has built the adapter. Returning false lets the
        // SearchView do its default handling.
        if(listView!=null && dealsListAdapter!=null && dealslist!=null) {
            dealsListAdapter.getFilter().filter(newText);

        }
        return false;
    }



    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting takes no action here and returns false.
        return false;
    }




    /**
     * Keeps its own context, view and activity rather than a fragment reference. doInBackground
     * only enqueues Retrofit calls, which return at once, so onPostExecute runs before any
     * response. The results arrive later in the callbacks, which Retrofit delivers on the Android
     * main thread.
     */
    private static class getDeals extends AsyncTask<Context, Void, Void> {
        private Activity activity;
        private Context context;
        private View view;
        private ProgressDialog pDialog;
        public getDeals(Context context, View view,Activity activity) {
            this.context = context;
            this.view = view;
            this.activity=activity;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

                // Not cancelable by the user. The deals response and each failure callback dismiss
                // it; the work-type and location success paths leave it open.
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Downloading data...");
                pDialog.setCancelable(false);
                pDialog.show();

        }


        @Override
        protected Void doInBackground(Context... contex) {
            // Retrofit object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConnection.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            // A new Retrofit instance and service proxy are built on every run. All three calls
            // share them and the one token.
            ApiConnection service = retrofit.create(ApiConnection.class);

            // Read once from shared preferences and sent with each of the three calls.
            String token = SaveSharedPreferences.getPrefApitoken(context, activity);

            //Start connecting to api and filling array with data
            Call<List<Deals>> call = service.getDeals(token);
            // For every status code, this first dismisses the dialog and stops the swipe
            // indicator. Then 401 finishes MainActivity and logs out, 500 shows a toast, and 200
            // stores the body and builds the list. Any other code only clears the indicators.
            call.enqueue(new Callback<List<Deals>>() {
                @Override
                public void onResponse(Call<List<Deals>> call, Response<List<Deals>> response) {
                    pDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.code() == 401) {

                        // Casts the view's context to MainActivity, so the fragment assumes
                        // MainActivity hosts it.
                        MainActivity ma = (MainActivity) view.getContext();
                        ma.finish();
                        ma.logout(ma);
                    }
                    if(response.code()==500){
                        Toast.makeText(activity, "Server nedostupný", Toast.LENGTH_LONG).show();
                    }
                    if(response.code()==200){
                        // Stored statically so that search, filter and getDealByID can use it
                        // after this callback returns.
                        dealslist=response.body();
                        // With a pending ID, the list is built first and then the detail fragment
                        // is added over it. For example, if dealID is "7" and the body holds a
                        // deal with ID "7", an AboutDealsFragment for that deal goes onto the back
                        // stack.
                        if(dealID!=null&& !dealID.equals("")){
                            setupAdapterForListAfterResponse(view, context, response.body());
                            getDealByID(dealID);
                        }else{
                            setupAdapterForListAfterResponse(view, context, response.body());
                        }

                    }

                }

                @Override
                public void onFailure(Call<List<Deals>> call, Throwable t) {
                    // Network failure: shows a toast and clears both progress indicators, leaving
                    // any earlier list in place.
                    Toast.makeText(activity, "Žiadne pripojenie", Toast.LENGTH_LONG).show();

                    pDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            //Start Retrofit and get JSON of WorkTypes array
            Call<List<WorkField>> call2 = service.getWorkType(token);
            // The work-type list only feeds the filter dialog. A 200 replaces workTypes1 entirely,
            // dropping any placeholder inserted earlier; 401 and 500 are handled as for deals,
            // except the toast is shown only when activity is non-null.
            call2.enqueue(new Callback<List<WorkField>>() {
                @Override
                public void onResponse(Call<List<WorkField>> call, Response<List<WorkField>> response) {
                    if (response.code() == 401) {
                        if (activity != null) {
                            Toast.makeText(activity, "Neplatny token", Toast.LENGTH_LONG).show();
                        }
                        MainActivity ma = (MainActivity) view.getContext();
                        ma.finish();
                        ma.logout(ma);
                    }
                    if(response.code()==200){
                        workTypes1 = response.body();
                    }
                    if(response.code()==500){
                        if (activity != null) {
                            Toast.makeText(activity, "Server nedostupný", Toast.LENGTH_LONG).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<WorkField>> call, Throwable t) {
                    // The activity null check guards the toast. The progress dialog is dismissed
                    // either way.
                    if (activity != null) {
                        Toast.makeText(activity, "Žiadne pripojenie", Toast.LENGTH_LONG).show();
                    }
                    pDialog.dismiss();
                }
            });

            //Start Retrofit and get JSON of LocationTypes array
            Call<List<LocationField>> call3 = service.getLocationType(token);
            // Same handling as the work-type call, storing the body in locationTypes1 on 200.
            call3.enqueue(new Callback<List<LocationField>>() {
                @Override
                public void onResponse(Call<List<LocationField>> call, Response<List<LocationField>> response) {
                    if (response.code() == 401) {
                        if (activity != null) {
                            Toast.makeText(activity, "Neplatny token", Toast.LENGTH_LONG).show();
                        }
                        MainActivity ma = (MainActivity) view.getContext();
                        ma.finish();
                        ma.logout(ma);
                    }
                    if(response.code()==200){
                        locationTypes1 = response.body();
                    }
                    if(response.code()==500){
                        if (activity != null) {
                            Toast.makeText(activity, "Server nedostupný", Toast.LENGTH_LONG).show();
                        }
                    }


                }

                @Override
                public void onFailure(Call<List<LocationField>> call, Throwable t) {
                    if (activity != null) {
                        Toast.makeText(activity, "Žiadne pripojenie", Toast.LENGTH_LONG).show();
                    }
                    pDialog.dismiss();
                }
            });




            // Returns at once. The three calls finish later, in no fixed order.
            return null;
        }
        /**
         * Does nothing beyond the superclass, because the results are handled in the Retrofit
         * callbacks.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }



    /**
     * Scans the list linearly, comparing each deal's ID with equals. Each match adds an
     * AboutDealsFragment, so duplicate IDs push several. The user ID comes from shared preferences
     * through the application context. A non-null but empty list does nothing; a null list starts
     * a new fetch, whose response calls back here while dealID is still set.
     */
    private static void getDealByID(String dealID) {
        if (dealslist != null && !dealslist.isEmpty()) {
            for (int i = 0; i < dealslist.size(); i++) {
                if (dealslist.get(i).getId().equals(dealID)) {
                    AboutDealsFragment aboutDealsFragment = AboutDealsFragment.newInstance(dealslist.get(i), SaveSharedPreferences.getPrefUserid(CentrumDobrovolnictva.getAppContext()));
                    ((MainActivity) activity).getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.frameLayout_MainActivity, aboutDealsFragment, "AboutDealTAG")
                            .addToBackStack("MainDBDealsTAG")

                            .commit();
                }
            }
        }
        else if (dealslist == null) {
            // Uses the static view and activity, because this static method has no fragment
            // instance.
            new getDeals(activity,view, activity).execute(activity);
        }
    }

    //for populating listview of Main Activity from json
    private static void setupAdapterForListAfterResponse(View view, Context context, final List<Deals> deals) {


        // The adapter is built even when deals is null. It is attached only when both the list
        // view and deals exist; otherwise MainActivity is finished and the user logged out, so a
        // 200 with an empty body ends the session.
        listView = (ListView) view.findViewById(R.id.mainDBDeals_ListView);
        dealsListAdapter = new DealsListAdapter(context, R.layout.singleitem_maindbdeals, deals);
        if (listView != null && deals != null) {
            Log.i("dealsList", deals.toString());
            listView.setAdapter(dealsListAdapter);
            // A row click adds an AboutDealsFragment for the item at that position of the captured
            // deals list. The back-stack entry makes Back return to the list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.i("deallist", deals.get(position).toString());
                    AboutDealsFragment aboutDealsFragment = AboutDealsFragment.newInstance(deals.get(position), userId);
                    ((MainActivity) view.getContext()).getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.frameLayout_MainActivity, aboutDealsFragment, "AboutDealTAG")
                            .addToBackStack("MainDBDealsTAG")

                            .commit();
                }
            });
            // Stops the swipe indicator again here, in case setup runs outside the deals callback.
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Reached when the layout has no list view or the body is null.
            MainActivity mainActivity = (MainActivity) view.getContext();
            mainActivity.finish();
            mainActivity.logout(mainActivity);
        }
    }




   private void openSpecificDealMethod(){
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * The host receives whatever URI onButtonPressed forwards.
         */
        void onFragmentInteraction(Uri uri);
    }




    /**
     * Inflates the menu, makes the filter item build a fresh dialog on every click and registers
     * the SearchView listener.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //set Filter dialog
        inflater.inflate(R.menu.main, menu);
        MenuItem filterMenu = menu.findItem(R.id.action_filter);
        filterMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A new dialog and layout are made on every click. Its views are looked up through
                // alertDialog after show().
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View view = inflater.inflate(R.layout.filter_layout, null);
                builder.setView(view);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();


                //create spinner field at Filter layout
                final EditText editText_Filter = (EditText) alertDialog.findViewById(R.id.editText_Filter);

                //Creating the instance of Spinner(LocationType) and applying layout
                final Spinner spinnerlocation = (Spinner) alertDialog.findViewById(R.id.locationTypeSpinner_Filter);
                //try to set height of spinner
                try {
                    // Reads Spinner's private mPopup field by reflection and, if it is a
                    // ListPopupWindow, limits the dropdown to 500 pixels. Any of the caught errors
                    // leaves the default height.
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);

                    // Get private mPopup member variable and try cast to ListPopupWindow
                    ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinnerlocation);

                    // Set popupWindow height to 500px
                    popupWindow.setHeight(500);
                }
                catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                    // silently fail...
                }
                // The location response may not have arrived yet. An empty list then shows just
                // the placeholder.
                if (locationTypes1 == null) {
                    locationTypes1 = new ArrayList<>();
                }
                // The placeholder is inserted only when the first title lacks its marker, so
                // reopening the dialog does not add it twice. For example, a server list [A, B]
                // becomes [placeholder, A, B], and a saved position of 2 selects B next time.
                if(locationTypes1.isEmpty() || !locationTypes1.get(0).getTitle().contains("-Lokalita-")) {
                    LocationField localtion01 = new LocationField("-Lokalita-", "0");
                    locationTypes1.add(0,localtion01);
                }

                ArrayAdapter<LocationField> adapterForSpinner = new ArrayAdapter<LocationField>(getActivity(), android.R.layout.simple_spinner_item, locationTypes1);
                //set apearence of spinner items as dropdown list
                adapterForSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Log.i("horizontaloffset", String.valueOf(spinnerlocation.getDropDownHorizontalOffset()));
                spinnerlocation.setAdapter(adapterForSpinner);
                // Restores the position saved by the last applied filter.
                if(locationType1ForSpinnerItem!=null){
                    spinnerlocation.setSelection(locationType1ForSpinnerItem);
                }
                //Creating the instance of Spinner(oblastTypeSpinner) and applying layout
                final Spinner spinner_oblast = (Spinner) alertDialog.findViewById(R.id.oblastTypeSpinner_Filter);
                //try to set height of spinner
                try {
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);

                    // Get private mPopup member variable and try cast to ListPopupWindow
                    ListPopupWindow popupWindow2 = (ListPopupWindow) popup.get(spinner_oblast);

                    // Set popupWindow height to 500px
                    popupWindow2.setHeight(500);
                }
                catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                    // silently fail...
                }
                // Same handling as the location list: create an empty list if none has arrived,
                // then insert the placeholder once at index 0.
                if (workTypes1 == null) {
                    workTypes1 = new ArrayList<>();
                }
                if(workTypes1.isEmpty() || !workTypes1.get(0).getTitle().contains("-Oblasť-")) {
                    WorkField workType01 = new WorkField("-Oblasť-", "O");
                    workTypes1.add(0,workType01);
                }
                final ArrayAdapter<WorkField> adapterForSpinner2 = new ArrayAdapter<WorkField>(getActivity(), android.R.layout.simple_spinner_item, workTypes1);
                adapterForSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Log.i("horizontaloffset", String.valueOf(spinnerlocation.getDropDownHorizontalOffset()));
                spinner_oblast.setAdapter(adapterForSpinner2);
                // Restores the saved work-field position.
                if(workType1ForSpinnerItem!=null){
                    spinner_oblast.setSelection(workType1ForSpinnerItem);
                }
                //Creating the instance of Spinner(dlzkaCinnostiTypeSpinner) and applying layout
                final Spinner spinnerDlzkaCinnosti = (Spinner) alertDialog.findViewById(R.id.dlzkaCinnostiTypeSpinner_Filter);
                //staticaly filling list for Spinner
                //Empty object for id "0"
                LengthType lengthType1 = new LengthType("0", "-Dĺžka činnosti-");
                //filling list of types object(from types id)
                LengthType lengthType2 = new LengthType("a", "Dlhodobá");
                LengthType lengthType3 = new LengthType("b", "Krátkodobá");
                List<LengthType> lengthTypes = new ArrayList<>();
                lengthTypes.add(0, lengthType1);
                lengthTypes.add(1, lengthType2);
                lengthTypes.add(2, lengthType3);
                //Apply layout to spinner
                final ArrayAdapter<LengthType> adapterForSpinner1 = new ArrayAdapter<LengthType>(getActivity(), android.R.layout.simple_spinner_item, lengthTypes);
                adapterForSpinner1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Log.i("horizontaloffset", String.valueOf(spinnerlocation.getDropDownHorizontalOffset()));
                spinnerDlzkaCinnosti.setAdapter(adapterForSpinner1);
                // Restores the saved length position, which is always within the three fixed
                // entries.
                if(lengthTypeForSpinnerItem!=null){
                    spinnerDlzkaCinnosti.setSelection(lengthTypeForSpinnerItem);
                }
                //set filterSetingsButton to run filter after clicking and creating filter object
                Button filterSetingsButton = (Button) alertDialog.findViewById(R.id.filterButton_Filter);
                // Reads the three selections, saves their positions and builds a FilterObject from
                // the dialog text, the location title, the work-field title and the length ID. A
                // placeholder left selected passes its own title or ID, such as "0" for length.
                filterSetingsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        LocationField locationField = (LocationField) spinnerlocation.getSelectedItem();
                        WorkField workField = (WorkField) spinner_oblast.getSelectedItem();
                        LengthType lengthType = (LengthType) spinnerDlzkaCinnosti.getSelectedItem();
                        //save spinner position
                        locationType1ForSpinnerItem=spinnerlocation.getSelectedItemPosition();
                        workType1ForSpinnerItem=spinner_oblast.getSelectedItemPosition();
                        lengthTypeForSpinnerItem=spinnerDlzkaCinnosti.getSelectedItemPosition();
                        // Positions are saved even before the deals load, but filtering runs only
                        // once the adapter and list exist.
                        if (listView != null && dealsListAdapter != null && dealslist != null) {
                            FilterObject filterObject = new FilterObject(editText_Filter.getText().toString(), locationField.getTitle(), workField.getTitle(), lengthType.getId());
                            // The cast requires the adapter's getFilter to return its AppFilter.
                            DealsListAdapter.AppFilter filter = (DealsListAdapter.AppFilter) dealsListAdapter.getFilter();
                            //setFilterObject to Filter class which next run getFilter in dealListAdapter
                            filter.setFilterObject(filterObject);
                            //runFilter
                            dealsListAdapter.getFilter().filter(editText_Filter.getText());

                        }

                    }
                });
                //set button to cancel filter
                Button cancelFilter = (Button) alertDialog.findViewById(R.id.cancelFilter_Filter);
                // Clears the saved positions so that the next dialog opens on the placeholders. It
                // then drops the filter object and filters with an empty string.
                cancelFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        locationType1ForSpinnerItem=null;
                        workType1ForSpinnerItem=null;
                        lengthTypeForSpinnerItem=null;
                        if (dealsListAdapter != null) {
                            DealsListAdapter.AppFilter filter = (DealsListAdapter.AppFilter) dealsListAdapter.getFilter();
                            filter.setFilterObject(null);
                            //apply the filter to the listView
                            dealsListAdapter.getFilter().filter("");
                        }

                        alertDialog.dismiss();
                    }
                });

                // Returning false leaves the click unconsumed, so the menu's normal handling
                // continues.
                return false;
            }
        });

        //here SearchView and listener

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Each submit or text change clears the filter object, so typing in the search box
        // discards the dialog criteria and filters by text alone. The saved spinner positions stay
        // as they were.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (listView != null && dealsListAdapter != null && dealslist != null) {
                    DealsListAdapter.AppFilter filter = (DealsListAdapter.AppFilter) dealsListAdapter.getFilter();
                    filter.setFilterObject(null);
                    //apply the filter to the listView
                    dealsListAdapter.getFilter().filter(query);

                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (listView != null && dealsListAdapter != null && dealslist != null) {
                    DealsListAdapter.AppFilter filter = (DealsListAdapter.AppFilter) dealsListAdapter.getFilter();
                    filter.setFilterObject(null);
                    //apply the filter to the listView
                    dealsListAdapter.getFilter().filter(newText);

                }
                return false;
            }
        });





        // Called after this fragment's items and listeners are set up.
        super.onCreateOptionsMenu(menu, inflater);
    }
}
