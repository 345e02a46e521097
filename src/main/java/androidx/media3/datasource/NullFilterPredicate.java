/*
 * Lets one class act as two checks: the kind fixed at construction picks which static
 * NullFilteringHeadersMap method apply delegates to.
 */
package androidx.media3.datasource;

import java.util.Map;

import com.google.common.base.Predicate;

public final class NullFilterPredicate implements Predicate<Object> {
    public final int kind;

    public NullFilterPredicate(int i) {
        this.kind = i;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 casts the argument to Map.Entry, any other kind to String.
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((Map.Entry) obj);
            default:
                return DefaultHttpDataSource.NullFilteringHeadersMap.c((String) obj);
        }
    }
}
