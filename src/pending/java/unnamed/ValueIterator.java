package unnamed;

/**
 * Endless int iterator that takes every value from its source.
 */
public class ValueIterator extends PrimitiveIterators.IntIterator {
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
