/*
 * Reads and writes a WebStatusInfo's integer status under one decoded key. The JsonParser2 methods
 * cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebStatusHandler.WebStatusInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebStatusInfoAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((WebStatusInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((WebStatusInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final WebStatusInfo webStatusInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric status, and it also accepts a numeric
        // string.
        webStatusInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toInfoJson(final WebStatusInfo webStatusInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Status 0 is not written, so it round-trips as an absent key and is read back as 0.
        if (webStatusInfo.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webStatusInfo.status);
        }
        return jsonObject;
    }
}
