/*
 * A mutable holder for one untyped value, read through getValue and replaced through setValue.
 */
package unnamed;

public interface ValueHolder {
    Object getValue();

    void setValue(Object value);
}
