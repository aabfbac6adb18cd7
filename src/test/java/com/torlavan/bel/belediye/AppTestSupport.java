package com.torlavan.bel.belediye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.util.function.BooleanSupplier;
import municipality.ServiceServer;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the service stand-in once and drives the app from its launcher, as a user would. */
public abstract class AppTestSupport {
    static ServiceServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ServiceServer(new File("stubs/municipality/data"), System.getProperty("stub.keystore"));
            server.start();
        }
    }

    /** The activity that the manifest's launcher intent names, created and shown. */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the launcher's row and opens the screen that it starts. */
    static Activity open(Activity from, View clicked) throws Exception {
        clicked.performClick();
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next);
    }

    static Activity openRow(Activity from, int id, int row) throws Exception {
        return open(from, ((ViewGroup) from.findViewById(id)).getChildAt(row));
    }

    /** Clicks a list's item as a user would and opens the screen that it starts. */
    static Activity openItem(Activity from, AdapterView<?> list, int position) throws Exception {
        View row = list.getAdapter().getView(position, null, list);
        list.getOnItemClickListener().onItemClick(list, row, position, position);
        idle();
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background calls have answered. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** Every text the view shows, one line each. */
    static String text(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(text(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }
}
