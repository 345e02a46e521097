/*
 * Listener for the service's events, "nativeHeartbeat" and "networkChanged".
 */
package unnamed;

public interface ol {
    void invoke(String event);
}
