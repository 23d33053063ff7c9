/*
 * Turns incoming push data messages into system notifications. Each message's "name" and "message"
 * fields become the title and text. An "act" of "mRedeem" also broadcasts a PushModel in-process
 * through LocalMessageManager. sendNotification posts under the shared counter Constants.notifyID
 * and increments it afterwards, so successive notifications stack. The static showNotification
 * always posts under id 0, so each call replaces its previous one. Both open HomeNew, or Splash
 * when no email is stored, and on Android O and later register channel "my_channel_01" at high
 * importance before posting.
 */
package com.valteto.merchant.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.valteto.merchant.R;
import com.valteto.merchant.activities.HomeNew;
import com.valteto.merchant.activities.Splash;
import com.valteto.merchant.models.PushModel;
import com.valteto.merchant.network.Constants;
import com.valteto.merchant.utilities.App;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import eu.inloop.localmessagemanager.LocalMessageManager;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    public int notiCount = 0;
    /**
     * This is the same id as the literal in showNotification, so both post to one channel; Android
     * keeps the importance from whichever creation of this id happens first.
     */
    String CHANNEL_ID = "my_channel_01";// The id of the channel.
    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        Log.e("remote_msg", remoteMessage.toString());
        // When act is not "mRedeem", this empty model is only logged.
        PushModel pushModel = new PushModel();

        // "act" picks the kind of push; only "mRedeem" is also forwarded in-process under FORCED_PUSHED_REDEMPTION.
        String redeemKey = remoteMessage.getData().get("act");
        Log.e("RedeemKey",String.valueOf(redeemKey));
        // containsKey runs first, so a message without "act" never reaches equals on null.
        if(remoteMessage.getData().containsKey("act") && remoteMessage.getData().get("act").equals("mRedeem"))
        {
            pushModel = new PushModel(remoteMessage.getData().get("message"));
            // Only in-process listeners registered under FORCED_PUSHED_REDEMPTION receive this
            // model; the notification below is posted regardless.
            LocalMessageManager.getInstance().send(Constants.FORCED_PUSHED_REDEMPTION,pushModel);
        }

        Log.e("firePush",new Gson().toJson(pushModel));

        // A missing "name" or "message" key passes null, giving a notification with no title or
        // text.
        sendNotification(remoteMessage.getData().get("name"),remoteMessage.getData().get("message"));
    }

    /**
     * The attr value chooses the actPos extra: "request" gives "request", while null or any other
     * value gives "normal".
     */
    public static void showNotification(String message, String title, String attr) {
        String Level = "normal";

        if (attr != null)
            Level = attr;


        Intent intent = new Intent(App.context, HomeNew.class);
        // An empty stored email means no logged-in user, so the tap opens Splash instead.
        if (App.dbManager.getEmail().equals("")) {
            //user not login
            intent = new Intent(App.context, Splash.class);

        }
        if (Level.equals("request")) {
            intent.putExtra("actPos", "request");
        } else
            intent.putExtra("actPos", "normal");

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and overwrites
        // its extras, so the latest actPos wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon;

        // The large icon is decoded from resources on every call.
        largeIcon = BitmapFactory.decodeResource(App.context.getResources(), R.drawable.ic_launcher03);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.context, "my_channel_01")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true).setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentIntent(pendingIntent).setSound(alarmSound);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        mBuilder.setStyle(bigTextStyle);
        NotificationManager notificationManager =
                (NotificationManager) App.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later the channel must exist before notify; creating it again with the same id
        // is allowed. The post that follows always uses id 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01",
                    App.context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // notificationID allows you to update the notification later on.
        notificationManager.notify(0, mBuilder.build());
    }

    /**
     * Posts a notification whose tap target depends on login state and whose id comes from the
     * shared counter.
     */
    public void sendNotification(String title,String messageBody) {
        // Create an explicit intent for an Activity in your app
        String channelName = getString(R.string.app_name);
        // With no stored email the tap opens Splash instead of HomeNew, as in showNotification.
        Intent intent = new Intent(getApplicationContext(), App.dbManager.getEmail().equals("") ? Splash.class : HomeNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Every call uses request code 0, so FLAG_CANCEL_CURRENT cancels the previous
        // PendingIntent and builds a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // This branch returns early, so the builder below is reached only before Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;//Set the importance level
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.sml_logo)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setContentIntent(pendingIntent)
                    .setChannelId(CHANNEL_ID)
                    .build();

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
            // The counter is read for the id and then incremented, so each notification gets its
            // own id.
            mNotificationManager.notify(Constants.notifyID, notification);
            Constants.notifyID++;//Helps push multiple notifications into notification bar
            return;
        }

        // Before O there are no channels, so this builder takes no channel id.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.context)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.sml_logo)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setSound(alarmSound);
                // Before O, the priority set here ranks the notification; channel importance does
                // not apply.
                mBuilder.setPriority(10);
        NotificationManager notificationManager =(NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // notificationID allows you to update the notification later on.

        notificationManager.notify(Constants.notifyID,  mBuilder.build());
        Constants.notifyID++;//Helps push multiple notifications into notification bar
    }

    /**
     * Registers CHANNEL_ID at low importance with placeholder name and description. Below Android
     * O it returns at once, since channels do not exist there.
     */
    private void initChannel() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { return; }
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = "Channel name";
        String description = "Channel description";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance); mChannel.setDescription(description);
        notificationManager.createNotificationChannel(mChannel);
    }
}
