package unnamed;

import java.util.PrimitiveIterator;

/**
 * Endless int iterator that takes every value from its source.
 */
public class ValueIterator implements PrimitiveIterator.OfInt {
    public final IntSource source;

    public ValueIterator(IntSource source) {
        this.source = source;
    }

    @Override
    public int nextInt() {
        return source.get();
    }

    @Override
    public boolean hasNext() {
        return true;
    }

}
