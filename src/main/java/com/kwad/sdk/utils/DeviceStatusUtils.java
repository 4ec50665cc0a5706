/*
 * Reports no custom OAID: hasCustomOaid() always returns false and getCustomOaid() always returns
 * null.
 */
package com.kwad.sdk.utils;

public final class DeviceStatusUtils {
    public static boolean hasCustomOaid() {
        return false;
    }

    public static String getCustomOaid() {
        return null;
    }
}
