/*
 * Contract for an outside parser that reads a JsonModel from JSON and writes one out, taking a
 * target JSONObject that ResponseItem passes as null.
 */
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonParser2 {
    void parseJson(JsonModel model, JSONObject json);

    JSONObject toJson(JsonModel model, JSONObject json);
}
