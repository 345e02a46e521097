/*
 * Drives KeepAliveService through Robolectric by sending start, update and stop intents to one
 * service instance per test. Each test then reads back the posted notification, the wake and Wi-Fi
 * locks, the static running flag and the events handed to the listener. The main looper is
 * advanced by hand, so heartbeat and network-change timing can be checked to the millisecond.
 */
package com.valviren.valviren_irc_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every event string the service hands to the listener set in setUp, in the order it arrives.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Created on the first send and reused, so later intents in a test reach the same service as
     * earlier ones.
     */
    private ServiceController<KeepAliveService> controller;

    @Before
    public void setUp() {
        // The listener and the running flag live on the companion and outlive a test, so each test
        // resets both before its first intent.
        KeepAliveService.Companion.setOnNativeEvent(event -> {
            events.add(event);
            return Unit.INSTANCE;
        });
        KeepAliveService.Companion.setRunning(false);
    }

    /**
     * A null title sends no extras at all, which lets the tests reach the service's default title
     * and text. startCommand runs with flags 0 and start id 1.
     */
    private KeepAliveService send(String action, String title, String text) {
        Intent intent = new Intent(app, KeepAliveService.class).setAction(action);
        if (title != null) {
            intent.putExtra(KeepAliveService.EXTRA_TITLE, title).putExtra(KeepAliveService.EXTRA_TEXT, text);
        }
        if (controller == null) {
            controller = Robolectric.buildService(KeepAliveService.class).create();
        }
        return controller.withIntent(intent).startCommand(0, 1).get();
    }

    /**
     * Null when nothing is posted under NOTIF_ID, as after stop.
     */
    private Notification posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(KeepAliveService.NOTIF_ID);
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Counts the Wi-Fi locks still held: 0 means none was taken or every one was released.
     */
    private int wifiLocks() {
        return shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getActiveLockCount();
    }

    /**
     * Checks the state after a stop or a self-stop: the flag is cleared, the latest wake lock is
     * released, no Wi-Fi lock is held and the service stopped itself.
     */
    private void assertReleasedAndStopped(KeepAliveService service) {
        assertFalse(KeepAliveService.Companion.isRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, wifiLocks());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startPostsOngoingForegroundNotificationAndHoldsLocks() {
        KeepAliveService service = send(KeepAliveService.ACTION_START, "Libera", "3 kanal");
        Notification notification = posted();
        assertEquals(KeepAliveService.CHANNEL_ID, notification.getChannelId());
        assertEquals("Libera", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("3 kanal", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(KeepAliveService.NOTIF_ID, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(1, wifiLocks());
        assertTrue(KeepAliveService.Companion.isRunning());
    }

    @Test
    public void startWithoutExtrasShowsDefaultsAndRepeatedStartAddsNothing() {
        send(KeepAliveService.ACTION_START, null, null);
        // Kept from the first start so the test can show that the second start reuses this lock
        // rather than taking a new one.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        send(KeepAliveService.ACTION_START, null, null);
        assertEquals("SampleChat.example IRC", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sohbet bağlantısı arka planda aktif", posted().extras.getString(Notification.EXTRA_TEXT));
        // A second start still leaves exactly one channel, one wake lock and one Wi-Fi lock.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannels().size());
        assertSame(wakeLock, ShadowPowerManager.getLatestWakeLock());
        assertEquals(1, wifiLocks());
    }

    @Test
    public void updateShowsNewTextWithoutTakingLocks() {
        send(KeepAliveService.ACTION_UPDATE, "Yeni", "Bağlanıyor");
        assertEquals("Yeni", posted().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bağlanıyor", posted().extras.getString(Notification.EXTRA_TEXT));
        // With no start before it, update posts the notification but never creates a wake lock, so
        // the latest one is null.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertEquals(0, wifiLocks());
        assertFalse(KeepAliveService.Companion.isRunning());
    }

    @Test
    public void stopReleasesLocksAndRemovesForeground() {
        send(KeepAliveService.ACTION_START, null, null);
        KeepAliveService service = send(KeepAliveService.ACTION_STOP, null, null);
        assertReleasedAndStopped(service);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(posted());
    }

    @Test
    public void destroyReleasesLocks() {
        send(KeepAliveService.ACTION_START, null, null);
        controller.destroy();
        assertFalse(KeepAliveService.Companion.isRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(0, wifiLocks());
    }

    @Test
    public void updateNotificationDirectReplacesTextOnlyWhileRunning() {
        send(KeepAliveService.ACTION_START, null, null);
        KeepAliveService.Companion.updateNotificationDirect(app, "Libera", "Yeniden bağlandı");
        assertEquals("Yeniden bağlandı", posted().extras.getString(Notification.EXTRA_TEXT));
        send(KeepAliveService.ACTION_STOP, null, null);
        KeepAliveService.Companion.updateNotificationDirect(app, "Libera", "Geç kaldı");
        assertNull(posted());
    }

    @Test
    public void heartbeatEvery25SecondsAndSelfStopWithoutListener() {
        KeepAliveService service = send(KeepAliveService.ACTION_START, null, null);
        // Heartbeats fall on exact 25 s marks: there is nothing at 24999 ms, the first comes at
        // 25000 ms and the second at 50000 ms.
        idle(24999);
        assertEquals(List.of(), events);
        idle(1);
        assertEquals(List.of("nativeHeartbeat"), events);
        idle(25000);
        assertEquals(List.of("nativeHeartbeat", "nativeHeartbeat"), events);
        // With the listener removed, by the tick at 75000 ms the service has stopped itself and
        // let go of its locks instead of reporting a heartbeat.
        KeepAliveService.Companion.setOnNativeEvent(null);
        idle(25000);
        assertReleasedAndStopped(service);
    }

    @Test
    public void networkChangesAreDebouncedAfterTheInitialOneAndStopWithStop() {
        send(KeepAliveService.ACTION_START, null, null);
        // The service registers a network callback on start; the test takes the first registered
        // callback and calls it directly.
        ConnectivityManager.NetworkCallback callback = connectivity().getNetworkCallbacks().iterator().next();
        // A network was already active when the service started, so this first onAvailable is not
        // reported, even after 2000 ms.
        callback.onAvailable(null);
        idle(2000);
        assertEquals(List.of(), events);
        // Debounce trace: calls come at 2000 ms and 3000 ms, and the second restarts the 1500 ms
        // wait. So nothing is seen at 4499 ms, and one networkChanged arrives at 4500 ms.
        callback.onAvailable(null);
        idle(1000);
        callback.onAvailable(null);
        idle(1499);
        assertEquals(List.of(), events);
        idle(1);
        assertEquals(List.of("networkChanged"), events);
        // Stop drops the pending change: 2000 ms later no second event has come, and the callback
        // is unregistered.
        callback.onAvailable(null);
        send(KeepAliveService.ACTION_STOP, null, null);
        idle(2000);
        assertEquals(List.of("networkChanged"), events);
        assertTrue(connectivity().getNetworkCallbacks().isEmpty());
    }

    @Test
    public void firstNetworkCountsWhenNoneWasActiveAtStart() {
        // Clearing the active network makes the first onAvailable count as a change, reported once
        // 1500 ms have passed.
        connectivity().setDefaultNetworkActive(false);
        connectivity().setActiveNetworkInfo(null);
        send(KeepAliveService.ACTION_START, null, null);
        connectivity().getNetworkCallbacks().iterator().next().onAvailable(null);
        idle(1500);
        assertEquals(List.of("networkChanged"), events);
    }
}
