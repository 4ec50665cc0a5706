/*
 * Abstract base for coroutine context elements, fixing each element's key at construction.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@SinceKotlin("1.3")
public abstract class CoroutineElement(
    public override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
