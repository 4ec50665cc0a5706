/*
 * Declares no methods; it serves only as a type that other code can implement or name.
 */
package com.kwad.sdk.components;

public interface DevelopMangerComponents {
}
