/*
 * Receives Firebase data messages, takes the "msg" field from the payload and rebroadcasts it to
 * MessageRecevie, which decides whether a notification is shown.
 */
package com.renbevo.base.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService {

    private Context context;
    public FcmListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        context = this;
        Map map = message.getData();
        // A missing "msg" key becomes an empty string, which the receiver's isEmpty check then
        // skips.
        String msg = map.get("msg")==null?"":map.get("msg").toString();
        Intent intent = new Intent(context, MessageRecevie.class);
        intent.setAction(MessageRecevie.MESSAGERECEVIE);
        intent.putExtra("msg", msg);
        sendBroadcast(intent);
    }
}
