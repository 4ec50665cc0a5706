/*
 * Exposes the coroutine suspension marker and declares an inline-only suspend helper; the
 * file-level suppression lets the code reach internal library members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.CoroutineSingletons
import kotlin.internal.InlineOnly

/**
 * Each read returns the same singleton, so callers can compare against it by identity.
 */
@SinceKotlin("1.3")
public val COROUTINE_SUSPENDED: Any
    get() = CoroutineSingletons.COROUTINE_SUSPENDED

// The body is supplied by the compiler as an intrinsic.
@SinceKotlin("1.3")
@InlineOnly
public inline suspend fun <T> suspendCoroutineUninterceptedOrReturn(crossinline block: (Continuation<T>) -> Any?): T =
    throw NotImplementedError("Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic")
