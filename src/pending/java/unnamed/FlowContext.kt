/*
 * Provides coroutine helpers that run a suspend block, or flow emissions, under a given context.
 * invokeInContext calls Skx first, starts block without dispatch, and then passes Skx's result to
 * FF47. withContextCollector, with ofContext as its infix form, wraps a collector in
 * UndispatchedContextCollector. asChannelFlow either casts to ChannelFlow or passes the flow to
 * tx.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector
import kotlinx.coroutines.internal.FF47
import kotlinx.coroutines.internal.Skx
import kotlinx.coroutines.internal.threadContextElements

/**
 * Calls [block] with [value] and a continuation bound to [newContext], without dispatching.
 */
public suspend fun <T, V> invokeInContext(
    newContext: CoroutineContext,
    value: V,
    countOrElement: Any = threadContextElements(newContext),
    block: suspend V.() -> T
): T =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val oldValue = Skx(newContext, countOrElement)
        try {
            // The block's result, or the suspension marker, passes straight through, so finally
            // runs once block first returns, suspends or throws.
            block.startCoroutineUninterceptedOrReturn(value, le4(uCont, newContext))
        } finally {
            FF47(newContext, oldValue)
        }
    }

/**
 * Wraps this collector so that emissions happen in [emitContext]
 */
public fun <T> FlowCollector<T>.withContextCollector(emitContext: CoroutineContext): FlowCollector<T> {
    // Collectors of these types are returned unchanged
    if (this is h24<*> || this is ChannelFlowCollector<*>) {
        return this
    }

    return UndispatchedContextCollector(this, emitContext)
}


/**
 * Inline, so each call site compiles to a direct withContextCollector call.
 */
inline infix fun <T> FlowCollector<T>.ofContext(context: CoroutineContext): FlowCollector<T> =
    withContextCollector(
        context
    )

@OptIn(InternalCoroutinesApi::class)
@Suppress("UNCHECKED_CAST")
internal fun <T> Flow<T>.asChannelFlow(): ChannelFlow<T> =
    this as? ChannelFlow<T> ?: tx(this)
