/*
 * Holds no status of its own: apply hands its PreloadStatus argument alone to a
 * PreloadMediaSourceControl helper chosen by kind.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class PreloadStatusCheckPredicate implements Predicate<Object> {
    public final int kind;

    public PreloadStatusCheckPredicate(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        switch (this.kind) {
            case 0:
                return DefaultPreloadManager.PreloadMediaSourceControl.g((DefaultPreloadManager.PreloadStatus) obj);
            // Any kind other than 0 selects helper a.
            default:
                return DefaultPreloadManager.PreloadMediaSourceControl.a((DefaultPreloadManager.PreloadStatus) obj);
        }
    }
}
