/*
 * Turns default-network availability events into a debounced run of the service's netChangeTask.
 * It skips the first event when a network was already active at registration.
 */
package com.valviren.valviren_irc_pro;

import android.net.ConnectivityManager;
import android.net.Network;

import kotlin.jvm.internal.Ref;

public final class KeepAliveNetworkCallback extends ConnectivityManager.NetworkCallback {
    final Ref.BooleanRef skipInitialAvailable;
    final KeepAliveService service;

    public KeepAliveNetworkCallback(Ref.BooleanRef skipInitial, KeepAliveService keepAliveService) {
        this.skipInitialAvailable = skipInitial;
        this.service = keepAliveService;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        final Ref.BooleanRef skipInitial = this.skipInitialAvailable;
        if (skipInitial.element) {
            // Cleared after one skip, so every later onAvailable counts.
            skipInitial.element = false;
            return;
        }
        // Debounce network changes before notifying
        this.service.heartbeatHandler.removeCallbacks(this.service.netChangeTask);
        // Example: events at 0 s and 1 s give a single run at 2.5 s.
        this.service.heartbeatHandler.postDelayed(this.service.netChangeTask, 1500L);
    }
}
