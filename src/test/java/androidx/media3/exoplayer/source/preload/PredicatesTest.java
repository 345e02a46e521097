/*
 * Pins the results of three predicate classes by giving each one a value it must accept and one it
 * must reject. The status predicates take an int kind, and PreloadStatusPredicate also takes a
 * captured status first. The fixtures below are built from PreloadStatus, so each case can be
 * traced through its stage numbers and millisecond ranges.
 */
package androidx.media3.exoplayer.source.preload;

import static org.junit.Assert.assertEquals;

import androidx.media3.datasource.NullFilterPredicate;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager.PreloadStatus;

import java.util.AbstractMap.SimpleEntry;

import org.junit.Test;

import com.google.common.base.Predicate;

public class PredicatesTest {
    /**
     * All ranges start at 0 ms, and each 5S and 10S pair differs only in duration. At the same
     * stage a 10 s range holds a 5 s one, but a 5 s range does not hold a 10 s one.
     */
    private static final PreloadStatus PREPARED = new PreloadStatus(PreloadStatus.STAGE_SOURCE_PREPARED, 0, 0);
    private static final PreloadStatus TRACKS = new PreloadStatus(PreloadStatus.STAGE_TRACKS_SELECTED, 0, 0);
    private static final PreloadStatus LOADED_5S = new PreloadStatus(PreloadStatus.STAGE_SPECIFIED_RANGE_LOADED, 0, 5000);
    private static final PreloadStatus LOADED_10S = new PreloadStatus(PreloadStatus.STAGE_SPECIFIED_RANGE_LOADED, 0, 10000);
    private static final PreloadStatus CACHED_5S = new PreloadStatus(PreloadStatus.STAGE_SPECIFIED_RANGE_CACHED, 0, 5000);
    private static final PreloadStatus CACHED_10S = new PreloadStatus(PreloadStatus.STAGE_SPECIFIED_RANGE_CACHED, 0, 10000);

    /**
     * Each predicate must return true for passes and false for fails, so one call pins both
     * outcomes.
     */
    private static void assertChecks(Predicate<Object> check, Object passes, Object fails) {
        assertEquals(true, check.apply(passes));
        assertEquals(false, check.apply(fails));
    }

    @Test
    public void nullFilterDropsNamelessEntriesAndKeys() {
        assertChecks(new NullFilterPredicate(0), new SimpleEntry<>("Host", "irc"), new SimpleEntry<>(null, "irc"));
        assertChecks(new NullFilterPredicate(1), "Host", null);
    }

    @Test
    public void statusCheckByKind() {
        assertChecks(new PreloadStatusCheckPredicate(0), TRACKS, PREPARED);
        assertChecks(new PreloadStatusCheckPredicate(1), LOADED_5S, TRACKS);
    }

    @Test
    public void statusComparisonByKindCapturedFirst() {
        assertChecks(new PreloadStatusPredicate(CACHED_10S, 0), CACHED_10S, CACHED_5S);
        assertChecks(new PreloadStatusPredicate(CACHED_10S, 1), CACHED_5S, PREPARED);
        // Kind 2 is expected to pass when the tested status is cached over a range that holds the
        // captured one. CACHED_10S spans 0 to 10000 ms and holds 0 to 5000 ms, while LOADED_10S
        // fails on its stage alone.
        assertChecks(new PreloadStatusPredicate(CACHED_5S, 2), CACHED_10S, LOADED_10S);
        assertChecks(new PreloadStatusPredicate(CACHED_10S, 2), CACHED_10S, CACHED_5S);
        assertChecks(new PreloadStatusPredicate(TRACKS, 3), TRACKS, PREPARED);
        assertChecks(new PreloadStatusPredicate(LOADED_5S, 4), LOADED_10S, CACHED_10S);
        assertChecks(new PreloadStatusPredicate(LOADED_10S, 4), LOADED_10S, LOADED_5S);
        assertChecks(new PreloadStatusPredicate(TRACKS, 5), LOADED_5S, TRACKS);
        assertChecks(new PreloadStatusPredicate(TRACKS, 6), PREPARED, TRACKS);
    }
}
