/*
 * Extends the stdlib facade class behind Kotlin's collection extension functions under a shorter
 * name.
 */
package unnamed

import kotlin.collections.CollectionsKt___CollectionsKt

class CollectionUtils : CollectionsKt___CollectionsKt()
