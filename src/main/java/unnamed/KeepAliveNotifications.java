/*
 * Channel and builder helpers for the service's notification, API 26 and up.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.valviren.valviren_irc_pro.KeepAliveService;

public final class KeepAliveNotifications {
    private KeepAliveNotifications() {
    }

    /** The channel already created for the service, or null when there is none. */
    public static NotificationChannel findChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel(KeepAliveService.CHANNEL_ID);
    }

    /** Low importance, so the ongoing notification stays silent and out of the way. */
    public static NotificationChannel newChannel() {
        return new NotificationChannel(KeepAliveService.CHANNEL_ID, "IRC arka plan bağlantısı", NotificationManager.IMPORTANCE_LOW);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void mute(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, KeepAliveService.CHANNEL_ID);
    }
}
