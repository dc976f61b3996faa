package launcher;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.renbevo.base.adapter.TabPagerAdapter;
import com.renbevo.hanfood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/**
 * The start: launches the app from its launcher activity under Robolectric, the way a phone
 * starts it, with the stub API server behind the proxy setting (-Dnoserver=true leaves it off).
 * It does only the host's part: the device has an id, the user taps the first-launch notice and
 * allows the permissions asked for, and the main looper runs until the app settles. Each screen
 * reached is printed with its texts and drawn to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiServer server = Boolean.getBoolean("noserver") ? null : new ApiServer(0);
        if (server != null) {
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        try {
            run(RuntimeEnvironment.getApplication());
        } finally {
            if (server != null) server.close();
        }
    }

    private void run(Application app) throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity intro = launch(launch);

        intro.findViewById(R.id.write_text).performClick();
        Intent asks = shadowOf(app).getNextStartedActivity();
        if (asks != null) {
            // The app asks for permissions: the user allows them.
            Activity asking = launch(asks);
            ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            shadowOf(app).clearNextStartedActivities();   // the system's permission dialog
        }
        // The intro finishes when it opens the main screen, and when the start fails.
        Host.runUntil(intro::isFinishing);
        Intent main = shadowOf(app).getNextStartedActivity();
        if (main == null) {
            fail("the start ended on " + intro.getClass().getSimpleName() + (intro.isFinishing() ? " (finished)" : "")
                    + ", last toast: " + ShadowToast.getTextOfLatestToast());
        }

        Activity mainActivity = launch(main);
        final RecyclerView row1 = (RecyclerView) mainActivity.findViewById(R.id.recyclerView_Menu1);
        final RecyclerView row2 = (RecyclerView) mainActivity.findViewById(R.id.recyclerView_Menu2);
        boolean filled = Host.runUntil(() -> row1.getAdapter() != null && row1.getAdapter().getItemCount() > 0
                && row2.getAdapter() != null && row2.getAdapter().getItemCount() > 0);
        Host.run(2000);   // the other tabs and the images settle
        ViewPager pager = (ViewPager) mainActivity.findViewById(R.id.viewpager);
        TabLayout tabs = (TabLayout) mainActivity.findViewById(R.id.tabs);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Host.run(300);
            System.out.println("  tab " + i + " \"" + tabs.getTabAt(i).getText() + "\": "
                    + Host.texts(((TabPagerAdapter) pager.getAdapter()).getItem(i).getView()));
            System.out.println("  -> " + Host.screenshot(mainActivity, "main-tab" + i));
        }
        assertTrue("the home screen's first two rows were not filled from the server", filled);
        System.out.println("START OK: " + mainActivity.getClass().getName() + " is up with " + tabs.getTabCount() + " tabs");
    }

    /** Starts the activity the intent names, as the system would, and shows what it displays. */
    private static Activity launch(Intent intent) throws Exception {
        Activity activity = Host.start(intent);
        Host.run(300);
        System.out.println("SCREEN " + activity.getClass().getName() + ": " + Host.texts(activity.getWindow().getDecorView()));
        System.out.println("  -> " + Host.screenshot(activity, activity.getClass().getSimpleName()));
        return activity;
    }
}
