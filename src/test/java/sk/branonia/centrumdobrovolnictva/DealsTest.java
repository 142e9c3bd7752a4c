/*
 * Drives the deals list of MainActivity under Robolectric against a test server whose JSON data
 * the tests read and edit through server.data. Every test starts from a freshly started server and
 * a logged-in activity, with the deals ListView captured in setUp. Tests that change server data
 * make the app load it again by a pull gesture or a new login. Asynchronous results are awaited
 * with waitUntil. The filter dialog, search view, detail fragment tagged AboutDealTAG, reply
 * dialog and image slideshow are reached through menu actions and clicks. Expected titles and
 * counts come from the four deals the server serves by default.
 */
package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;
import sk.branonia.centrumdobrovolnictva.Fragments.MainDBDealsFragment;

@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    private MainActivity main;
    private ListView deals;

    /**
     * The server is started before logging in so each test sees the default deals; the list can
     * only be looked up once login has opened MainActivity.
     */
    @Before
    public void logInToTheDeals() throws Exception {
        startServer();
        main = logIn(null);
        deals = deals(main);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
     * position can be read even if it was never drawn.
     */
    private String title(int position) {
        return ((TextView) deals.getAdapter().getView(position, null, deals).findViewById(R.id.nameOrgField_DealsList)).getText().toString();
    }

    /**
     * Clicking a row adds the detail fragment later, so the method waits for the AboutDealTAG
     * fragment before returning its view.
     */
    private View openDeal(int position) throws Exception {
        deals.performItemClick(deals.getChildAt(position), position, position);
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("AboutDealTAG") != null);
        return main.getFragmentManager().findFragmentByTag("AboutDealTAG").getView();
    }

    @Test
    public void theListShowsEachDealWithStarsLocationsAndWorkAreas() {
        // Position 2 is "Čistenie lesa", which has two locations and two work areas; the list row
        // joins them with "\n" and no trailing newline, and shows the two-star image.
        View row = deals.getAdapter().getView(2, null, deals);
        assertEquals("Čistenie lesa", text(row, R.id.nameOrgField_DealsList));
        assertEquals("Bratislava\nŽilina", text(row, R.id.lokalitaField_DealsListFragment));
        assertEquals("Životné prostredie\nSociálna oblasť", text(row, R.id.oblastField_DealsListFragment));
        assertEquals(R.drawable.hviezdicky2, shadowOf(((ImageView) row.findViewById(R.id.ratingOrgImageView_DealsList)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void searchingFindsATitleTypedWithoutItsAccents() throws Exception {
        Menu menu = shadowOf(main).getOptionsMenu();
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("CITANIE", false);
        waitUntil(() -> deals.getCount() == 1);
        assertEquals("Čítanie seniorom", title(0));
    }

    @Test
    public void theFilterDialogNarrowsTheListAndCancelBringsAllBack() throws Exception {
        Menu menu = shadowOf(main).getOptionsMenu();
        // Index 0 of each spinner is a placeholder such as "-Lokalita-", so index 1 is the first
        // real location. Bratislava together with duration index 2 leaves one deal.
        menu.performIdentifierAction(R.id.action_filter, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Spinner locations = dialog.findViewById(R.id.locationTypeSpinner_Filter);
        assertEquals("-Lokalita-", locations.getItemAtPosition(0).toString());
        locations.setSelection(1);
        assertEquals("Bratislava", locations.getSelectedItem().toString());
        ((Spinner) dialog.findViewById(R.id.dlzkaCinnostiTypeSpinner_Filter)).setSelection(2);
        dialog.findViewById(R.id.filterButton_Filter).performClick();
        waitUntil(() -> deals.getCount() == 1);
        assertEquals("Čistenie lesa", title(0));

        // When the dialog is opened again it still shows the last choice (position 1). Setting the
        // location and duration back to 0 removes those limits, and work area 2 with the text
        // "cit" is used instead.
        menu.performIdentifierAction(R.id.action_filter, 0);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        Spinner locationsAgain = dialog.findViewById(R.id.locationTypeSpinner_Filter);
        assertEquals(1, locationsAgain.getSelectedItemPosition());
        locationsAgain.setSelection(0);
        ((Spinner) dialog.findViewById(R.id.dlzkaCinnostiTypeSpinner_Filter)).setSelection(0);
        Spinner workAreas = dialog.findViewById(R.id.oblastTypeSpinner_Filter);
        workAreas.setSelection(2);
        assertEquals("Sociálna oblasť", workAreas.getSelectedItem().toString());
        ((EditText) dialog.findViewById(R.id.editText_Filter)).setText("cit");
        dialog.findViewById(R.id.filterButton_Filter).performClick();
        // The list already holds one row from the first filter, so waiting on the count alone
        // would pass at once; the title check makes the wait last until the new result is shown.
        waitUntil(() -> deals.getCount() == 1 && "Čítanie seniorom".equals(title(0)));

        menu.performIdentifierAction(R.id.action_filter, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelFilter_Filter).performClick();
        // Cancel clears every limit, so all four deals come back.
        waitUntil(() -> deals.getCount() == 4);
    }

    /**
     * Sets only location and work area, leaving the other spinners as they are; 0 on either one
     * means no limit on that field.
     */
    private void filter(int location, int workArea) {
        shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_filter, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) dialog.findViewById(R.id.locationTypeSpinner_Filter)).setSelection(location);
        ((Spinner) dialog.findViewById(R.id.oblastTypeSpinner_Filter)).setSelection(workArea);
        dialog.findViewById(R.id.filterButton_Filter).performClick();
    }

    @Test
    public void theFilterLeavesOutDealsThatLackTheChosenLocationOrWorkArea() throws Exception {
        // Deal 3 loses all its locations and deal 0 loses its work areas. The current adapter is
        // kept so the test can wait until the pull installs a new one, which proves the edited
        // data is loaded before the filter runs.
        server.data.getAsJsonArray("deals").get(3).getAsJsonObject().add("locations", new JsonArray());
        server.data.getAsJsonArray("deals").get(0).getAsJsonObject().remove("works_section");
        ListAdapter loaded = deals.getAdapter();
        pull();
        waitUntil(() -> deals.getAdapter() != loaded);
        // Location 1 (Bratislava) keeps deal 0, "Pomoc v útulku pre zvieratá", which has no work
        // areas now, and drops deal 3, which has no locations. Work area 2 then drops deal 0
        // because it has no works_section.
        filter(1, 0);
        waitUntil(() -> deals.getCount() == 2 && title(0).equals("Pomoc v útulku pre zvieratá") && title(1).equals("Čistenie lesa"));
        filter(0, 2);
        waitUntil(() -> deals.getCount() == 2 && title(0).equals("Čítanie seniorom") && title(1).equals("Čistenie lesa"));
    }

    @Test
    public void theFilterOpensBeforeItsListsHaveArrived() throws Exception {
        // Lets the logged-in activity finish loading its work-area and location lists before the
        // server is restarted and stopped. The activity built next therefore starts with no server
        // behind it.
        waitUntil(() -> read(MainDBDealsFragment.class, "workTypes1") != null && read(MainDBDealsFragment.class, "locationTypes1") != null);
        startServer();
        server.stop();
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> "Žiadne pripojenie".equals(ShadowToast.getTextOfLatestToast()));
        Menu menu = shadowOf(offline).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_filter, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // With no server, each spinner holds only its placeholder item. Filtering and cancelling
        // with these must not close the activity.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.locationTypeSpinner_Filter)).getCount());
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.oblastTypeSpinner_Filter)).getCount());
        dialog.findViewById(R.id.filterButton_Filter).performClick();
        menu.performIdentifierAction(R.id.action_filter, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancelFilter_Filter).performClick();
        assertFalse(offline.isFinishing());
    }

    /**
     * Sends one drag gesture, since all three events share the same downTime. The finger moves
     * from y 50 to y 350 over 200 ms, a 300-pixel pull down on the swipe-refresh view.
     */
    private void pull() {
        View swipe = main.findViewById(R.id.swiperefresh);
        long now = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 350, 0));
    }

    @Test
    public void pullingTheListDownReloadsItFromTheServer() throws Exception {
        // Renames deal 0 on the server. After the pull, the list is looked up again with
        // deals(main) instead of the field, and the test waits for both the full count and the new
        // title.
        server.data.getAsJsonArray("deals").get(0).getAsJsonObject().addProperty("title", "Venčenie psov");
        pull();
        waitUntil(() -> deals(main).getCount() == 4 && "Venčenie psov".equals(title(0)));
    }

    @Test
    public void withNoDealsTheListIsEmptyAndTheSessionStays() throws Exception {
        // The server returns no deals. The dialog count is taken after login; 300 ms of real time
        // then passes and the main looper is idled, so any further shown dialog would mean the
        // deals were requested again.
        server.data.add("deals", new JsonArray());
        MainActivity empty = logIn("13");
        int dialogs = ShadowDialog.getShownDialogs().size();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, deals(empty).getCount());
        assertFalse(empty.isFinishing());
        assertEquals("the deals are not asked for again", dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aDealShowsEveryFieldItHasAndItsContactPerson() throws Exception {
        // Deal 0 fills every field. In the detail view each location and work area ends with "\n",
        // unlike the list row. It has skills and a minimum age but no properties, so the
        // properties row is GONE.
        View deal = openDeal(0);
        assertEquals("Pomoc v útulku pre zvieratá", text(deal, R.id.ponukaName_AboutDeals));
        assertEquals("Venčenie psov a starostlivosť o mačky.", text(deal, R.id.ponukaInfo_AboutDeals));
        assertEquals("Útulok Nádej", text(deal, R.id.menoOrgField_AboutDeals));
        assertEquals("Bratislava\n", text(deal, R.id.lokalitaField_AboutDeals));
        assertEquals("Ochrana zvierat\n", text(deal, R.id.oblastField_AboutDeals));
        assertEquals("2026-01-10", text(deal, R.id.zaciatokAktivityField_AboutDeals));
        assertEquals("2026-06-30", text(deal, R.id.koniecAktivityField_AboutDeals));
        assertEquals("Dlhodobá", text(deal, R.id.dlzkaCinnostiField_AboutDeals));
        assertEquals("Pravidelná", text(deal, R.id.frekvenciaCinnostiField_AboutDeals));
        assertEquals("Skupinová", text(deal, R.id.druhCinnostiField_AboutDeals));
        assertEquals(R.drawable.hviezdicky3, shadowOf(((ImageView) deal.findViewById(R.id.starsOrgImage_AboutDeals)).getDrawable()).getCreatedFromResId());
        assertTrue(deal.findViewById(R.id.schopnostiRow_DealFragment).isShown());
        assertEquals("Trpezlivosť", text(deal, R.id.schopnostiField_AboutDeals));
        assertEquals("15", text(deal, R.id.minVekField_AboutDeals));
        assertEquals(View.GONE, deal.findViewById(R.id.vlastnostiRow_DealFragment).getVisibility());
        assertEquals("Eva Horváthová", text(deal, R.id.menoField_AboutDeals));
        assertEquals("eva@utulok.example", text(deal, R.id.emailField_AboutDeals));
        assertEquals("0901 111 222", text(deal, R.id.telefonField_AboutDeals));
    }

    @Test
    public void rowsAndTheContactPersonThatADealLacksAreHidden() throws Exception {
        // Deal 1 has a duration but no frequency, kind or skills, so those rows are GONE. As the
        // test's name says, textView56 and tableLayout3 are the contact person's parts and are
        // hidden for this deal.
        View deal = openDeal(1);
        assertEquals("Krátkodobá", text(deal, R.id.dlzkaCinnostiField_AboutDeals));
        assertEquals(View.GONE, deal.findViewById(R.id.frekvenciaCinnostiTableRow_AboutDeal).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.druhCinnostiTableRow_AboutDeal).getVisibility());
        assertEquals("Empatia", text(deal, R.id.vlastnostiField_AboutDeals));
        assertEquals(View.GONE, deal.findViewById(R.id.schopnostiRow_DealFragment).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.textView56).getVisibility());
        assertEquals(View.GONE, deal.findViewById(R.id.tableLayout3).getVisibility());
    }

    @Test
    public void aReplyIsSentToTheServer() throws Exception {
        // The dialog repeats the deal's title. The stored reply carries user_id "1", the id
        // LoginTest shows is saved for jana, and job_id "11" for deal 0, and the dialog closes
        // after sending.
        openDeal(0).findViewById(R.id.odpovedatNaPonukuButton_AboutDeal).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pomoc v útulku pre zvieratá", text(dialog.getWindow().getDecorView(), R.id.nazovPonuky_jobReplyDialog));
        ((EditText) dialog.findViewById(R.id.jobReplySprava)).setText("Rada pomôžem.");
        dialog.findViewById(R.id.OdoslatOdpoved_JobReply).performClick();
        waitUntil(() -> "Správa odoslaná".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject reply = server.data.getAsJsonArray("replies").get(0).getAsJsonObject();
        assertEquals("1", reply.get("user_id").getAsString());
        assertEquals("11", reply.get("job_id").getAsString());
        assertEquals("Rada pomôžem.", reply.get("message").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aReplyAnsweredAfterTheDealWasLeftIsStillSent() throws Exception {
        // Sends with an empty message and leaves the detail fragment at once. The request must
        // still reach the server, and the dialog must still close.
        openDeal(0).findViewById(R.id.odpovedatNaPonukuButton_AboutDeal).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.OdoslatOdpoved_JobReply).performClick();
        main.getFragmentManager().popBackStackImmediate();
        waitUntil(() -> !dialog.isShowing());
        assertEquals(1, server.data.getAsJsonArray("replies").size());
    }

    @Test
    public void tappingTheDealImageShowsItFullScreen() throws Exception {
        // Tapping the image opens a DialogFragment tagged "slideshow". Its "images" argument holds
        // the deal's large logo URL as a single string.
        openDeal(0).findViewById(R.id.obrazokImage_AboutDeals).performClick();
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("slideshow") != null);
        DialogFragment image = (DialogFragment) main.getFragmentManager().findFragmentByTag("slideshow");
        assertEquals("http://www.ngo-portal.example/images/stories/com_easyjobs/logos/large/utulok.jpg", image.getArguments().getString("images"));
        assertTrue(image.getDialog().isShowing());
    }

    @Test
    public void startedWithADealIdTheAppOpensThatDeal() throws Exception {
        // logIn("13") opens the deal with id 13, which is "Čistenie lesa". The fragment is added
        // before its view exists, hence the second wait.
        MainActivity opened = logIn("13");
        waitUntil(() -> opened.getFragmentManager().findFragmentByTag("AboutDealTAG") != null);
        Fragment deal = opened.getFragmentManager().findFragmentByTag("AboutDealTAG");
        waitUntil(() -> deal.getView() != null);
        assertEquals("Čistenie lesa", text(deal.getView(), R.id.ponukaName_AboutDeals));
    }
}
