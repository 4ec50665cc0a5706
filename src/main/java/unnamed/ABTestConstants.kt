/*
 * Holds preference keys for A/B test flags, each built from the shared prefix.
 */
package unnamed

/**
 * 用来做Ab测试
 */
object ABTestConstants {
    const val prefix = "ABTest-"
    const val experimentKey = "${prefix}EID0000465"

    const val newUserMaterialKey = "${prefix}newUserUseMaterial"
}
