/*
 * Declares an annotated type description with an optional classifier, a list of type-argument
 * projections and a nullability flag, built from Kotlin reflection's types.
 */
package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KAnnotatedElement as Annotated
import kotlin.reflect.KClassifier as Classifier
import kotlin.reflect.KTypeProjection as TypeProjection

public interface TypeSignature : Annotated {
    @SinceKotlin("1.1")
    public val classifier: Classifier?

    @SinceKotlin("1.1")
    public val arguments: List<TypeProjection>

    public fun isMarkedNullable(): Boolean
}
