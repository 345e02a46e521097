/*
 * Marker type of the KeepAliveService.Companion constructor argument. Only null is ever passed.
 */
package unnamed;

public final class fd {
    private fd() {
    }
}
