/*
 * Converts a splash ad status entry, with its daily show count and nested style-control model, to
 * and from JSON. The JsonParser2 methods cast and delegate. Parsing reads the count and lets a
 * fresh SplashStyleControl parse its own nested object, and serialising writes a non-zero count
 * plus the nested model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashAdInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((StatusInfo.SplashAdInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((StatusInfo.SplashAdInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(StatusInfo.SplashAdInfo apkInfo,
                                      JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // A missing or non-numeric count becomes 0.
        apkInfo.dailyShowCount = jsonobject.optInt(StringDecoder.decode("", ""));
        // The style control is replaced by a new instance even when the nested key is absent, so
        // after any non-null input the field is non-null.
        apkInfo.splashStyleControl = new StatusInfo.SplashStyleControl();
        apkInfo.splashStyleControl.parseJson(jsonobject.optJSONObject(StringDecoder.decode("", "")));
    }


    private static JSONObject toJson(StatusInfo.SplashAdInfo apkInfo,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // A count of 0 is left out, and reading it back yields 0 again.
        if (apkInfo.dailyShowCount != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), apkInfo.dailyShowCount);
        }
        JsonUtils.putModel(jsonobject, StringDecoder.decode("", ""), apkInfo.splashStyleControl);
        return jsonobject;
    }
}
