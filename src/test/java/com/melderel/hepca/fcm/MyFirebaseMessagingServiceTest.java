/*
 * Delivers data messages to MyFirebaseMessagingService and reads the result through Robolectric's
 * shadow notification manager. The "alert" value becomes the content text of notification 1. Its
 * content intent opens MainActivity, where the login menu item is visible. A second message
 * without "alert" reuses the same id, so one notification remains, with empty text.
 */
package com.melderel.hepca.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.melderel.hepca.MainActivity;
import com.melderel.hepca.R;
import com.melderel.hepca.ServerCase;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

public class MyFirebaseMessagingServiceTest extends ServerCase {

    @Test
    public void alertShowsAsNotificationThatOpensMain() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("alert", "Your report was reviewed")));
        ShadowNotificationManager manager = shadowOf(service.getSystemService(NotificationManager.class));
        // Looked up by id 1, so the service must post under that id.
        Notification shown = manager.getNotification(1);
        assertEquals("Your report was reviewed", shadowOf(shown).getContentText());
        // Android 8 and later drop a notification without a channel from an app that targets 26 or more
        assertTrue(shown.getChannelId() != null || service.getApplicationInfo().targetSdkVersion < 26);

        // The saved intent is what the PendingIntent wraps, so launching it opens the screen a tap
        // would open.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, tap);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_login).getVisibility());

        // a message without "alert" shows an empty text in place of the last one
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap()));
        // The second message replaced notification 1 rather than adding another.
        assertEquals(1, manager.size());
        assertEquals("", shadowOf(manager.getNotification(1)).getContentText());
    }
}
