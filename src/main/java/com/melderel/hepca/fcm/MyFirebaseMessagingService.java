/*
 * Turns each incoming Firebase Cloud Messaging data message into a system notification. The
 * message's data map is wrapped in a JSONObject, and its "alert" entry becomes the notification
 * text. Tapping the notification opens MainActivity with the extra "From" set to "Notification".
 */
package com.melderel.hepca.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "jdoe FCM";
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "Notification Message Body: " + remoteMessage.getData());

        JSONObject jsonObject = new JSONObject(remoteMessage.getData());
        // optString returns a default instead of throwing when the data has no "alert" key, so a
        // notification is still posted for such a message.
        String message = jsonObject.optString("alert");

        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent for MainActivity and
        // refreshes its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).putExtra("From", "Notification"), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Hepca")
                .setContentTitle("")
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each new message replace the notification already shown instead of
        // adding another.
        notificationManager.notify(1, notificationBuilder.build());


    }
}
