/*
 * Turns descriptors into kotlin-reflect callable implementations bound to the given container. QYA
 * handles oj3 descriptors: it counts how many of WhDS() and yRy() are non-null, giving 0, 1 or 2,
 * and picks the property class of that arity, using the mutable family when ARy() is true. K1yCy
 * wraps every FunctionDescriptor in KFunctionImpl. Neither override reads the data argument.
 */
package unnamed

import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KMutableProperty2Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

open class PropertyCallableFactory(val container: KDeclarationContainerImpl) :
    ya0<KCallableImpl<*>, my4>() {
    private fun oj3.arity(): Int {
        var result = 0
        // Each non-null accessor adds one, so the result is 0, 1 or 2; for example, when both are
        // non-null the result is 2.
        if (WhDS() != null) result++
        if (yRy() != null) result++
        return result
    }

    override fun QYA(
        descriptor: oj3,
        data: my4
    ): KCallableImpl<*> {
        val arity = descriptor.arity()

        // The local helper is typed Nothing so that it can stand as a when branch, and it puts the
        // descriptor in the message.
        fun throwBadDescriptor(): Nothing = throw KotlinReflectionInternalError("Unsupported property: $descriptor")

        return if (descriptor.ARy()) {
            when (arity) {
                0 -> KMutableProperty0Impl<Any>(container, descriptor)
                1 -> KMutableProperty1Impl<Any?, Any>(container, descriptor)
                2 -> KMutableProperty2Impl<Any?, Any?, Any>(container, descriptor)
                else -> throwBadDescriptor()
            }
        } else {
            when (arity) {
                0 -> KProperty0Impl<Any>(container, descriptor)
                1 -> KProperty1Impl<Any?, Any>(container, descriptor)
                2 -> KProperty2Impl<Any?, Any?, Any>(container, descriptor)
                else -> throwBadDescriptor()
            }
        }
    }

    override fun K1yCy(
        descriptor: FunctionDescriptor,
        data: my4
    ): KCallableImpl<*> {
        return KFunctionImpl(container, descriptor)
    }
}
