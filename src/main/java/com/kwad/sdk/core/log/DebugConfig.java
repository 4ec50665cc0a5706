/*
 * Holds a mutable, boxed isDebug switch that starts false and, being static, is shared by the
 * whole process.
 */
package com.kwad.sdk.core.log;

public final class DebugConfig {
    public static Boolean isDebug = false;
}
