/*
 * Tests the organizations list opened from MainActivity: its rows, logo loading, search, the sort
 * dialog, the loading progress and the detail fragment. Setup logs in and turns on Picasso logging
 * so image requests can be found in ShadowLog. It then opens the list and waits until the adapter
 * holds the three organizations served by default.
 */
package sk.branonia.centrumdobrovolnictva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.branonia.centrumdobrovolnictva.TestHelper.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sk.branonia.centrumdobrovolnictva.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OrganizationsTest {

    private MainActivity main;
    private ListView organizations;

    @Before
    public void openTheOrganizations() throws Exception {
        startServer();
        main = logIn(null);
        // Picasso is not expected to deliver a real image here, so the logo URL is checked in its
        // log instead.
        Picasso.with(main).setLoggingEnabled(true);
        main.findViewById(R.id.organizationsButton_MainActivity).performClick();
        waitUntil(() -> {
            // The ListView only exists once the fragment is shown, so the field is looked up again
            // on each poll; a lambda may assign a field but not a local.
            organizations = main.findViewById(R.id.orgListView_OrgListFragment);
            return organizations != null && organizations.getAdapter() != null && organizations.getCount() == 3;
        });
    }

    private String title(int position) {
        return ((TextView) organizations.getAdapter().getView(position, null, organizations).findViewById(R.id.nameOrgField_OrgList)).getText().toString();
    }

    @Test
    public void theListShowsTitleLogoAndStars() throws Exception {
        // Row 1 in the default order is "Domov Jeseň" with one star; its logo URL is expected in
        // Picasso's log.
        View row = organizations.getAdapter().getView(1, null, organizations);
        assertEquals("Domov Jeseň", text(row, R.id.nameOrgField_OrgList));
        assertEquals(R.drawable.hviezdicky1, shadowOf(((ImageView) row.findViewById(R.id.ratingOrgImageView_OrgList)).getDrawable()).getCreatedFromResId());
        waitUntil(() -> ShadowLog.getLogsForTag("Picasso").stream()
                .anyMatch(log -> log.msg.contains("http://www.logo-host.example/images/stories/com_easyjobs/logos/large/jesen.png")));
    }

    @Test
    public void searchingByNameWorksWhileTypingAndOnSubmit() throws Exception {
        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // "nadej" has no accent and different case but still matches "Útulok Nádej", while typing.
        // A submitted "JESEN" then narrows the list to "Domov Jeseň".
        search.setQuery("nadej", false);
        waitUntil(() -> organizations.getCount() == 1);
        assertEquals("Útulok Nádej", title(0));
        search.setQuery("JESEN", true);
        waitUntil(() -> organizations.getCount() == 1 && title(0).equals("Domov Jeseň"));
    }

    @Test
    public void theSortDialogOrdersByNameOrByStars() throws Exception {
        Menu menu = shadowOf(main).getOptionsMenu();
        menu.performIdentifierAction(R.id.action_filter, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is checked by default and sorts by stars, highest first: Útulok Nádej has three
        // stars, Domov Jeseň one. Item 0 sorts by name, and the expected order puts Útulok after
        // Zelený, as comparing by character code does, where Ú comes after Z.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> title(0).equals("Domov Jeseň"));
        assertEquals("Zelený les", title(1));
        assertEquals("Útulok Nádej", title(2));

        menu.performIdentifierAction(R.id.action_filter, 0);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> title(0).equals("Útulok Nádej"));
        assertEquals("Zelený les", title(1));
        assertEquals("Domov Jeseň", title(2));
    }

    @Test
    public void whileTheListLoadsItsProgressShowsAndSortingWaits() throws Exception {
        startServer();
        main = logIn(null);
        // AsyncTask work now runs directly on the thread that executes it, not on a background
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Dialog progress;
        // While the server's monitor is held the list is still loading, so the progress dialog
        // shows and the sort dialog is confirmed mid-load. Once released, the progress must close
        // and all three organizations must be listed.
        synchronized (server) {
            main.findViewById(R.id.organizationsButton_MainActivity).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.action_filter, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> !progress.isShowing());
        organizations = main.findViewById(R.id.orgListView_OrgListFragment);
        assertEquals(3, organizations.getCount());
    }

    @Test
    public void tappingAnOrganizationOpensItsDetail() throws Exception {
        // Row 0 in the default order is "Útulok Nádej"; its detail shows three stars and the
        // organization's contact fields.
        organizations.performItemClick(organizations.getChildAt(0), 0, 0);
        waitUntil(() -> main.getFragmentManager().findFragmentByTag("AboutOrgTAG") != null);
        View detail = main.getFragmentManager().findFragmentByTag("AboutOrgTAG").getView();
        assertEquals("Útulok Nádej", text(detail, R.id.nazovOrg_AboutOrg));
        assertEquals(R.drawable.hviezdicky3, shadowOf(((ImageView) detail.findViewById(R.id.standardyKvalityImage_AboutOrg)).getDrawable()).getCreatedFromResId());
        assertEquals("12345678", text(detail, R.id.icoField_AboutOrg));
        assertEquals("Polianky 5, Bratislava", text(detail, R.id.sidloField_AboutOrg));
        assertEquals("02 123 456", text(detail, R.id.phoneNumberTextViewAboutOrg));
        assertEquals("info@utulok.example", text(detail, R.id.emailField_AboutOrg));
        assertEquals("Starostlivosť o opustené zvieratá.", text(detail, R.id.charOrgField_AboutOrg));
    }
}
