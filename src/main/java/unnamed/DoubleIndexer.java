package unnamed;

/**
 * Interface defining a very simple random access datatype, which stores double values
 */
public interface DoubleIndexer
{
    /**
     * Get the value at a specified index.
     * @param index The index of the value
     * @return The value requested
     */
    public double valueAt(int index);
}
