/*
 * Application subclass with multidex support that sets up the shared Volley request queue holder
 * on startup, before recording itself in instance. Both static fields are volatile, so a value
 * written on one thread is visible on others.
 */
package com.renbevo.base;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.renbevo.base.volley.RequestQueueHolder;

public class BaseApplication extends MultiDexApplication {
    private static volatile Activity currentActivity = null;
    private static volatile BaseApplication instance = null;

    private void initVolley() {
        RequestQueueHolder.init(this);
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity currentActivitys) {
        currentActivity = currentActivitys;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initVolley();
        
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;
    }
}
