/*
 * Robolectric tests for the mayor, region, map and settings screens. mayor() opens launcher row 5
 * and waits until the gallery grid has an adapter, the sign that the background load has ended.
 * firstPlace() reads the first marker of the first overlay on a screen's map. The region test
 * grants the location permission and sets a last known GPS location before the screen opens,
 * because the route it builds starts from there. Tests that stop the server restart it in a
 * finally block.
 */
package com.torlavan.bel.belediye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.torlavan.bel.belediye.bolu.R;
import com.torlavan.bel.maps.SimpleItemizedOverlay;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.taptwo.android.widget.ViewFlow;

/** The mayor's page and messages, region introduction, map, about and settings. */
@RunWith(RobolectricTestRunner.class)
public class MayorRegionTest extends AppTestSupport {

    static BaskanActivity mayor() throws Exception {
        BaskanActivity mayor = (BaskanActivity) openRow(launch(), R.id.tableView, 5);
        waitFor(() -> ((GridView) mayor.findViewById(R.id.gridViewGallery)).getAdapter() != null);
        return mayor;
    }

    static OverlayItem firstPlace(Activity screen) {
        MapView map = (MapView) screen.findViewById(R.id.mapView);
        // Expects the first overlay to be a SimpleItemizedOverlay that holds at least one item.
        return ((SimpleItemizedOverlay) map.getOverlays().get(0)).getItem(0);
    }

    @Test
    public void mayorGalleryOpensItsImages() throws Exception {
        BaskanActivity mayor = mayor();
        GridView grid = (GridView) mayor.findViewById(R.id.gridViewGallery);
        assertEquals(2, grid.getAdapter().getCount());
        Activity detail = openItem(mayor, grid, 0);
        // The detail's ViewFlow holds two pages for the first gallery item.
        assertEquals(2, ((ViewFlow) detail.findViewById(R.id.viewflow)).getAdapter().getCount());
    }

    @Test
    public void mayorPageShowsTheCachedAnswerWhenTheServiceFails() throws Exception {
        // The first call loads the page while the server is running, so an answer exists before
        // the server stops.
        mayor();
        server.stop();
        try {
            // The second mayor() opens a new screen, which still gets an adapter with two items
            // after the server is stopped.
            assertEquals(2, ((GridView) mayor().findViewById(R.id.gridViewGallery)).getAdapter().getCount());
        } finally {
            server.start();
        }
    }

    @Test
    public void cameraPhotoIsShownAndAttachedToTheMessage() throws Exception {
        BaskanActivity mayor = mayor();
        mayor.img1.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(mayor).getNextStartedActivityForResult().intent;
        // The camera intent names its output file through EXTRA_OUTPUT, and the test writes a real
        // image to that path.
        String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        Files.copy(Paths.get("stubs/municipality/data/image.png"), Paths.get(photo));
        // The result carries no data intent, so the screen has to read the photo from the path it
        // chose.
        shadowOf(mayor).receiveResult(camera, Activity.RESULT_OK, null);
        // The new photo is expected at index 1 of mImageList.
        assertEquals(photo, mayor.mImageList.get(1));
    }

    @Test
    public void messageToTheMayorIsCheckedSentAndListed() throws Exception {
        BaskanActivity mayor = mayor();
        // The send form is opened by passing the options menu item on, the same path a menu tap
        // takes.
        mayor.onOptionsItemSelected(mayor.mMenu.findItem(R.id.menu_baskan_mesaj_gonder));
        mayor.btnMesajGonder.performClick();
        assertEquals("Mesaj Türü seçiniz.", ShadowToast.getTextOfLatestToast());

        // Context menu item 6 selects the message type shown in the label.
        mayor.onContextItemSelected(new RoboMenuItem(6));
        assertEquals("Şikayet", mayor.lblMesajTuru.getText().toString());
        mayor.btnMesajGonder.performClick();
        // Once a type is chosen, an empty message is the next thing refused.
        assertEquals("Mesaj giriniz.", ShadowToast.getTextOfLatestToast());

        mayor.txtMesaj.setText("Sokak lambası yanmıyor");
        mayor.btnMesajGonder.performClick();
        // The sent-count label reaching 1 is the sign that the send finished.
        waitFor(() -> "1".equals(mayor.lblGonderilenMesajSayisi.getText().toString()));
        assertEquals("1", mayor.lblGonderilenMesajSayisi.getText().toString());
        assertEquals("İşleminiz başarıyla yapıldı",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void regionFillsPanelsFontAndMap() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.5);
        here.setLongitude(31.5);
        // The permission and location are set before the screen opens, because the screen reads
        // them while it loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        BolgeTanitmaActivity region = (BolgeTanitmaActivity) openRow(launch(), R.id.tableView, 6);
        // mEnlem being set is the sign that the place data has arrived.
        waitFor(() -> region.mEnlem != null);
        assertEquals("Örnekköy", firstPlace(region).getTitle());
        int size = region.webViewTarihce.getSettings().getDefaultFontSize();
        region.imgFontInc1.performClick();
        // Each tap changes the history page's default font size by one: +1 then -2 leaves size -
        // 1.
        assertEquals(size + 1, region.webViewTarihce.getSettings().getDefaultFontSize());
        region.imgFontDec1.performClick();
        region.imgFontDec1.performClick();
        assertEquals(size - 1, region.webViewTarihce.getSettings().getDefaultFontSize());

        region.onOptionsItemSelected(region.mMenu.findItem(R.id.menu_bolgetanitma_harita));
        Intent route = shadowOf(region).getNextStartedActivity();
        // The options map item starts a geo intent at the place, with four decimals.
        assertTrue(route.getDataString().startsWith("geo:40.7350,31.6060"));

        region.mapBut.performClick();
        // The map button instead asks for a route from the last known location 40.5,31.5 to the
        // same place, written without trailing zeros (40.7350 becomes 40.735).
        assertTrue(shadowOf(region).getNextStartedActivity().getDataString()
                .contains("saddr=40.5,31.5&daddr=40.735,31.606"));
    }

    @Test
    public void mapShowsTheGivenPoint() throws Exception {
        Intent intent = new Intent(launch(), MapViewActivity.class);
        // The coordinates arrive as strings with a decimal comma.
        intent.putExtra("adi", "Belediye Binası").putExtra("enlem", "40,7356").putExtra("boylam", "31,6089");
        Activity map = start(intent);
        OverlayItem place = firstPlace(map);
        assertEquals("Belediye Binası", place.getTitle());
        // 40,7356 is read as 40.7356 degrees, which is 40735600 in millionths of a degree.
        assertEquals(40735600, place.getPoint().getLatitudeE6());
    }

    @Test
    public void settingsRowsOpenProfileAboutAndInfo() throws Exception {
        // Launcher row 10 opens settings, which has two tables; row 0 of tableView1 opens the
        // profile.
        Activity settings = openRow(launch(), R.id.tableView, 10);
        Activity profile = openRow(settings, R.id.tableView1, 0);
        // The profile screen is started with the extra activ set to "1".
        assertEquals("1", profile.getIntent().getStringExtra("activ"));
        assertTrue(openRow(settings, R.id.tableView, 0) instanceof AkosHakkindaActivity);
        TextView info = (TextView) openRow(settings, R.id.tableView, 1).findViewById(R.id.lblCaption);
        assertNotNull(info);
        // The caption of the info row begins with the app name.
        assertTrue(info.getText().toString().startsWith(settings.getString(R.string.app_name)));
    }
}
