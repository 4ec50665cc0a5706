/*
 * A single-method source that yields an int each time get is called.
 */
package unnamed;

public interface IntSource {
    int get();
}
