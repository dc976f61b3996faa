/*
 * Checks that a push message sent to FcmListenerService becomes a notification and raises the
 * stored badge count, unless push is off or the current time falls inside the stored quiet hours,
 * and that AdActivity closes when it has no ad. Tests change preferences through AppConfig and
 * then call push, which reads back every notification posted so far.
 */
package com.renbevo.base.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.renbevo.base.AppConfig;
import com.renbevo.base.ui.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setupService creates the service as the platform would; idling the main looper runs any work
     * it posted before the notifications are read.
     */
    private List<Notification> push(String msg) {
        Robolectric.setupService(FcmListenerService.class).onMessageReceived(new RemoteMessage(Collections.singletonMap("msg", msg)));
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds all notifications of the test so far, so counts grow across calls.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Quiet hours from now plus startOffset minutes to now plus endOffset minutes (clock times). */
    private void quietHours(int startOffset, int endOffset) {
        // The flag turns quiet hours on; the hour and minute of each end are stored under separate
        // keys.
        AppConfig.setSetting(context, "방해시간", true);
        Calendar start = Calendar.getInstance();
        // Negative offsets roll back across midnight, so −60 at 00:30 stores 23:30.
        start.add(Calendar.MINUTE, startOffset);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MINUTE, endOffset);
        AppConfig.setTimer(context, "시작시", start.get(Calendar.HOUR_OF_DAY));
        AppConfig.setTimer(context, "시작분", start.get(Calendar.MINUTE));
        AppConfig.setTimer(context, "종료시", end.get(Calendar.HOUR_OF_DAY));
        AppConfig.setTimer(context, "종료분", end.get(Calendar.MINUTE));
    }

    @Test
    public void theAdScreenFindsNoAdAndFinishes() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Idling the main looper runs the activity's posted work; with no ad it is expected to be
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
    }

    /** The app's services that answer the action. */
    private List<String> servicesFor(String action) {
        List<String> names = new ArrayList<>();
        // Only this app's services are asked, so each Firebase action must resolve to exactly one
        // of its own classes.
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(new Intent(action).setPackage(context.getPackageName()), 0)) {
            names.add(info.serviceInfo.name);
        }
        return names;
    }

    @Test
    public void aPushMessageBecomesANotificationAndRaisesTheBadge() {
        assertEquals(Collections.singletonList(FcmListenerService.class.getName()), servicesFor("com.google.firebase.MESSAGING_EVENT"));
        assertEquals(Collections.singletonList(InstanceIDListenerService.class.getName()), servicesFor("com.google.firebase.INSTANCE_ID_EVENT"));
        List<Notification> shown = push("새 영상이 올라왔습니다");
        assertEquals(1, shown.size());
        assertEquals("새 영상이 올라왔습니다", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, AppConfig.getBadgeCount(context, "BADGE", 0));
        push("두 번째");
        assertEquals(2, AppConfig.getBadgeCount(context, "BADGE", 0));
        push("");
        assertEquals(2, AppConfig.getBadgeCount(context, "BADGE", 0));
    }

    @Test
    public void nothingIsShownWithPushOffOrInQuietHours() {
        AppConfig.SetUser(context, AppConfig.USERPUSH, "N");
        // With the user-push flag at N nothing is posted; the flag is set back to Y before the
        // quiet-hours checks.
        assertEquals(0, push("off").size());
        AppConfig.SetUser(context, AppConfig.USERPUSH, "Y");

        // A window from now to an hour before now wraps midnight and holds now.
        quietHours(0, -60);
        assertEquals(0, push("quiet").size());
        // A window from a minute after now to a minute before now wraps midnight and leaves now out.
        quietHours(1, -1);
        // Since the earlier pushes posted nothing, a total of 1 means this push alone was shown.
        assertEquals(1, push("awake").size());
    }
}
