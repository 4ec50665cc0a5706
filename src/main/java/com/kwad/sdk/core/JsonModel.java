/*
 * Contract for objects that fill themselves from a JSONObject and render themselves back to one;
 * ResponseItem implements it.
 */
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonModel {
    void parseJson(JSONObject json);

    JSONObject toJson();
}
