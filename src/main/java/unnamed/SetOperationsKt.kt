@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

/**
 * Creates a new read-only set by adding an element to this set.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

/**
 * Creates a new read-only set by adding elements of the given [elements] collection to this set.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: this.size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Creates a new read-only set by adding elements of the given [elements] array to this set.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.plus(elements: Array<out T>): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + elements.size))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Creates a new read-only set by adding elements of the given [elements] sequence to this set.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.plus(elements: Sequence<T>): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Creates a new read-only set only with the elements contained in this collection
 * but not in the given [elements] collection.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.convertToListIfNotCollection()
    if (other.isEmpty())
        return this.toSet()
    if (other is Set<*>) {
        return this.filterNotTo(LinkedHashSet<T>()) { it in other }
    }
    val result = LinkedHashSet<T>(this)
    result.removeAll(other)
    return result
}

/**
 * Creates a new read-only set without a specific [element] if it was present in this collection.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size))
    var removed = false
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/**
 * Creates a new read-only set only with the elements contained in this collection
 * but not in the given [elements] array.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.minus(elements: Array<out T>): Set<T> {
    val result = LinkedHashSet<T>(this)
    result.removeAll(elements)
    return result
}

/**
 * Creates a new read-only set only with the elements contained in this collection
 * but not in the given [elements] sequence.
 *
 * The operation is _terminal_.
 */
public operator fun <T> Set<T>.minus(elements: Sequence<T>): Set<T> {
    val result = LinkedHashSet<T>(this)
    result.removeAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set and then the given [element].
 *
 * The returned set preserves the element iteration order of the original set.
 */
@kotlin.internal.InlineOnly
public inline fun <T> Set<T>.plusElement(element: T): Set<T> = plus(element)

/**
 * Returns a set containing all elements of the original set except the given [element].
 *
 * The returned set preserves the element iteration order of the original set.
 */
@kotlin.internal.InlineOnly
public inline fun <T> Set<T>.minusElement(element: T): Set<T> = minus(element)
