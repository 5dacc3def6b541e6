/*
 * Checks that a notification message arriving while no app process is in the foreground is posted
 * with the sent title and body. Robolectric only records the service start that the receiver
 * makes, so the test builds CloudMessaging itself from that intent and runs one start command.
 */
package com.garvira.vpn.hookvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class CloudMessagingTest extends AppHost {
    @Test
    public void aNotificationMessageInTheBackgroundIsShown() throws Exception {
        // No process of the app's is in the foreground.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // Delivered as Play services delivers a high-priority message to the manifest's receiver,
        // which starts the app's messaging service.
        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "New servers")
                .putExtra("gcm.n.body", "Two more countries to choose from")
                .addFlags(Intent.FLAG_RECEIVER_FOREGROUND));
        // Polled, since the start can come after sendBroadcast has returned.
        runUntil(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(CloudMessaging.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1, as for a first start.
        Robolectric.buildService(CloudMessaging.class, start).create().startCommand(0, 1);

        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until exactly one notification is posted, so one that is shown later still counts.
        runUntil(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New servers", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Two more countries to choose from", shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
