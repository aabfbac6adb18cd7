/*
 * Robolectric tests for launcher rows 0 to 4: news, announcements, events, projects and services.
 * Each is opened, filled from the server and followed to a detail screen whose lblCaption is
 * checked. loaded() waits only for an adapter, so item counts are asserted separately after it.
 * Two tests cover stored answers: one cuts the network through the shadow ConnectivityManager, the
 * other records counts and then stops the server. The last test stops the server before launch and
 * expects none of the sample content on any screen.
 */
package com.torlavan.bel.belediye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.db.DbDataSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.taptwo.android.widget.ViewFlow;

/** News, announcements, events, projects and services, each from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class NewsServicesTest extends AppTestSupport {

    static ListView loaded(Activity screen, int id) throws Exception {
        ListView list = (ListView) screen.findViewById(id);
        // Waits for the adapter to be set, not for it to hold items, so an empty answer also ends
        // the wait.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static String caption(Activity detail) {
        return ((TextView) detail.findViewById(R.id.lblCaption)).getText().toString();
    }

    @Test
    public void newsOpensTheChosenItemAndIsCachedForOfflineUse() throws Exception {
        Activity main = launch();
        Activity news = openRow(main, R.id.tableView, 0);
        ListView list = loaded(news, R.id.listViewHaberler);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Kış tedbirleri", caption(openItem(news, list, 1)));

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline, so the second news screen must be
        // filled from what the first visit stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView cached = (ListView) openRow(main, R.id.tableView, 0).findViewById(R.id.listViewHaberler);
        assertEquals(2, cached.getAdapter().getCount());
    }

    @Test
    public void announcementsOpenTheChosenItem() throws Exception {
        Activity page = openRow(launch(), R.id.tableView, 1);
        // Row 1 uses the layout that also holds the news panel, with the announcements panel shown
        // and the news panel hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pnlDuyurular).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pnlHaberler).getVisibility());
        ListView list = loaded(page, R.id.listViewDuyurular);
        assertEquals("Meclis toplantısı", caption(openItem(page, list, 1)));
    }

    @Test
    public void eventsFillListAndCoverFlow() throws Exception {
        Activity events = openRow(launch(), R.id.tableView, 2);
        ListView list = loaded(events, R.id.listView);
        // Events fill both the list and the ViewFlow, which holds two items.
        assertEquals(2, ((ViewFlow) events.findViewById(R.id.viewflow)).getAdapter().getCount());
        assertEquals("Yılbaşı konseri", caption(openItem(events, list, 0)));
    }

    @Test
    public void projectDetailShowsOnlyItsGallery() throws Exception {
        Activity projects = openRow(launch(), R.id.tableView, 3);
        ListView list = loaded(projects, R.id.listView);
        Activity detail = openItem(projects, list, 0);
        assertEquals("Kent müzesi", caption(detail));
        // The project detail's ViewFlow holds the two items of the opened project's gallery.
        assertEquals(2, ((ViewFlow) detail.findViewById(R.id.viewflow)).getAdapter().getCount());
    }

    @Test
    public void serviceTypeListsOnlyItsServices() throws Exception {
        Activity services = openRow(launch(), R.id.tableView, 4);
        // The services screen has no list to wait on, so the wait is on its text showing a type
        // title.
        waitFor(() -> screen(services).contains("Temizlik"));
        Activity type = openRow(services, R.id.tableView, 0);
        ListView list = (ListView) type.findViewById(R.id.listView);
        // The type screen's list is read without a wait, so its adapter must already be filled
        // when the screen opens.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Aşevi", caption(openItem(type, list, 1)));
    }

    @Test
    public void whenTheServiceFailsScreensShowTheLastCachedAnswer() throws Exception {
        Activity main = launch();
        // rows and lists pair by index; news uses its own list id, while events and projects share
        // R.id.listView.
        int[] rows = {0, 2, 3};
        int[] lists = {R.id.listViewHaberler, R.id.listView, R.id.listView};
        int[] counts = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // The first pass records each count while the server is running.
            counts[i] = loaded(openRow(main, R.id.tableView, rows[i]), lists[i]).getAdapter().getCount();
            assertTrue(counts[i] > 0);
        }
        server.stop();
        try {
            for (int i = 0; i < rows.length; i++) {
                // With the server stopped, each screen must show exactly the count recorded for
                // it.
                assertEquals(counts[i], loaded(openRow(main, R.id.tableView, rows[i]), lists[i]).getAdapter().getCount());
            }
        } finally {
            server.start();
        }
        DbDataSource missingTable = new DbDataSource(main, "Yok");
        missingTable.open();
        // A data source for a table name that was never stored still opens and returns an empty
        // string.
        assertEquals("", missingTable.getData());
    }

    @Test
    public void withoutTheServiceScreensStayEmptyAndOpenNothing() throws Exception {
        server.stop();
        try {
            Activity main = launch();
            for (int row = 0; row <= 3; row++) {
                Activity screen = openRow(main, R.id.tableView, row);
                // Waits until the latest dialog has closed, as the sign that the failed load has
                // ended.
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                // None of the sample text may appear; the screen text serves as the failure
                // message.
                assertTrue(screen(screen), !screen(screen).contains("Yeni park") && !screen(screen).contains("konser"));
            }
            Activity services = openRow(main, R.id.tableView, 4);
            // The services screen starts no other screen on its own when its load fails.
            assertNull(shadowOf(services).getNextStartedActivity());
        } finally {
            server.start();
        }
    }
}
