/*
 * Empty JsonUtils subclass; every static it offers comes from JsonUtils.
 */
package com.kwad.sdk.utils;

public final class JsonHelper extends JsonUtils {
}
