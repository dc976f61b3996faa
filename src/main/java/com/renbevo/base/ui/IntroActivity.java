/*
 * Runs the start-up sequence that leads to MainActivity. A first launch shows a permission panel
 * and waits for a tap; later launches go straight to checkPermissions. Once permissions are
 * granted, it calls DbUtils.CopyDB, fetches a Firebase token through TokenTask if none is stored
 * under AppConfig.USERREG, and then registerDevice posts a GcmInsertRequest. The reply arrives in
 * update, which stores the banner values and opens MainActivity; each failure path shows a toast
 * and finishes.
 */
package com.renbevo.base.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.renbevo.base.AppConfig;
import com.renbevo.base.BaseActivity;
import com.renbevo.base.database.DbUtils;
import com.renbevo.base.request.GcmInsertRequest;
import com.renbevo.base.response.Response_Error;
import com.renbevo.base.response.Response_GCM;
import com.renbevo.base.volley.ResultObservable;
import com.renbevo.hanfood.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class IntroActivity extends BaseActivity implements Observer {
    private TextView writeText;
    private LinearLayout permissionLinear, settingLinear;
    /**
     * Holds the most recent TokenTask. Each retry builds a new task, because an AsyncTask can only
     * be executed once.
     */
    private AsyncTask<String, String, String> tokenTask;
    /**
     * Counts finished token fetches across retries and is never reset, so the limit applies to the
     * whole life of this activity.
     */
    private int retryCount = 0;
    private int delayMillis  = 200;


    /**
     * Left empty, so the back button does nothing while the intro runs.
     */
    @Override
    public void onBackPressed() {


    }

    /**
     * Every exit from this screen goes through finish, so the end_enter and end_exit animations
     * apply to success and failure alike.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        permissionLinear = findViewById(R.id.permission_linear);
        settingLinear = findViewById(R.id.setting_linear);
        writeText = findViewById(R.id.write_text);

        // FirstLoad stays false until the user taps writeText once; after that, later launches
        // skip the panel.
        if (AppConfig.getSetting(IntroActivity.this, "FirstLoad", false)) {
            checkPermissions();
        } else {

            permissionLinear.setVisibility(View.VISIBLE);

            writeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is saved before permissions are checked, so the panel is not shown
                    // again even if the user then denies them.
                    AppConfig.setSetting(IntroActivity.this, "FirstLoad", true);
                    permissionLinear.setVisibility(View.GONE);
                    checkPermissions();
                }
            });

            settingLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.renbevo.hanfood")));
                }
            });

        }

    }

    private void checkPermissions() {
        // From Android M on, TedPermission asks for the three permissions at run time. On older
        // versions they are granted at install, and the same steps run directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    DbUtils.CopyDB(IntroActivity.this);
                    // An empty stored token means none has been saved yet, so TokenTask fetches
                    // one. Otherwise the stored value is reused and registration starts right
                    // away.
                    if (AppConfig.GetUser(IntroActivity.this, AppConfig.USERREG).isEmpty()) {
                        tokenTask = new TokenTask();
                        tokenTask.execute();
                    } else {
                        registerDevice();
                    }
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toast.makeText(getApplicationContext(), "모든 권한에 승인을 해주세요", Toast.LENGTH_SHORT).show();
                    finish();
                }


            };
            new TedPermission(this)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();

        } else {
            DbUtils.CopyDB(IntroActivity.this);
            if (AppConfig.GetUser(IntroActivity.this, AppConfig.USERREG).isEmpty()) {
                tokenTask = new TokenTask();
                tokenTask.execute();
            } else {
                registerDevice();
            }


        }
    }

    private void registerDevice() {
        Log.d("RegKey", "DeviceKey:" + getDeviceID(IntroActivity.this));
        Log.d("RegKey", "RegKey:" + AppConfig.GetUser(IntroActivity.this, AppConfig.USERREG));
        // Sends the device id as didx and the stored token as regidx; the reply is handled in
        // update.
        GcmInsertRequest gcmRequest = new GcmInsertRequest(IntroActivity.this);
        gcmRequest.setDidx(getDeviceID(IntroActivity.this));
        gcmRequest.setRegidx(AppConfig.GetUser(IntroActivity.this, AppConfig.USERREG));
        VolleyParser.SetPost(IntroActivity.this, gcmRequest, gcmRequest.getUrl(), gcmRequest.GetParams());
    }

    /**
     * Returns a device id that stays stable across calls by caching it in the private DEVICE
     * preferences. The first call reads TelephonyManager.getDeviceId, which needs
     * READ_PHONE_STATE, and falls back to Settings.Secure.ANDROID_ID when that returns null.
     */
    public static String getDeviceID(Context context) {
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_ID = "";
        SharedPreferences prefs = context.getSharedPreferences("DEVICE", MODE_PRIVATE);
        DEVICE_ID = prefs.getString("DEVICE", "");

        if (DEVICE_ID.equals("")) {
            DEVICE_ID = tManager.getDeviceId();

            if (DEVICE_ID == null)
                DEVICE_ID = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

            SharedPreferences.Editor ed = prefs.edit();
            ed.putString("DEVICE", DEVICE_ID);
            ed.commit();
        }

        return DEVICE_ID;
    }

    @Override
    public void update(Observable observable, Object o) {
        // The observable carries the raw JSON text. The second argument tells which request it
        // answers, or is a Response_Error on failure.
        String result = ((ResultObservable) observable).getResult();
        Log.d("JsonResult", "JsonResult:" + result);

        try {

            if (o instanceof GcmInsertRequest) {
                // If the cast or GsonObject throws, the catch below shows the network error and
                // closes the screen.
                Response_GCM gcmResponse = (Response_GCM) GsonObject(result, Response_GCM.class);
                AppConfig.SetUser(IntroActivity.this, "BANNER", gcmResponse.getBanner());
                AppConfig.SetUser(IntroActivity.this, "BANNER_IMG", gcmResponse.getBanner_img());

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task
                        // and removes the activities above it, instead of stacking a second copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Finishing here keeps the intro out of the back stack, so Back from
                        // MainActivity does not return to it.
                        finish();
                    }
                }, delayMillis);
            }

            if (o instanceof Response_Error) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            finish();

        }
    }

    public class TokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String token = "";
            try {
                // getToken can return null while the token is not ready. Any exception becomes an
                // empty string, so onPostExecute treats both cases the same way.
                token = FirebaseInstanceId.getInstance().getToken();
            } catch (Exception e) {
                token = "";
            }
            return token;
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected void onPostExecute(String token) {
            super.onPostExecute(token);
            // The count is incremented before the check, so it includes this attempt. The first
            // empty result gives 1 and schedules a retry; the tenth empty result reaches 10, fails
            // the test and ends with the toast.
            retryCount++;
            if (token == null || token.isEmpty()) {
                // token not ready yet: retry every second, give up after 10 attempts
                if(retryCount<10){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tokenTask = new TokenTask();
                            tokenTask.execute();
                        }
                    }, 1000);
                }else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error3), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // A token is stored only once it is non-empty, so a later launch skips TokenTask
                // and goes straight to registerDevice.
                AppConfig.SetUser(IntroActivity.this, AppConfig.USERREG, token);
                registerDevice();
            }
        }

        /**
         * Runs instead of onPostExecute if the task is cancelled, and ends the intro with the same
         * message used when retries run out.
         */
        protected void onCancelled(String token) {
            super.onCancelled(token);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_error3), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
