/*
 * Companion-side notification helpers, API 26 and up.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class NotificationSupport {
    private NotificationSupport() {
    }

    /** Marks the start of channel setup in ensureChannel. Nothing has to be prepared before it. */
    public static void beforeChannelSetup() {
    }

    public static Notification.Builder newBuilder(Context context) {
        return KeepAliveNotifications.newBuilder(context);
    }
}
