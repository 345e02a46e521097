/*
 * Stand-in for androidx.media3's DefaultHttpDataSource, which the registries here do not serve.
 * It holds only the two null-name checks that NullFilterPredicate calls.
 */
package androidx.media3.datasource;

import java.util.Map;

public final class DefaultHttpDataSource {
    private DefaultHttpDataSource() {
    }

    /** The checks a header map uses to leave out entries and keys without a name. */
    public static final class NullFilteringHeadersMap {
        private NullFilteringHeadersMap() {
        }

        public static boolean b(Map.Entry entry) {
            return entry.getKey() != null;
        }

        public static boolean c(String key) {
            return key != null;
        }
    }
}
