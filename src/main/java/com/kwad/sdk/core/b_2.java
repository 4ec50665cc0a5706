/*
 * Adds nothing to JsonModel; implementing it only marks a type as a JsonModel.
 */
package com.kwad.sdk.core;

public interface b_2 extends JsonModel {
}
