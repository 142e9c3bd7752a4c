/*
 * Each show method puts a freshly built fragment into the single frame layout, so only one screen
 * lives there at a time. The dealID taken from the starting intent is handed to the deals fragment
 * every time that fragment is shown, until setDealID changes it. onCreate shows the deals straight
 * away, passing null where a clicked view would go. The interaction callbacks of all seven
 * fragment listener interfaces end in one shared method.
 */
package sk.branonia.centrumdobrovolnictva.Activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;
import sk.branonia.centrumdobrovolnictva.Fragments.AboutDealsFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.AboutOrganizationFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.DealsMapFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.MainDBDealsFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.OrganizationListFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.OrganizationMapsFragment;
import sk.branonia.centrumdobrovolnictva.Fragments.ProfileFragment;
import sk.branonia.centrumdobrovolnictva.R;

/**
 * Hosts every screen after login; the buttons under the toolbar switch between them.
 * Started with a "dealID" extra, it opens that deal once the deals list has loaded.
 */
public class MainActivity extends FragmentActivity implements MainDBDealsFragment.OnFragmentInteractionListener,
        AboutDealsFragment.OnFragmentInteractionListener, DealsMapFragment.OnFragmentInteractionListener,
        OrganizationListFragment.OnFragmentInteractionListener, AboutOrganizationFragment.OnFragmentInteractionListener,
        OrganizationMapsFragment.OnFragmentInteractionListener, ProfileFragment.OnFragmentInteractionListener {

    /**
     * Holds null when the activity was started without the extra. Reopening the deals passes the
     * same value again unless a fragment changes it through setDealID.
     */
    private String dealID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setActionBar((Toolbar) findViewById(R.id.toolbar));
        dealID = getIntent().getStringExtra("dealID");
        showDeals(null);
    }

    public void showDeals(View button) {
        // The user id is read from shared preferences, which LoginActivity writes after a
        // successful login, so it is expected to be stored before this runs.
        show(MainDBDealsFragment.newInstance(SaveSharedPreferences.getPrefUserid(this), dealID));
    }

    public void showDealsMap(View button) {
        show(DealsMapFragment.newInstance());
    }

    public void showOrganizations(View button) {
        show(OrganizationListFragment.newInstance());
    }

    public void showOrganizationsMap(View button) {
        show(OrganizationMapsFragment.newInstance());
    }

    // the profile downloads the user itself, with the lists that its dialogs need
    public void showProfile(View button) {
        show(new ProfileFragment());
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment sits in the frame before adding the new one. Nothing
        // is added to a back stack, so Back leaves the activity instead of returning to the
        // previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_MainActivity, fragment).commit();
    }

    public void setDealID(String dealID) {
        this.dealID = dealID;
    }

    /**
     * Clears every stored preference, then starts LoginActivity from the given context. This
     * activity is not finished here.
     */
    public void logout(Context context) {
        SaveSharedPreferences.deleteSharedPreferences(context);
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Every fragment listener interface this activity implements lands here, and it does nothing.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
