/*
 * KeepAliveService.netChangeTask: once the debounce has passed, tells the listener that the
 * network changed.
 */
package unnamed;

import com.valviren.valviren_irc_pro.KeepAliveService;

public final class NetworkChangeTask implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        KeepAliveService.notifyNetworkChanged();
    }
}
