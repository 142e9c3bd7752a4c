/*
 * Downloads the organizations from the API, shows them in a list, and lets the user narrow the
 * list with a search query, sort it by title or by star rating, and tap a row to open a detail
 * fragment. onCreateView starts the getOrganizations task, which only enqueues a Retrofit call. A
 * 200 response stores the body in the static organizationslist and wires the ListView through
 * setupAdapterForListAfterResponse. The list, ListView and adapter are static and shared by every
 * instance, and stay null until a download succeeds. The menu handlers therefore check them before
 * use. The chosen sort lives in sortingListItem; the dialog's radio buttons change it and the
 * positive button applies it.
 */
package sk.branonia.centrumdobrovolnictva.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.DealsListAdapter;
import sk.branonia.centrumdobrovolnictva.Adapters.OrganizaionsListAdapter;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.Handlers.ApiConnection;
import sk.branonia.centrumdobrovolnictva.Handlers.Organizations;
import sk.branonia.centrumdobrovolnictva.R;

public class OrganizationListFragment extends Fragment {
    /**
     * Label of the chosen sort. It must match one of the dialog's sortingItems strings exactly,
     * because both switches below compare it by string value.
     */
    private String sortingListItem;
    private OnFragmentInteractionListener mListener;
    /**
     * Static, so it holds the body of the last successful response for all instances. Row clicks
     * index into it by position.
     */
    private static List<Organizations> organizationslist;
    private static ListView listView;
    private static OrganizaionsListAdapter organizationsListAdapter;

    public static OrganizationListFragment newInstance() {
        return new OrganizationListFragment();
    }

    public OrganizationListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Default choice, so the sort dialog opens with index 1 checked. The list itself is not
        // sorted until the user confirms the dialog.
        sortingListItem = "Štandardy kvality";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_list, container, false);

        // The inflated view is handed to the task so the list can be wired later, after this
        // method has already returned it. The activity serves both as the dialog/preferences
        // Context and as the Activity used for toasts.
        new OrganizationListFragment.getOrganizations(this.getActivity(),view,this.getActivity()).execute(getActivity());
        // Without this, onCreateOptionsMenu is not called and the search and sort items never
        // appear.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Builds a new adapter over the static list and attaches it to the ListView found in the given
     * view. It is called from the 200 branch of the response callback, and each call replaces the
     * previous adapter.
     */
    private static void setupAdapterForListAfterResponse(View view, Context context)
    {
        listView = (ListView) view.findViewById(R.id.orgListView_OrgListFragment);
        organizationsListAdapter = new OrganizaionsListAdapter(context, R.layout.singleitem_organizationlist,organizationslist);
        listView.setAdapter(organizationsListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked row position is used directly as an index into organizationslist.
                Fragment aboutOrganizationFragment = AboutOrganizationFragment.newInstance(organizationslist.get(position));

                // The row's context is cast to MainActivity; any other host would throw
                // ClassCastException.
                MainActivity ma = (MainActivity)view.getContext();
                // add (rather than replace) keeps the list under the detail fragment, and the
                // back-stack entry lets Back remove the detail and show the list again.
                ma.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_MainActivity, aboutOrganizationFragment,"AboutOrgTAG").addToBackStack("OrganizationListTAG").commit();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Until a download succeeds these are null, so typing a query does nothing.
                if(listView != null && organizationsListAdapter != null && organizationslist != null) {
                    OrganizaionsListAdapter.AppFilter<Organizations> filter=(OrganizaionsListAdapter.AppFilter<Organizations>) organizationsListAdapter.getFilter();
                    filter.setFilterObject(null);

                    organizationsListAdapter.getFilter().filter(query);
                }
                // Returning false lets the SearchView also carry out its default handling of the
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Same path as submit, so the list is filtered again on every keystroke.
                if(listView != null && organizationsListAdapter != null && organizationslist != null) {
                    OrganizaionsListAdapter.AppFilter<Organizations> filter=(OrganizaionsListAdapter.AppFilter<Organizations>) organizationsListAdapter.getFilter();
                    filter.setFilterObject(null);

                    organizationsListAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });

        MenuItem myActionMenuItem2 = menu.findItem(R.id.action_filter);
        myActionMenuItem2.setIcon(getResources().getDrawable(R.drawable.ic_action_sort));
        myActionMenuItem2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                // The order here fixes the indices used below: 0 is title, 1 is star rating.
                final CharSequence[] sortingItems = {"Názov","Štandardy kvality"};
                // -1 leaves no radio button checked; it stays -1 only if sortingListItem is null
                // or holds an unknown label.
                int checked = -1;
                if(sortingListItem != null) {
                    switch (sortingListItem) {
                        case "Názov":
                            checked = 0;
                            break;
                        case "Štandardy kvality":
                            checked = 1;
                            break;
                        default:
                            checked = -1;
                            break;
                    }
                }

                alertDialogBuilder.setTitle("Zoradiť podľa:")
                        .setSingleChoiceItems(sortingItems, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Picking a row only records the choice; nothing is sorted until
                                // the positive button is pressed.
                                if(i ==0){
                                    sortingListItem = "Názov";
                                }else if(i == 1){
                                    sortingListItem = "Štandardy kvality";
                                }
                            }
                        })
                        .setPositiveButton("Nastaviť", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If the data has not arrived yet, nothing is sorted, but the
                                // choice is still kept in sortingListItem for the next time the
                                // dialog opens.
                                if (organizationsListAdapter == null) {
                                    return;
                                }
                                // sortingListItem is never null here: onCreate sets it and the
                                // dialog only assigns the two known labels.
                                switch (sortingListItem) {
                                    case "Názov":
                                        organizationsListAdapter.sort(new Comparator<Organizations>() {
                                            @Override
                                            public int compare(Organizations a, Organizations b) {
                                                // Case-insensitive A to Z by title; a null title
                                                // throws NullPointerException.
                                                return a.getTitle().compareToIgnoreCase(b.getTitle());
                                            }
                                        });
                                        organizationsListAdapter.notifyDataSetChanged();
                                        break;
                                    case "Štandardy kvality":
                                        organizationsListAdapter.sort(new Comparator<Organizations>() {
                                            @Override
                                            public int compare(Organizations a, Organizations b) {
                                                // Comparing b with a gives descending order. Stars
                                                // are compared as strings, so "5", "3", "1" come out
                                                // in that order, but "9" would sort before "10".
                                                return b.getStars().compareToIgnoreCase(a.getStars());
                                            }
                                        });
                                        organizationsListAdapter.notifyDataSetChanged();
                                        break;
                                }

                            }
                        })
                        .setNegativeButton("Zrušiť", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                // getButton returns the buttons only once the dialog is shown, which is why the
                // colors are set after show().
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));

                // Returning false leaves the click to the framework's normal menu handling.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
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

    /**
     * Shows a progress dialog, then enqueues the organizations request. doInBackground returns as
     * soon as the call is enqueued, before any response, so onPostExecute runs early. The dialog
     * is closed in the Retrofit callbacks, not in onPostExecute.
     */
    private static class getOrganizations extends AsyncTask<Context,Void,Void>{
        private ProgressDialog pDialog;
        private Context context;
        private View view;
        private Activity activity;

        /**
         * context is used for the dialog and preferences, view for finding the list and for the
         * 401 logout, and activity for toasts.
         */
        public getOrganizations(Context context, View view, Activity activity){
            this.context=context;
            this.view=view;
            this.activity=activity;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Downloading data...");
            // Not cancelable, so the user cannot dismiss it before the request answers or fails.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Context... contexts) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConnection.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            ApiConnection apiConnection = retrofit.create(ApiConnection.class);
            // The API token read from shared preferences is sent with the request.
            Call<List<Organizations>> call = apiConnection.getOrganizations(SaveSharedPreferences.getPrefApitoken(context,activity));


            // enqueue runs the request asynchronously and delivers the result through this
            // callback.
            call.enqueue(new Callback<List<Organizations>>() {
                @Override
                public void onResponse(Call<List<Organizations>> call, Response<List<Organizations>> response) {
                    // Dismiss the progress dialog once the server has answered
                    pDialog.dismiss();
                    // On 401 the view's context is cast to MainActivity, which is finished and
                    // then passed to its own logout.
                    if (response.code() == 401) {
                        MainActivity mainActivity = (MainActivity) view.getContext();
                        mainActivity.finish();
                        mainActivity.logout(mainActivity);
                    }
                    // The toast is shown only when an activity was passed to the task.
                    if (response.code() == 500) {
                        if(activity != null){
                            Toast.makeText(activity, "Server nedostupný",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    // Any other code, for example 404, only closes the dialog and leaves the list
                    // unset with no message.
                    if (response.code() == 200) {
                        // Must be stored before setupAdapterForListAfterResponse, which reads the
                        // static field.
                        organizationslist = response.body();
                        setupAdapterForListAfterResponse(view,context);

                    }
                }

                @Override
                public void onFailure(Call<List<Organizations>> call, Throwable t) {
                    // Reached when the request cannot complete, such as no network or an
                    // unparsable body, so the dialog must be closed here too.
                    pDialog.dismiss();
                    if(activity != null) {
                        Toast.makeText(activity, "Žiadne pripojenie",
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
