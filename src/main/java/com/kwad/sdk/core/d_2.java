/*
 * Adds nothing to JsonParser2, the same as JsonModelParser.
 */
package com.kwad.sdk.core;

public interface d_2 extends JsonParser2 {
}
