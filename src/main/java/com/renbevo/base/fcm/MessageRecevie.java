/*
 * Turns rebroadcast push text into a system notification. onReceive checks the action, stores the
 * context and text in fields, and stops when the text is empty, the USERPUSH user value is "N", or
 * the time falls in quiet hours; otherwise it signals the handler, which calls PopupMessage.
 * PopupMessage bumps the badge count and builds the notification. On Android O and later it hands
 * the notification to createChannelNotification, which creates the channel and posts it. The
 * fields must be set by onReceive before PopupMessage reads them.
 */
package com.renbevo.base.fcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.renbevo.base.AppConfig;
import com.renbevo.base.ui.MainActivity;
import com.renbevo.hanfood.R;

import java.util.Calendar;
import java.util.Date;

public class MessageRecevie extends BroadcastReceiver {
    /**
     * Action string shared with FcmListenerService; onReceive ignores intents carrying any other
     * action.
     */
    public static final String MESSAGERECEVIE = "MessageRecevie";
    private Context context;
    private int notificationId;
    /**
     * Text from the "msg" extra, written by onReceive and read by PopupMessage as the notification
     * body.
     */
    private String message;


    /**
     * Registers the Message channel group and a channel whose ID joins the group ID with both
     * flags, then posts the builder's notification under notiId.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannelNotification(Context context, boolean sound, boolean vibrate,
                                           String channelGroupId, int notiId,
                                           android.app.Notification.Builder builder, boolean isCall,
                                           String uid) {
        // Example: group "channel", sound true, vibrate false gives "channeltruefalse". That
        // matches the ID PopupMessage gave the builder, so the notification lands here. Each flag
        // combination gets its own channel, since an app cannot change a channel's sound or
        // vibration once it exists.
        String channelId =  channelGroupId + sound + vibrate;
        NotificationChannel channel = null;

        // 매니저 구하기
        NotificationManager mgr = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // 채널 그룹 만들기
        mgr.createNotificationChannelGroup(
                new NotificationChannelGroup("Message", "Message"));

        // 채널 만들기
        channel = new NotificationChannel(channelId,
                channelGroupId,
                NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("메세지를 받습니다");
        channel.setGroup("Message");

        // 채널 사운드 및 알림 모드 결정
        channel.setLightColor(Color.GREEN);

        // With sound on, the channel uses the default notification ringtone with notification
        // usage; with sound off, the sound is cleared. Any exception is caught and channel
        // creation continues.
        if (sound == true) {
            try {
                AudioAttributes att = new AudioAttributes.Builder().
                        setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

                channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                        att);
            } catch (Exception e) {
            }
        } else {
            try {
                channel.setSound(null, null);
            } catch (Exception e) {
            }
        }

        // 채널 vibration 여부 설정
        if (vibrate == true) {
            // The vibrate flag drives the notification light too, so a channel without vibration
            // also has no light.
            channel.enableVibration(true);
            channel.enableLights(true);
        } else {
            channel.enableLights(false);
            channel.enableVibration(false);
        }

        // 잠금 화면 응용 여부
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // 채널 만들기
        mgr.createNotificationChannel(channel);

        // 채널로 메시지 보내기
        mgr.notify(notiId, builder.build());
    }

    // 방해 시간 체크
    private boolean isQuietHours(Context context) {
        // Stays false unless the 방해시간 setting is on. Start and end are today's date with the saved
        // hour and minute; seconds and milliseconds come from the current moment.
        boolean quiets = false;
        if (AppConfig.getSetting(context,"방해시간", false)){
            Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.HOUR_OF_DAY, //그날에 설정한 시간을 가져온다.
                    AppConfig.getTimer(context, "시작시", 22)); //설정한 값 없으면 기본 22시
            startCal.set(Calendar.MINUTE, //그날에 설정한 분을 가져온다
                    AppConfig.getTimer(context, "시작분", 0)); //설정한 값 없으면 기본 0분

            //종료시간
            Calendar endCal = Calendar.getInstance();
            // Example with defaults 22:00 and 08:00: start is later than end, so the second branch
            // treats any time from 22:00 onward, or up to 08:00, as quiet. 23:30 meets the first
            // test, 07:00 the second, 12:00 neither. With 09:00 to 17:00, the first branch
            // requires now to lie between them.
            endCal.set(Calendar.HOUR_OF_DAY,  //그날에 설정한 시간을 가져온다.
                    AppConfig.getTimer(context, "종료시",8)); //설정한 값 없으면 기본 8시
            endCal.set(Calendar.MINUTE, //그날에 설정한 분을 가져온다
                    AppConfig.getTimer(context, "종료분", 0)); //설정한 값 없으면 기본 0분
            //현재 시간 가져오기
            Calendar currentCal = Calendar.getInstance();

            // 시작 시간이 종료시간보다 작을 때
            if(startCal.getTimeInMillis()<=endCal.getTimeInMillis()){
                // 현재 시간이 시작 시간과 종료 시간 사이면 방해 시간
                if (startCal.getTimeInMillis()<=currentCal.getTimeInMillis() &&
                        currentCal.getTimeInMillis()<=endCal.getTimeInMillis()) quiets = true;
                else quiets = false;
            }
            // 시작시간이 종료시간보다 클 때
            else{
                // 현재시간이 시작시간보다 크거나, 현재시간이 종료시간보다 작을 때 방해 시간
                if (startCal.getTimeInMillis()<=currentCal.getTimeInMillis() ||
                        currentCal.getTimeInMillis()<=endCal.getTimeInMillis()) quiets = true;
                else quiets = false;
            }
        }
        return quiets;
    }


    @TargetApi(Build.VERSION_CODES.O)
    public void PopupMessage( Context context ) {
        //Push 배지 처리
        try
        {
            // The badge count under key BADGE is read, incremented, written back and applied. Any
            // exception is ignored so the notification still goes out.
            int gcmCount = AppConfig.getBadgeCount(context, "BADGE", 0);
            AppConfig.setBadgeCount(context, "BADGE", gcmCount + 1);
            //배지카운터 표시
            AppConfig.setBadge(context, AppConfig.getBadgeCount(context, "BADGE", 0));
        }
        catch( Exception e ) { }

        int messageId = (int) ((new Date().getTime()) / 1000);

        // With the 알림 setting off, every notification uses ID 2 and replaces the previous one.
        // With it on, the default, each gets the current epoch second, so two messages in the same
        // second still share an ID.
        notificationId = 2;

        if(AppConfig.getSetting(context,"알림",true)) {
            notificationId = messageId;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The notification ID doubles as the request code, so each distinct ID gets its own
        // one-shot intent. The intent reopens MainActivity, clearing activities above it or
        // reusing it when it is already on top.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap 	bitmapIncon		= BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = null;
        // On Lollipop and later the compat builder uses noti_icon plus the launcher bitmap as
        // large icon; older versions use the launcher icon alone. This builder is posted only
        // below O.
        boolean useStyleALert = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (useStyleALert) {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.noti_icon)
                    .setLargeIcon(bitmapIncon)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true);
        } else {
            mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true);
        }
        // 오레오버전 알림기능
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The ID joins 소리 and 진동 in the same order createChannelNotification uses with group
            // "channel", so the builder targets the channel created there.
            String channelId = "channel"+AppConfig.getSetting(context,"소리",false)+AppConfig.getSetting(context,"진동",false);
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(R.mipmap.noti_icon)
                    .setLargeIcon(bitmapIncon)
                    .setShowWhen(true)
                    .setTicker(context.getResources().getString(R.string.app_name))
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setContentText(message)
                    .setAutoCancel(true);

            // 확장성 BigTextStyle 사용
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(pendingIntent);

            // From O on, sound and vibration belong to the channel, so both settings are passed in
            // to pick it. Here they default to false, while the pre-O branch defaults them to
            // true.
            createChannelNotification(context, AppConfig.getSetting(context,"소리",false),
                    AppConfig.getSetting(context,"진동",false),
                    "channel",
                    notificationId,
                    builder,
                    true,
                    "");

        } else { // 오레오 버전 아닐경우 알림기능 구동
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            mBuilder.setStyle(bigTextStyle);
            mBuilder.setContentIntent(pendingIntent);
            // Before O, vibration and sound are set on each notification itself.
            if (AppConfig.getSetting(context,"진동",true)) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }

            if (AppConfig.getSetting(context,"소리",true)) {
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Runs PopupMessage with the context stored by onReceive; the message's contents are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PopupMessage(context);
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Context and text are kept in fields because PopupMessage reaches them only through the
        // handler.
        if(intent.getAction().equals(MESSAGERECEVIE)) {
            this.context = context;
            Bundle mBundle = intent.getExtras();
            message = mBundle.getString("msg");
            Log.d("mJson", "Json:"+message);

            if(!message.isEmpty()) { //JSON 데이터가 있다면
                if (!AppConfig.GetUser(context,AppConfig.USERPUSH).equals("N")) {
                    if (!isQuietHours(context)) {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    handler.sendEmptyMessage(0);
                                } catch (Exception e) {
                                }
                            }
                        }).run();
                    }
                }
            }
        }
    }
}
