/*
 * Starts the app through the manifest's launcher intent under Robolectric and prints all visible
 * text. It then checks that the first screen is MainActivity and shows the Haberler, E-Belediye
 * and Ayarlar rows. The base class starts the service server before the test runs.
 */
package com.torlavan.bel.belediye;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: the launcher screen, printed. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {
    @Test
    public void launcherShowsTheTopLevelScreens() throws Exception {
        Activity main = launch();
        String shown = screen(main);
        System.out.println(shown);
        assertTrue(main instanceof MainActivity);
        // These titles are the first, ninth and last rows that MainActivity adds, so the check
        // covers both ends of the table.
        assertTrue(shown.contains("Haberler") && shown.contains("E-Belediye") && shown.contains("Ayarlar"));
    }
}
