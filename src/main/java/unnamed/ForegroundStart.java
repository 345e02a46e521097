/*
 * Foreground start with the service type that the manifest declares for KeepAliveService.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

import com.valviren.valviren_irc_pro.KeepAliveService;

public final class ForegroundStart {
    private ForegroundStart() {
    }

    /** API 34 and up, where the type must be passed; the API 29 form already passes it. */
    public static void api34(Service service, Notification notification) {
        api29(service, notification);
    }

    /** API 29 and up. */
    public static void api29(Service service, Notification notification) {
        service.startForeground(KeepAliveService.NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
