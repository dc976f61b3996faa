/*
 * Abstract activity base that, in onCreate, builds a Gson, a DatabaseAccess on the application
 * context and a VolleyRequests for subclasses, and records itself in the static appContext.
 * Subclasses must call super.onCreate before touching mGson, mDatabase or VolleyParser, which are
 * null until then. It also provides fragment show/hide and replace helpers and a single reusable
 * loading dialog.
 */
package com.renbevo.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.renbevo.base.database.DatabaseAccess;
import com.renbevo.base.util.LoadingDialog;
import com.renbevo.base.volley.VolleyRequests;

import java.util.ArrayList;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the most recently created activity, set in onCreate and cleared when it is destroyed.
     * getContext returns it rather than this activity.
     */
    protected static Context appContext;
    public VolleyRequests VolleyParser;
    private LoadingDialog loadingDialog;
    public DatabaseAccess mDatabase;
    public Gson mGson;

    /**
     * Overwrites the shared context directly; the next onCreate of any subclass replaces it again.
     */
    public static void bindContext(Context context) {
        appContext = context;
    }

    /**
     * With check false, hides every fragment in fArray and adds Addfragment tagged "Taylor"; the
     * list is not updated here, so the caller must add the fragment to it. With check true,
     * Addfragment must already be added: for fArray [A, B, C] and B, A and C are hidden and B is
     * shown.
     */
    public void FragmentAdd(int fragmentLayout, Fragment Addfragment, ArrayList<Fragment> fArray, boolean check, boolean isBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!check) {
            for (int i = 0; i < fArray.size(); i++) {
                ft.hide(fArray.get(i));
            }
            ft.add(fragmentLayout, Addfragment, "Taylor");
        } else {
            for (int i = 0; i < fArray.size(); i++) {
                if (fArray.get(i) == Addfragment) {
                    ft.show(Addfragment);
                } else {
                    ft.hide(fArray.get(i));
                }
            }
        }
        if (isBackStack) {
            ft.addToBackStack(null);
        }
        // commit() runs asynchronously and throws IllegalStateException if the activity state has
        // already been saved.
        ft.commit();
    }

    public void FragmentReplace(int fragmentLayout, Fragment Addfragment, String tag, boolean isBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(fragmentLayout, Addfragment, tag);
        if (isBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Hands obj.toString() to Gson as JSON; it returns null for a null obj, for malformed JSON or
     * when called before onCreate, because every exception is caught.
     */
    public Object GsonObject(Object obj, Class<?> clasz) {
        try {
            return this.mGson.fromJson(obj.toString(), clasz);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Dismisses the dialog but keeps the reference, so a later showLoadingDialog sees isShowing
     * false and creates a new dialog.
     */
    public void closeLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Can return null once the last registered activity has been destroyed.
     */
    public Context getContext() {
        return appContext;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        this.mGson = new Gson();
        this.mDatabase = new DatabaseAccess(getApplicationContext());
        this.VolleyParser = new VolleyRequests();
    }

    /**
     * Compares before clearing, so when a newer activity's onCreate has already replaced
     * appContext, its entry is left in place.
     */
    @Override
    protected void onDestroy() {
        // A destroyed activity is not kept, so getContext does not return it.
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }

    /**
     * Posts to the UI thread so that any thread may call it; a dialog is created only when none
     * exists or the last one is not showing, so repeated calls do not stack dialogs.
     */
    public void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseActivity.this.loadingDialog == null || !BaseActivity.this.loadingDialog.isShowing()) {
                    BaseActivity.this.loadingDialog = LoadingDialog.show(BaseActivity.this, "", "", true, true, null);
                }
            }
        });
    }
}
