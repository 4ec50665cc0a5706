/*
 * Copies a local splash record's timestamp and count between a LocalSplashInfo and a JSONObject.
 * The JsonParser2 entry points cast the generic model and hand it to private static helpers.
 * Reading overwrites both fields, while writing adds only the fields that are non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.LocalSplashInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LocalSplashInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        // The cast throws ClassCastException for any other model type, so callers must pass a
        // LocalSplashInfo.
        parseFromJson((LocalSplashInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((LocalSplashInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(LocalSplashInfo localSplashInfo,
                                      JSONObject jsonobject) {
        // A null source returns early, so the model keeps its earlier values instead of being
        // reset.
        if (jsonobject == null) {
            return;
        }
        // optLong gives 0 for a missing or non-numeric value, which matches toJson skipping zero:
        // a zero timestamp round-trips as an absent key.
        localSplashInfo.timestamp = jsonobject.optLong(StringDecoder.decode("", ""));
        localSplashInfo.count = jsonobject.optInt(StringDecoder.decode("", ""));
    }


    private static JSONObject toJson(LocalSplashInfo localSplashInfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (localSplashInfo.timestamp != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), localSplashInfo.timestamp);
        }
        if (localSplashInfo.count != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), localSplashInfo.count);
        }
        return jsonobject;
    }
}
