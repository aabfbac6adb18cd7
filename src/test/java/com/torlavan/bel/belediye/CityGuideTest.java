/*
 * Robolectric tests that walk the city guide by tapping table rows and list items, waiting after
 * each tap until the next screen has filled from the server. loaded() and list() are the two
 * waits: one for a table with rows, one for a list whose adapter has items. Each returns what it
 * waited on, so calls can be chained. The last test stops the server and restarts it in a finally
 * block, so the server runs again even when an assertion fails.
 */
package com.torlavan.bel.belediye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import com.torlavan.bel.belediye.bolu.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The city guide from its categories down to a place, and the on-duty pharmacies. */
@RunWith(RobolectricTestRunner.class)
public class CityGuideTest extends AppTestSupport {

    /**
     * Returns the same screen once its tableView holds at least one row, so text checks never read
     * a table the background load has not filled yet.
     */
    static Activity loaded(Activity screen) throws Exception {
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.tableView);
        waitFor(() -> rows.getChildCount() > 0);
        return screen;
    }

    static ListView list(Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter stays null until the load ends, so it is checked first; requiring a count
        // above zero also rejects an empty answer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void categoryGroupAndTypeLeadToThePlace() throws Exception {
        // Launcher row 7 opens the guide. The expected text puts the on-duty pharmacies entry
        // first, so the categories start at index 1.
        Activity guide = loaded(openRow(launch(), R.id.tableView, 7));
        assertEquals("NÖBETÇİ ECZANELER\nSağlık\nEğitim\n", text(guide.findViewById(R.id.tableView)));
        Activity groups = loaded(openRow(guide, R.id.tableView, 1));
        assertEquals("Hastaneler\nSağlık Ocakları\n", text(groups.findViewById(R.id.tableView)));
        Activity types = loaded(openRow(groups, R.id.tableView, 0));
        assertEquals("Devlet Hastanesi\nÖzel Hastane\n", text(types.findViewById(R.id.tableView)));
        // Places come in a ListView, not a table, so this step waits through list() instead of
        // loaded().
        Activity places = openRow(types, R.id.tableView, 1);
        ListView list = list(places);
        assertEquals(1, list.getAdapter().getCount());

        ERehberDetailActivity detail = (ERehberDetailActivity) openItem(places, list, 0);
        assertEquals("Özel Şifa Hastanesi", detail.lblName.getText().toString());
        assertEquals("İzzet Baysal Cad. No:20", detail.lblAdress.getText().toString());
        detail.btnCall.performClick();
        // Tapping call first asks for confirmation, with the phone number in the message, instead
        // of dialling at once.
        assertEquals("03740001002 aransın mı?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        detail.btnShowMap.performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        // The map button starts a geo intent with the coordinates to four decimals, and a query
        // that repeats them with the place name in parentheses.
        assertEquals("geo:40.7330,31.6020?q=40.7330,31.6020(Özel Şifa Hastanesi)", route.getDataString());
    }

    @Test
    public void pharmaciesComeOverHttpsAndOpenLikePlaces() throws Exception {
        Activity guide = loaded(openRow(launch(), R.id.tableView, 7));
        Activity pharmacies = openRow(guide, R.id.tableView, 0);
        ListView list = list(pharmacies);
        assertEquals(2, list.getAdapter().getCount());
        ERehberDetailActivity detail = (ERehberDetailActivity) openItem(pharmacies, list, 1);
        assertEquals("Gül Eczanesi", detail.lblName.getText().toString());
        assertEquals("Merkez Mah. Gül Sok. 8", detail.lblAdress.getText().toString());
    }

    @Test
    public void withoutTheServiceGuideAndPharmaciesReportTheError() throws Exception {
        server.stop();
        try {
            Activity guide = openRow(launch(), R.id.tableView, 7);
            waitFor(() -> "Servis bağlantı hatası.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Servis bağlantı hatası.", ShadowToast.getTextOfLatestToast());
            // Clearing the toast means the next wait can only pass on a new toast from the
            // pharmacy list, not on the one just checked.
            ShadowToast.reset();
            // The pharmacy list is started directly, because the guide's rows never loaded and so
            // cannot be tapped.
            Intent pharmacies = new Intent(guide, ERehberList4Activity.class);
            start(pharmacies);
            waitFor(() -> "Servis bağlantı hatası.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Servis bağlantı hatası.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.start();
        }
    }
}
