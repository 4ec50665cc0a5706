/*
 * Adds nothing to JsonParser2; it only gives parsers a narrower type name.
 */
package com.kwad.sdk.core;

public interface JsonModelParser extends JsonParser2 {
}
