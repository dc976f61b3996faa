/*
 * Reacts to Firebase instance ID token refreshes by fetching the current token and writing it to
 * the debug log under tag InstanceID, the only thing done with it here.
 */
package com.renbevo.base.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class InstanceIDListenerService extends FirebaseInstanceIdService {


    public InstanceIDListenerService() {
    }

    @Override
    public void onTokenRefresh() {
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        logToken(refreshToken);
    }


    private void logToken(String token) {
        Log.d("InstanceID", "InstanceID:"+token);
    }
}
