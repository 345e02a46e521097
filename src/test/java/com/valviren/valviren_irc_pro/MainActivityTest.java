/*
 * Checks MainActivity's launch path. It covers the start intent the activity requests, the service
 * run from that intent, the heartbeat reaching the logging listener the activity installs, and a
 * notification tap leading back to the activity.
 */
package com.valviren.valviren_irc_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Launches MainActivity and starts the service it asks for, as the system would. */
    private Notification launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records the start request without running the service, so the test builds
        // the service from that intent itself.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.ACTION_START, started.getAction());
        assertEquals(KeepAliveService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(KeepAliveService.class, started).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(KeepAliveService.NOTIF_ID);
    }

    @Test
    public void launchStartsServiceAndHeartbeatReachesListener() {
        assertNotNull(launch());
        assertTrue(KeepAliveService.Companion.isRunning());
        // After 25 s on the main looper, the listener that onCreate set logs the first heartbeat
        // under TAG.
        ShadowLooper.idleMainLooper(Duration.ofSeconds(25).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("nativeHeartbeat", ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
    }

    @Test
    public void notificationOpensMainActivity() throws Exception {
        // Sending the content intent records an activity start instead of launching it;
        // resolveActivity then checks that MainActivity is resolvable from the manifest.
        launch().contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveActivity(opened, 0));
    }
}
