/*
 * Keeps the device and Wi-Fi awake for background work as a foreground service. A START intent
 * acquires a wake lock and a Wi-Fi lock, posts an ongoing notification and starts the guards.
 * UPDATE only reposts the notification, and STOP or onDestroy undoes all of it. The guards are a
 * 25-second heartbeat that sends "nativeHeartbeat" to the static onNativeEvent callback, and a
 * default-network callback whose debounced events run netChangeTask on the main-looper handler.
 * Instance state is touched on the main thread, while the volatile statics isRunning and
 * onNativeEvent are shared with callers through Companion. If onNativeEvent is null when a
 * heartbeat fires, the service stops itself.
 */
package com.valviren.valviren_irc_pro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;

import unnamed.ForegroundStart;
import unnamed.KeepAliveNotifications;
import unnamed.NetworkChangeTask;
import unnamed.NotificationSupport;

public final class KeepAliveService extends Service {
    /**
     * Checked first by each heartbeat run and used to avoid scheduling a second loop. Every shown
     * reader and writer runs on the main thread.
     */
    private boolean heartbeatRunning;
    /**
     * Set only after a successful registration, so it is non-null just while a callback is
     * registered.
     */
    private ConnectivityManager.NetworkCallback netCallback;
    /**
     * Both lock fields are null whenever this service does not hold the lock. releaseLocks nulls
     * them even if release throws, so acquireLocks then creates new ones.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Bound to the main looper, so the heartbeat and netChangeTask run on the main thread whatever
     * thread posts them.
     */
    final Handler heartbeatHandler = new Handler(Looper.getMainLooper());
    private final Runnable heartbeatTask = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            Function1<String, Unit> onNativeEvent;
            if (!KeepAliveService.this.heartbeatRunning) {
                return;
            }
            onNativeEvent = KeepAliveService.Companion.getOnNativeEvent();
            if (onNativeEvent == null) {
                // Nobody is listening any more, so shut the service down
                KeepAliveService.Companion.setRunning(false);
                KeepAliveService.this.stopNativeGuards();
                KeepAliveService.this.releaseLocks();
                KeepAliveService.this.stopSelf();
                // Returning before the repost ends the loop. stopNativeGuards has already removed
                // every other pending post.
                return;
            }
            // A throwing callback is ignored so that one failure does not end the heartbeat.
            try {
                onNativeEvent.invoke("nativeHeartbeat");
            } catch (Throwable ignored) {
            }
            // Example: started at 0 s, beats fall at 25 s, 50 s, 75 s and so on.
            KeepAliveService.this.heartbeatHandler.postDelayed(this, 25000L);
        }
    };
    /**
     * Posted by KeepAliveNetworkCallback with a 1.5-second debounce and removed by
     * stopNativeGuards.
     */
    final Runnable netChangeTask = new NetworkChangeTask();
    public static final Companion Companion = new Companion(null);
    /**
     * The shown notify and startForeground calls all pass 1001, so each post replaces the same
     * notification.
     */
    public static final int NOTIF_ID = 1001;
    public static final String CHANNEL_ID = "kb_irc_keepalive_channel";
    public static final String ACTION_START = "com.valviren.ircpro.START";
    public static final String ACTION_STOP = "com.valviren.ircpro.STOP";
    public static final String ACTION_UPDATE = "com.valviren.ircpro.UPDATE";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";
    /**
     * Volatile, so a write made from one thread is seen by the next read on another.
     */
    private static volatile boolean isRunning = false;
    private static volatile Function1<String, Unit> onNativeEvent = null;

    /**
     * Each lock is handled in its own try, so a wake lock failure still lets the Wi-Fi lock be
     * released. A second call does nothing because both fields end up null.
     */
    private final void releaseLocks() {
        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld()) {
                PowerManager.WakeLock heldWakeLock = this.wakeLock;
                if (heldWakeLock != null) {
                    heldWakeLock.release();
                }
            }
        } catch (Throwable ignored) {
        }
        this.wakeLock = null;
        try {
            WifiManager.WifiLock wifiLock = this.wifiLock;
            if (wifiLock != null && wifiLock.isHeld()) {
                WifiManager.WifiLock heldWifiLock = this.wifiLock;
                if (heldWifiLock != null) {
                    heldWifiLock.release();
                }
            }
        } catch (Throwable ignored) {
        }
        this.wifiLock = null;
    }

    private final void startNativeGuards() {
        if (!this.heartbeatRunning) {
            this.heartbeatRunning = true;
            // Clears any stray queued heartbeat so that exactly one is pending after the post.
            this.heartbeatHandler.removeCallbacks(this.heartbeatTask);
            this.heartbeatHandler.postDelayed(this.heartbeatTask, 25000L);
        }
        if (this.netCallback == null) {
            try {
                Object systemService = getSystemService("connectivity");
                // getClass() throws NullPointerException on a missing service. The catch then
                // skips registration, and a later start tries again.
                systemService.getClass();
                ConnectivityManager connectivityManager = (ConnectivityManager) systemService;
                // The first onAvailable only reports the network already active at registration
                Ref.BooleanRef skipInitial = new Ref.BooleanRef();
                // Example: registering while on Wi-Fi sets the flag, so only a later switch
                // counts. With no network, the first onAvailable already counts as a change.
                skipInitial.element = connectivityManager.getActiveNetwork() != null;
                KeepAliveNetworkCallback keepAliveNetworkCallback = new KeepAliveNetworkCallback(skipInitial, this);
                connectivityManager.registerDefaultNetworkCallback(keepAliveNetworkCallback);
                this.netCallback = keepAliveNetworkCallback;
            } catch (Throwable ignored) {
            }
        }
    }

    private final void stopNativeGuards() {
        this.heartbeatRunning = false;
        // Removes every pending post on the handler, the heartbeat and any debounced netChangeTask
        // alike.
        this.heartbeatHandler.removeCallbacksAndMessages(null);
        ConnectivityManager.NetworkCallback networkCallback = this.netCallback;
        // Cleared before unregistering, so the field is null even if unregister throws.
        this.netCallback = null;
        if (networkCallback != null) {
            try {
                Object systemService = getSystemService("connectivity");
                systemService.getClass();
                ((ConnectivityManager) systemService).unregisterNetworkCallback(networkCallback);
            } catch (Throwable ignored) {
            }
        }
    }

    public static final void notifyNetworkChanged() {
        sendNetworkChanged();
    }

    private static final void sendNetworkChanged() {
        try {
            // Reading the volatile field once means a concurrent clear cannot slip between the
            // null check and the call.
            Function1<String, Unit> callback = onNativeEvent;
            if (callback != null) {
                callback.invoke("networkChanged");
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Both locks share one try, so if the wake lock fails, the Wi-Fi lock is not attempted. Each
     * lock is created only when its field is null, so repeated STARTs hold one of each.
     */
    private final void acquireLocks() {
        try {
            if (this.wakeLock == null) {
                Object systemService = getSystemService("power");
                systemService.getClass();
                PowerManager powerManager = (PowerManager) systemService;
                PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, "SampleChatIrcPro::SocketLock");
                // Not reference-counted, so the single release in releaseLocks frees it.
                newWakeLock.setReferenceCounted(false);
                newWakeLock.acquire();
                this.wakeLock = newWakeLock;
            }
            if (this.wifiLock == null) {
                Object systemService2 = getApplicationContext().getSystemService("wifi");
                systemService2.getClass();
                WifiManager wifiManager = (WifiManager) systemService2;
                // The lock mode differs for API 29 and up.
                WifiManager.WifiLock createWifiLock = wifiManager.createWifiLock(Build.VERSION.SDK_INT >= 29 ? 4 : 3, "SampleChatIrcPro::WifiLock");
                createWifiLock.setReferenceCounted(false);
                createWifiLock.acquire();
                this.wifiLock = createWifiLock;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        // Clients can start the service but cannot bind to it.
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        ensureChannel();
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int i, int i2) {
        String action;
        String title;
        String text;
        // A null intent, as on a system restart, or a missing action is handled as START.
        if (intent == null || (action = intent.getAction()) == null) {
            action = ACTION_START;
        }
        // STOP clears the flag, guards and locks, as onDestroy does, then also removes the
        // foreground notification and stops the service.
        if (action.equals(ACTION_STOP)) {
            isRunning = false;
            stopNativeGuards();
            releaseLocks();
            stopForeground(1);
            stopSelf();
            return 2;
        }
        // Missing extras fall back to the default title and text for both START and UPDATE.
        if (intent == null || (title = intent.getStringExtra(EXTRA_TITLE)) == null) {
            title = "SampleChat.example IRC";
        }
        if (intent == null || (text = intent.getStringExtra(EXTRA_TEXT)) == null) {
            text = "Sohbet bağlantısı arka planda aktif";
        }
        Notification buildNotification = buildNotification(title, text);
        // UPDATE only replaces the posted notification. It acquires no locks and starts no guards.
        if (action.equals(ACTION_UPDATE)) {
            Object systemService = getSystemService("notification");
            systemService.getClass();
            ((NotificationManager) systemService).notify(NOTIF_ID, buildNotification);
            return 1;
        }
        // Each setup step does nothing if it is already done, so a repeated START mainly reposts
        // the notification.
        isRunning = true;
        acquireLocks();
        startNativeGuards();
        try {
            // API 34 and up try api34 with api29 as fallback, API 29 to 33 use api29, and older
            // versions call startForeground directly.
            if (Build.VERSION.SDK_INT >= 34) {
                try {
                    ForegroundStart.api34(this, buildNotification);
                } catch (Throwable ignored) {
                    ForegroundStart.api29(this, buildNotification);
                }
            } else if (Build.VERSION.SDK_INT >= 29) {
                ForegroundStart.api29(this, buildNotification);
            } else {
                startForeground(NOTIF_ID, buildNotification);
            }
            return 1;
        } catch (Throwable ignored) {
            // Plain startForeground is the last resort. If it also throws, stopSelf leads to
            // onDestroy, which releases what START acquired.
            try {
                startForeground(NOTIF_ID, buildNotification);
                return 1;
            } catch (Throwable ignoredAgain) {
                stopSelf();
                return 2;
            }
        }
    }

    /**
     * Builds the ongoing notification whose tap opens MainActivity. API 26 and up get the builder
     * from KeepAliveNotifications.newBuilder, older versions use the plain builder.
     */
    private final Notification buildNotification(String title, String text) {
        Notification build;
        Intent intent = new Intent(this, (Class<?>) MainActivity.class);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 10 matches updateNotificationDirect, so both paths build the same
        // PendingIntent.
        PendingIntent activity = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            build = KeepAliveNotifications.newBuilder(this).setContentTitle(title).setContentText(text).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(activity).setOngoing(true).build();
        } else {
            build = new Notification.Builder(this).setContentTitle(title).setContentText(text).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(activity).setOngoing(true).build();
        }
        build.getClass();
        return build;
    }

    /**
     * Does nothing below API 26. Otherwise creates a channel only when findChannel returns null for
     * this manager.
     */
    private final void ensureChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
            Object systemService = getSystemService("notification");
            systemService.getClass();
            NotificationManager notificationManager = (NotificationManager) systemService;
            if (KeepAliveNotifications.findChannel(notificationManager) == null) {
                NotificationSupport.beforeChannelSetup();
                NotificationChannel channel = KeepAliveNotifications.newChannel();
                KeepAliveNotifications.hideBadge(channel);
                KeepAliveNotifications.mute(channel);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Runs the same teardown as STOP, so locks and guards are released however the service
        // ends.
        isRunning = false;
        stopNativeGuards();
        releaseLocks();
        super.onDestroy();
    }

    /**
     * Gives code outside the service access to the shared static state without needing a service
     * instance.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Function1<String, Unit> getOnNativeEvent() {
            return KeepAliveService.onNativeEvent;
        }

        public final boolean isRunning() {
            return KeepAliveService.isRunning;
        }

        public final void setOnNativeEvent(Function1<String, Unit> callback) {
            KeepAliveService.onNativeEvent = callback;
        }

        public final void setRunning(boolean z) {
            KeepAliveService.isRunning = z;
        }

        public final void updateNotificationDirect(Context context, String title, String text) {
            // A null argument throws NullPointerException here, before the isRunning check and
            // outside the try.
            context.getClass();
            title.getClass();
            text.getClass();
            // Does nothing after STOP or a self-stop, because both clear isRunning.
            if (isRunning()) {
                try {
                    Object systemService = context.getSystemService("notification");
                    systemService.getClass();
                    NotificationManager notificationManager = (NotificationManager) systemService;
                    Intent intent = new Intent(context, (Class<?>) MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent activity = PendingIntent.getActivity(context, 10, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification;
                    if (Build.VERSION.SDK_INT >= 26) {
                        Notification.Builder builder = NotificationSupport.newBuilder(context);
                        notification = builder.setContentTitle(title).setContentText(text).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(activity).setOngoing(true).build();
                    } else {
                        notification = new Notification.Builder(context).setContentTitle(title).setContentText(text).setSmallIcon(R.mipmap.ic_launcher).setContentIntent(activity).setOngoing(true).build();
                    }
                    notification.getClass();
                    // Posts straight through NotificationManager under id 1001, replacing the
                    // service's notification without sending an intent.
                    notificationManager.notify(NOTIF_ID, notification);
                } catch (Throwable ignored) {
                }
            }
        }

        private Companion() {
        }
    }
}
