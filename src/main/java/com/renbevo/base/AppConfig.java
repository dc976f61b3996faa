/*
 * Persists small per-key values in private SharedPreferences, one file per kind of value. Each
 * setter writes through commit(), and each getter falls back to a default when the key is absent:
 * the caller passes that default, except in GetURL and GetUser. The USERINFO file is shared by
 * getDay/setDay and GetUser/SetUser, so a key written through one pair is visible through the
 * other. The rest builds request headers, formats numbers, and pushes a launcher badge count
 * through a broadcast that names the activity found by getLauncherClassName.
 */
package com.renbevo.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers over several private SharedPreferences files: "Badge", USERINFO, "Timer",
 * "SETTING" and "LOAD_URL".
 */
public class AppConfig {
    public static final String BASEHOST = "http://203.0.113.10/api/youtube";
    public static final String CAT = "hanfood";

    public static final boolean isMusic = false;
    public static final boolean isSubCat = false;
    public static final boolean isTNK = false;
    public static final String PACKAGE = "com.renbevo.hanfood";
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";
    public static final String Psubcat = "\ud64d\uc9c4\uc601";
    public static final String USERINFO = "USERINFO";
    public static final String USERPUSH = "USERPUSH";
    public static final String USERREG = "USERREG";
    public static final String VERSION = "1.0";

    /**
     * commit() writes to disk synchronously and returns only once the write finishes, so a call
     * from the main thread blocks it; the count is only stored here, and setBadge broadcasts a
     * count separately.
     */
    public static void setBadgeCount(Context context, String Day, int iNoti) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Badge", Context.MODE_PRIVATE).edit();
        editor.putInt(Day, iNoti);
        editor.commit();
    }

    /**
     * Returns iDefalutNoti when Day has no entry; SharedPreferences throws ClassCastException if
     * the key holds a value that is not an int.
     */
    public static int getBadgeCount(Context context, String Day, int iDefalutNoti) {
        return context.getSharedPreferences("Badge", Context.MODE_PRIVATE).getInt(Day, iDefalutNoti);
    }

    /**
     * Reads the same USERINFO file as GetUser, so after setDay(ctx, "k", "v"), GetUser(ctx, "k")
     * also returns "v".
     */
    public static String getDay(Context context, String Day, String sDefalutTime) {
        return context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(Day, sDefalutTime);
    }

    public static void setDay(Context context, String Day, String sNoti) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        editor.putString(Day, sNoti);
        editor.commit();
    }

    /**
     * Timer values live in their own file, so a key reused here does not clash with the same key
     * in Badge or SETTING.
     */
    public static void setTimer(Context context, String Day, int iTimer) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Timer", Context.MODE_PRIVATE).edit();
        editor.putInt(Day, iTimer);
        editor.commit();
    }

    public static int getTimer(Context context, String Day, int iDefalutTime) {
        return context.getSharedPreferences("Timer", Context.MODE_PRIVATE).getInt(Day, iDefalutTime);
    }

    public static void setSetting(Context context, String Day, boolean bNoti) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).edit();
        editor.putBoolean(Day, bNoti);
        editor.commit();
    }

    public static boolean getSetting(Context context, String Day, boolean bDefalutNoti) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean(Day, bDefalutNoti);
    }

    /**
     * Returns the fixed default until SetURL stores a value under the single key "URL"; each
     * SetURL call replaces the previous value.
     */
    public static String GetURL(Context context) {
        return context.getSharedPreferences("LOAD_URL", Context.MODE_PRIVATE).getString("URL", "http://203.0.113.10/api/youtube/appbbs");
    }

    public static void SetURL(Context context, String Day) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LOAD_URL", Context.MODE_PRIVATE).edit();
        editor.putString("URL", Day);
        editor.commit();
    }

    /**
     * Unlike getDay, the fallback is fixed: an empty string rather than null when the key is
     * absent.
     */
    public static String GetUser(Context context, String Day) {
        return context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).getString(Day, "");
    }

    /**
     * Parses the text as a double and regroups it with at most two decimals: "1234567.891" gives
     * "1,234,567.89" and "12.50" gives "12.5", with separators from the default locale.
     * Non-numeric or null input throws inside the try and is returned unchanged.
     */
    public static String getFormatedAmount(String sAmount) {
        try {
            sAmount = new DecimalFormat("#,###.##").format(Double.parseDouble(sAmount));
        } catch (Exception e) {
        }
        return sAmount;
    }

    public static void SetUser(Context context, String Day, String sNoti) {
        SharedPreferences.Editor editor = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        editor.putString(Day, sNoti);
        editor.commit();
    }

    /**
     * Builds a new map on each call, so callers may add to it; the User-agent is built from
     * PACKAGE and VERSION, and the three upload headers are added only when isFile is true.
     */
    public static Map<String, String> GetHeader(boolean isFile) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-agent", "pg:gnuboardapp:" + PACKAGE + ";os:android;version:" + VERSION);
        if (isFile) {
            headers.put("Connection", "Keep-Alive");
            headers.put("Accept-Charset", "UTF-8");
            headers.put("ENCTYPE", "multipart/form-data");
        }
        return headers;
    }

    /**
     * Whether anything changes depends on which receivers handle this action; launcherClassName is
     * null when no launcher activity of this package is found, and it is sent as null.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Asks the PackageManager for every ACTION_MAIN/CATEGORY_LAUNCHER activity and returns the
     * first one whose package matches this app case-insensitively, or null if none matches.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())) {
                return resolveInfo.activityInfo.name;
            }
        }
        return null;
    }
}
