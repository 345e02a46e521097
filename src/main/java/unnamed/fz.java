/*
 * Mutable flag shared by startNativeGuards and KeepAliveNetworkCallback: true while the first
 * onAvailable is still to be skipped.
 */
package unnamed;

public final class fz {
    public boolean c;
}
