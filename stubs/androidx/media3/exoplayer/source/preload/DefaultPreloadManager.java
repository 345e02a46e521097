/*
 * Stand-in for androidx.media3's DefaultPreloadManager, which the registries here do not serve.
 * It holds only PreloadStatus and the status checks that the preload predicates call. A status is
 * a stage with the range, in milliseconds, that the stage applies to; the stage numbers are this
 * stand-in's own, ordered as a source moves on: cached, prepared, tracks selected, range loaded.
 */
package androidx.media3.exoplayer.source.preload;

public final class DefaultPreloadManager {
    private DefaultPreloadManager() {
    }

    public static final class PreloadStatus {
        public static final int STAGE_SPECIFIED_RANGE_CACHED = -1;
        public static final int STAGE_SOURCE_PREPARED = 0;
        public static final int STAGE_TRACKS_SELECTED = 1;
        public static final int STAGE_SPECIFIED_RANGE_LOADED = 2;

        public final int stage;
        public final long startPositionMs;
        public final long durationMs;

        public PreloadStatus(int stage, long startPositionMs, long durationMs) {
            this.stage = stage;
            this.startPositionMs = startPositionMs;
            this.durationMs = durationMs;
        }

        /** Whether this status is at the given stage with a range that holds all of target's. */
        boolean covers(int atStage, PreloadStatus target) {
            return this.stage == atStage && target.stage == atStage
                    && this.startPositionMs <= target.startPositionMs
                    && this.startPositionMs + this.durationMs >= target.startPositionMs + target.durationMs;
        }
    }

    /** Checks on the pre-cache progress: the target status first, the reached status second. */
    public static final class PreCacheHelperListener {
        private PreCacheHelperListener() {
        }

        /** The cached range reached holds the whole target range. */
        public static boolean a(PreloadStatus target, PreloadStatus reached) {
            return reached.covers(PreloadStatus.STAGE_SPECIFIED_RANGE_CACHED, target);
        }

        /** The target is only to be cached, not prepared or loaded. */
        public static boolean b(PreloadStatus target, PreloadStatus reached) {
            return target.stage == PreloadStatus.STAGE_SPECIFIED_RANGE_CACHED && reached.stage == target.stage;
        }

        /** The status reached is exactly the target. */
        public static boolean c(PreloadStatus target, PreloadStatus reached) {
            return target.stage == reached.stage && target.startPositionMs == reached.startPositionMs
                    && target.durationMs == reached.durationMs;
        }
    }

    /** Checks on a source's preload progress: the target status first, the reached status second. */
    public static final class PreloadMediaSourceControl {
        private PreloadMediaSourceControl() {
        }

        /** Preloading goes on past track selection. */
        public static boolean a(PreloadStatus target) {
            return target.stage > PreloadStatus.STAGE_TRACKS_SELECTED;
        }

        /** Preloading goes on past source preparation. */
        public static boolean g(PreloadStatus target) {
            return target.stage > PreloadStatus.STAGE_SOURCE_PREPARED;
        }

        /** The status reached is further on than the target. */
        public static boolean b(PreloadStatus target, PreloadStatus reached) {
            return reached.stage > target.stage;
        }

        /** The status reached is at least the target's stage. */
        public static boolean c(PreloadStatus target, PreloadStatus reached) {
            return reached.stage >= target.stage;
        }

        /** The loaded range reached holds the whole target range. */
        public static boolean d(PreloadStatus target, PreloadStatus reached) {
            return reached.covers(PreloadStatus.STAGE_SPECIFIED_RANGE_LOADED, target);
        }

        /** The status reached is still behind the target's stage. */
        public static boolean f(PreloadStatus target, PreloadStatus reached) {
            return reached.stage < target.stage;
        }
    }
}
