package com.valviren.valviren_irc_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches MainActivity as the launcher does, then does the host's part of
 * starting the service it asks for, and prints the notification that the app then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, launcher).setup();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(KeepAliveService.NOTIF_ID);
        System.out.println("Notification: " + shown.extras.getString(Notification.EXTRA_TITLE) + " | " + shown.extras.getString(Notification.EXTRA_TEXT));
    }
}
