/*
 * Converts an AdInfo.AdShowVideoH5Info between its fields and a JSONObject for the JsonParser2
 * interface, with the public methods casting the model and delegating to private static helpers.
 * It covers one int and three boolean fields. Parsing takes 0 or false for absent or unconvertible
 * keys, and serializing omits exactly those values, so an omitted field reads back unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdShowVideoH5InfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseShowVideoH5Info((AdInfo.AdShowVideoH5Info) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toShowVideoH5Json((AdInfo.AdShowVideoH5Info) jsonModel, jsonObject);
    }

    private static void parseShowVideoH5Info(AdInfo.AdShowVideoH5Info adShowVideoH5Info, JSONObject jsonObject) {
        // With no source object the model is left untouched rather than reset.
        if (jsonObject == null) {
            return;
        }
        adShowVideoH5Info.showPageType = jsonObject.optInt(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoAutoLoopAtH5 = jsonObject.optBoolean(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoMutedAtH5 = jsonObject.optBoolean(StringDecoder.decode("", ""));
        adShowVideoH5Info.videoClickAtH5 = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toShowVideoH5Json(AdInfo.AdShowVideoH5Info adShowVideoH5Info, JSONObject jsonObject) {
        // When no target is supplied a new JSONObject is built; otherwise the fields are added
        // into the caller's object and that same object is returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (adShowVideoH5Info.showPageType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adShowVideoH5Info.showPageType);
        }
        if (adShowVideoH5Info.videoAutoLoopAtH5) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoAutoLoopAtH5);
        }
        if (adShowVideoH5Info.videoMutedAtH5) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoMutedAtH5);
        }
        if (adShowVideoH5Info.videoClickAtH5) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adShowVideoH5Info.videoClickAtH5);
        }
        return jsonObject;
    }
}
