/*
 * Adapts an object iterator into a primitive int iterator by applying the mapper to each element
 * as it is pulled; hasNext and exhaustion come straight from the source.
 */
package unnamed;

import java.util.Iterator;
import java.util.PrimitiveIterator;
import java.util.function.ToIntFunction;

public class IntMappingIterator<T> implements PrimitiveIterator.OfInt {
	public final Iterator<? extends T> source;
	public final ToIntFunction<? super T> mapper;

	public IntMappingIterator(Iterator<? extends T> source, ToIntFunction<? super T> mapper) {
		this.source = source;
		this.mapper = mapper;
	}

	@Override
	public int nextInt() {
		// Each nextInt consumes exactly one source element and calls the mapper once, so the
		// mapper sees elements lazily and in source order.
		T next = source.next();
		return mapper.applyAsInt(next);
	}

	@Override
	public boolean hasNext() {
		return source.hasNext();
	}
}
