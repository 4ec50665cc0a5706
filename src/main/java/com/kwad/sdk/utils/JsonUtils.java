/*
 * Writes values and JsonModel objects into org.json objects without throwing. putValue converts
 * any List through toJsonArray, and putJsonModel, putModel and putEntity serialise a model via
 * toJson() first. Each entry point ends in JSONObject.put.
 */
package com.kwad.sdk.utils;

import com.kwad.sdk.core.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsonUtils {
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            // A JSONException, for example from a non-finite number, is swallowed, so the key
            // keeps whatever it held before.
            json.put(key, value instanceof List ? toJsonArray((List<?>) value) : value);
        } catch (JSONException ignored) {
        }
    }

    public static void putJsonModel(JSONObject json, String key, JsonModel model) {
        // A null model writes nothing, so the key stays absent instead of being set to JSON null.
        if (model != null) {
            putValue(json, key, model.toJson());
        }
    }

    /**
     * putModel and putEntity are plain aliases of putJsonModel and behave the same way.
     */
    public static void putModel(JSONObject json, String key, JsonModel model) {
        putJsonModel(json, key, model);
    }

    public static void putEntity(JSONObject json, String key, JsonModel model) {
        putJsonModel(json, key, model);
    }

    public static JSONArray toJsonArray(List<?> list) {
        JSONArray array = new JSONArray();
        // Each JsonModel element becomes its toJson() result and other elements go in as they are.
        // A null list throws NullPointerException here.
        for (Object item : list) {
            array.put(item instanceof JsonModel ? ((JsonModel) item).toJson() : item);
        }
        return array;
    }
}
