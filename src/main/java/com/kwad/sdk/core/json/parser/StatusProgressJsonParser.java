/*
 * Copies the two int fields of a web-bridge status/progress model to and from a JSONObject. The
 * public overrides cast JsonModel and delegate to the private static pair. Zero values are not
 * written and missing keys parse as zero, so a value of 0 and an absent key cannot be told apart.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.StatusProgress;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatusProgressJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonObject) {
        parseFromJson((StatusProgress) jsonmodel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonObject) {
        return toJson((StatusProgress) jsonmodel, jsonObject);
    }

    /**
     * A null object leaves both fields unchanged. A non-null one overwrites both, with 0 for a
     * missing or non-numeric key.
     */
    private static void parseFromJson(StatusProgress statusprogress, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        statusprogress.status = jsonObject.optInt(StringDecoder.decode("", ""));
        statusprogress.progress = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(StatusProgress statusprogress, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // For example, status 2 with progress 0 writes one key, and parsing that object back gives
        // status 2 and progress 0.
        if (statusprogress.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusprogress.status);
        }
        if (statusprogress.progress != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), statusprogress.progress);
        }
        return jsonObject;
    }
}
