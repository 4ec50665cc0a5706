package unnamed

import kotlin.SinceKotlin

public interface TypeSignature : Annotated {
    @SinceKotlin("1.1")
    public val classifier: Classifier?

    @SinceKotlin("1.1")
    public val arguments: List<TypeProjection>

    public fun isMarkedNullable(): Boolean
}
