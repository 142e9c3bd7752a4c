/*
 * Exercises the deals and organizations maps of MainActivity with Geocoder replaced by the
 * AddressGeocoder shadow, so addresses are predictable and the no-result and offline cases can be
 * forced. Under this setup the map views are ViewGroups whose children are marker TextViews
 * showing each title. A shared helper taps a marker, checks the info panel and the geo navigation
 * intent, hides the panel by tapping the map, and opens the detail. Further tests cover a session
 * that ends after a map was left, and CustomInfoWindowAdapter showing the address it was given.
 */
package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import sk.branonia.centrumdobrovolnictva.Activities.LoginActivity;
import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Adapters.CustomInfoWindowAdapter;
import sk.branonia.centrumdobrovolnictva.Adapters.SaveSharedPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsTest.AddressGeocoder.class)
public class MapsTest {

    /** The host's geocoder, answering each location with an address made of its coordinates, none, or failing offline. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * These static flags are shared by every shadow instance and outlive a test, which is why
         * setUp resets both.
         */
        static boolean offline, unknown;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (offline) {
                throw new IOException("offline");
            }
            if (unknown) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            // Locale.ROOT keeps a dot as the decimal separator in any default locale. For example,
            // 49.2231 and 18.7394 become "Adresa 49.2231, 18.7394".
            address.setAddressLine(0, String.format(Locale.ROOT, "Adresa %.4f, %.4f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    private MainActivity main;

    @Before
    public void logInToTheApp() throws Exception {
        AddressGeocoder.offline = AddressGeocoder.unknown = false;
        startServer();
        main = logIn(null);
    }

    /**
     * Waits until the map view exists and has exactly the expected number of marker children, so
     * every marker has been placed before the test taps one.
     */
    private ViewGroup openMap(int button, int map, int markers) throws Exception {
        main.findViewById(button).performClick();
        waitUntil(() -> main.findViewById(map) != null && ((ViewGroup) main.findViewById(map)).getChildCount() == markers);
        return main.findViewById(map);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Leaves the panel open on the given marker with its detail button pressed, so each caller
     * only has to wait for its own detail fragment.
     */
    private void checkPanelAndNavigation(ViewGroup map, int marker, String title, String address) {
        View panel = main.findViewById(R.id.layoutForOrgOnClick);
        assertEquals(title, ((TextView) map.getChildAt(marker)).getText().toString());
        map.getChildAt(marker).performClick();
        assertTrue(panel.isShown());
        assertEquals(title, text(R.id.dealNameField_DealsMap));
        assertEquals(address, text(R.id.dealadressField_DealsMap));

        main.findViewById(R.id.navigateButton_DealsMap).performClick();
        Intent navigation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        assertEquals("geo", navigation.getData().getScheme());
        // The backreferences \1 and \2 require the query coordinates to repeat the ones before
        // "?", and Pattern.quote keeps the title's characters literal. A match looks like
        // "48.17,17.07?q=48.17,17.07(Útulok Nádej)".
        assertTrue(navigation.getData().getSchemeSpecificPart().matches("(\\d+\\.\\d+),(\\d+\\.\\d+)\\?q=\\1,\\2\\(" + Pattern.quote(title) + "\\)"));

        // Tapping the map hides the panel. The marker is tapped again because the detail button
        // sits in that panel.
        map.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        map.getChildAt(marker).performClick();
        main.findViewById(R.id.getDetailButton_DealsMap).performClick();
    }

    @Test
    public void theDealsMapMarksEachDealWithCoordinates() throws Exception {
        // The deals map shows 3 markers; the marker at index 1 is "Čítanie seniorom", and its
        // address is built from its coordinates.
        ViewGroup map = openMap(R.id.dealsMapButton_MainActivity, R.id.mapViewDeals, 3);
        checkPanelAndNavigation(map, 1, "Čítanie seniorom", "Adresa 49.2231, 18.7394");
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("AboutDealTAG") != null);
        assertEquals("Čítanie seniorom", ((TextView) main.getFragmentManager().findFragmentByTag("AboutDealTAG").getView()
                .findViewById(R.id.ponukaName_AboutDeals)).getText().toString());
    }

    @Test
    public void theOrganizationsMapMarksEachOrganizationWithCoordinates() throws Exception {
        ViewGroup map = openMap(R.id.organizationsMapButton_MainActivity, R.id.mapView, 2);
        checkPanelAndNavigation(map, 0, "Útulok Nádej", "Adresa 48.1700, 17.0700");
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("AboutOrgTAG") != null);
        assertEquals("Útulok Nádej", ((TextView) main.getFragmentManager().findFragmentByTag("AboutOrgTAG").getView()
                .findViewById(R.id.nazovOrg_AboutOrg)).getText().toString());
    }

    @Test
    public void organizationsWithoutAnAddressAreStillMarked() throws Exception {
        // An empty geocoder answer leaves the address field as "". With the geocoder then offline
        // (IOException), reopening the map must still place both markers.
        AddressGeocoder.unknown = true;
        ViewGroup map = openMap(R.id.organizationsMapButton_MainActivity, R.id.mapView, 2);
        map.getChildAt(0).performClick();
        assertEquals("", text(R.id.dealadressField_DealsMap));

        AddressGeocoder.offline = true;
        main.findViewById(R.id.dealsButton_MainActivity).performClick();
        openMap(R.id.organizationsMapButton_MainActivity, R.id.mapView, 2);
    }

    private void leaveTheMapBeforeTheSessionEnds(int button) throws Exception {
        // Both clicks happen while the test holds the server's monitor, so if the server's replies
        // take that same lock, the map screen is left before its request is answered. The
        // rejection of the stale token then arrives after the map is gone and must still open
        // LoginActivity and finish the activity.
        SaveSharedPreferences.setPrefApitoken(main, "stary-token");
        synchronized (server) {
            main.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.organizationsButton_MainActivity).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aSessionThatEndsAfterTheDealsMapWasLeftStillLogsOut() throws Exception {
        leaveTheMapBeforeTheSessionEnds(R.id.dealsMapButton_MainActivity);
    }

    @Test
    public void aSessionThatEndsAfterTheOrganizationsMapWasLeftStillLogsOut() throws Exception {
        leaveTheMapBeforeTheSessionEnds(R.id.organizationsMapButton_MainActivity);
    }

    @Test
    public void theInfoWindowShowsTheAddressItWasGiven() {
        // The adapter shows the address passed to its constructor, not one looked up from the
        // marker's position.
        Marker marker = new Marker(new MarkerOptions().position(new LatLng(48.1486, 17.1077)).title("Pomoc v útulku pre zvieratá"));
        View info = new CustomInfoWindowAdapter(main, "Pomoc v útulku pre zvieratá", "Hlavná 1, Bratislava").getInfoContents(marker);
        assertEquals("Hlavná 1, Bratislava", ((TextView) info.findViewById(R.id.dealadressField_DealsMap)).getText().toString());
    }
}
