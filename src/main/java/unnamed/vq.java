/*
 * Companion-side notification helpers, API 26 and up.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

public final class vq {
    private vq() {
    }

    /** Marks the start of channel setup in ensureChannel. Nothing has to be prepared before it. */
    public static void C() {
    }

    public static Notification.Builder a(Context context) {
        return h1.d(context);
    }
}
