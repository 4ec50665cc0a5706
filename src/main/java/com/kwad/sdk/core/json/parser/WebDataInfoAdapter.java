/*
 * Carries a WebDataInfo's single data string to and from a JSONObject under one decoded key. Its
 * JsonParser2 methods cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebDataInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebDataInfoAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((WebDataInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((WebDataInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final WebDataInfo webDataInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        webDataInfo.data = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns "" for a missing key and the text "null" for a JSON null. Both end as
        // "", which toInfoJson then leaves out.
        if (JSONObject.NULL.toString().equals(webDataInfo.data)) {
            webDataInfo.data = "";
        }
    }

    private static JSONObject toInfoJson(final WebDataInfo webDataInfo, JSONObject jsonObject) {
        // With no target object a new one is made; otherwise data is added to the caller's object,
        // which is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (webDataInfo.data != null && !webDataInfo.data.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webDataInfo.data);
        }
        return jsonObject;
    }
}
