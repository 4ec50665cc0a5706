package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KClassifier as Classifier
import kotlin.reflect.KVariance

/**
 * A type parameter of a generic class or function.
 */
@SinceKotlin("1.1")
public interface TypeParameter : Classifier {
    public val name: String
    public val upperBounds: List<TypeSignature>
    public val variance: KVariance
    public val isReified: Boolean
}
