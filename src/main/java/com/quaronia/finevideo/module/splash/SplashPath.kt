/*
 * Enum with a single value, TO_MAIN, so a when over it needs only one branch.
 */
package com.quaronia.finevideo.module.splash

enum class SplashPath {
    TO_MAIN
}
