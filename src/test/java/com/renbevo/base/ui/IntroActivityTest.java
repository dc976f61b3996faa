/*
 * Drives IntroActivity through its notice tap and checks the two outcomes that depend on which
 * permissions the Robolectric application holds. With every permission granted, the intro
 * finishes, MainActivity is started, and the fake server from ApiServerRule holds a registration
 * for the device id set in device(). With READ_PHONE_STATE withheld, the test reads the permission
 * request from the next started activity, denies it by hand, and expects a toast, a finishing
 * intro and no registration. Both tests read the server's devices map under the same "device-1"
 * key.
 */
package com.renbevo.base.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.renbevo.base.ApiServerRule;
import com.renbevo.hanfood.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import launcher.Host;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    @Rule
    public ApiServerRule api = new ApiServerRule();
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // The ANDROID_ID is written before any activity is built, so whatever the intro registers
        // is filed under "device-1", the key both tests look up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    private Activity tapNotice() {
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Clicking write_text moves the intro past its notice; without this click neither test
        // reaches the permission check.
        intro.findViewById(R.id.write_text).performClick();
        return intro;
    }

    @Test
    public void withAllPermissionsHeldItGetsATokenRegistersAndOpensTheMainScreen() throws Exception {
        // Exactly these three permissions are granted; the second test leaves READ_PHONE_STATE out
        // to force a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Activity intro = tapNotice();
        // The intro finishing marks the end of the flow, so the started activity and the server
        // entry are read only after it.
        assertTrue(Host.runUntil(intro::isFinishing));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String[] device = api.server.devices.get("device-1");
        // The stored entry must be the push token followed by "hanfood", in that order; any other
        // token or second value fails the comparison.
        assertArrayEquals(new String[]{FirebaseInstanceId.getInstance().getToken(), "hanfood"}, device);
    }

    @Test
    public void phoneStateRefusedShowsTheToastAndFinishes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity intro = tapNotice();
        // The request is read from the next started activity, brought up with Host.start, not from
        // the intro itself.
        Activity asking = Host.start(shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Robolectric never answers a permission request on its own, so the denial is delivered by
        // hand with the request's own code and permissions.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Host.run(200);
        assertEquals("모든 권한에 승인을 해주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(intro.isFinishing());
        // A null entry shows that the refusal stopped the flow before anything was registered on
        // the server.
        assertNull(api.server.devices.get("device-1"));
    }
}
