/*
 * Its one static method, a, forwards to JsonUtils.putJsonModel, so a null model writes nothing.
 */
package com.kwad.sdk.utils;

import com.kwad.sdk.core.JsonModel;

import org.json.JSONObject;

public final class t extends JsonUtils {
    public static void a(JSONObject json, String key, JsonModel model) {
        putJsonModel(json, key, model);
    }
}
