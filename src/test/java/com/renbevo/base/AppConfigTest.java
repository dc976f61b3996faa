/*
 * Calls AppConfig's static helpers on the Robolectric application and checks what comes back:
 * preference setters read through their getters, amount formatting, the header maps and the badge
 * broadcast. Setters and getters are paired by key, and the user-info pair crosses names, so
 * SetUser is read with getDay and setDay with GetUser.
 */
package com.renbevo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renbevo.base.ui.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void thePreferenceFilesKeepTheirValuesApartAndUserInfoIsShared() {
        // Checked before SetURL runs, so this is the stored default; the later check reads what
        // SetURL wrote.
        assertEquals("http://203.0.113.10/api/youtube/appbbs", AppConfig.GetURL(context));
        AppConfig.setBadgeCount(context, "k", 3);
        AppConfig.setTimer(context, "k", 4);
        AppConfig.setSetting(context, "k", true);
        AppConfig.SetURL(context, "http://example.test/");
        AppConfig.SetUser(context, "k", "user");
        assertEquals(3, AppConfig.getBadgeCount(context, "k", 0));
        assertEquals(4, AppConfig.getTimer(context, "k", 0));
        assertTrue(AppConfig.getSetting(context, "k", false));
        assertEquals("http://example.test/", AppConfig.GetURL(context));
        assertEquals("user", AppConfig.getDay(context, "k", "none"));
        AppConfig.setDay(context, "k", "day");
        assertEquals("day", AppConfig.GetUser(context, "k"));
        // An unset key gives an empty string from GetUser, while getTimer falls back to the
        // caller's default, 7 here.
        assertEquals("", AppConfig.GetUser(context, "other"));
        assertEquals(7, AppConfig.getTimer(context, "other", 7));
    }

    @Test
    public void amountsAreGroupedAndHeadersAddFileFieldsOnlyForFiles() {
        // Thousands are grouped and two decimals kept: 1234567.891 becomes 1,234,567.89; a whole
        // number below 1,000 stays as it is, text that is not a number comes back as given, and
        // null stays null.
        assertEquals("1,234,567.89", AppConfig.getFormatedAmount("1234567.891"));
        assertEquals("12", AppConfig.getFormatedAmount("12"));
        assertEquals("12a", AppConfig.getFormatedAmount("12a"));
        assertNull(AppConfig.getFormatedAmount(null));

        Map<String, String> plain = AppConfig.GetHeader(false);
        assertEquals(1, plain.size());
        assertEquals("pg:gnuboardapp:com.renbevo.hanfood;os:android;version:1.0", plain.get("User-agent"));
        // Asking for files gives four entries, including Connection, Accept-Charset and ENCTYPE,
        // where plain requests get the User-agent entry alone.
        Map<String, String> file = AppConfig.GetHeader(true);
        assertEquals(4, file.size());
        assertEquals("Keep-Alive", file.get("Connection"));
        assertEquals("UTF-8", file.get("Accept-Charset"));
        assertEquals("multipart/form-data", file.get("ENCTYPE"));
        assertFalse(plain.containsKey("ENCTYPE"));
    }

    @Test
    public void theBadgeIsBroadcastWithTheLauncherClass() {
        AppConfig.setBadge(context, 5);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        // The badge intent is the last one broadcast, so earlier broadcasts from the application
        // do not matter.
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(5, badge.getIntExtra("badge_count", 0));
        assertEquals("com.renbevo.hanfood", badge.getStringExtra("badge_count_package_name"));
        assertEquals(IntroActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
