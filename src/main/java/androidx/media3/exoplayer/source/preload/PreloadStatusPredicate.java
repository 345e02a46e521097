/*
 * Packs seven boolean checks into one class. apply compares the PreloadStatus captured at
 * construction with the PreloadStatus passed in, using the static helper that kind selects.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class PreloadStatusPredicate implements Predicate<Object> {
    public final int kind;
    public final DefaultPreloadManager.PreloadStatus preloadStatus;

    public PreloadStatusPredicate(DefaultPreloadManager.PreloadStatus preloadStatus, int i) {
        this.kind = i;
        this.preloadStatus = preloadStatus;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        // Kinds 0 to 2 go to PreCacheHelperListener and 3 to 5 to PreloadMediaSourceControl. The
        // captured status is always passed first and the argument second.
        switch (this.kind) {
            case 0:
                return DefaultPreloadManager.PreCacheHelperListener.c(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            case 1:
                return DefaultPreloadManager.PreCacheHelperListener.b(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            case 2:
                return DefaultPreloadManager.PreCacheHelperListener.a(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            case 3:
                return DefaultPreloadManager.PreloadMediaSourceControl.c(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            case 4:
                return DefaultPreloadManager.PreloadMediaSourceControl.d(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            case 5:
                return DefaultPreloadManager.PreloadMediaSourceControl.b(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
            // Every kind outside 0 to 5, negative ones included, falls through to helper f.
            default:
                return DefaultPreloadManager.PreloadMediaSourceControl.f(this.preloadStatus, (DefaultPreloadManager.PreloadStatus) obj);
        }
    }
}
