/*
 * The one-argument check that the media3 predicate classes implement.
 */
package unnamed;

public interface cx {
    boolean apply(Object obj);
}
