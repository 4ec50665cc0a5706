/*
 * Copies three interaction-disabling flags (shake, rotate, slide) between SplashExtraDataImpl and
 * JSON. The JsonParser2 methods cast and delegate to static helpers. Reading sets each flag from
 * an optional key, and writing adds a key only for flags that are true.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.SplashExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashExtraDataParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((SplashExtraDataImpl) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((SplashExtraDataImpl) jsonelement, jsonobject);
    }

    private static void parseFromJson(SplashExtraDataImpl splashExtraData,
                                      JSONObject jsonobject) {
        // With null input the flags keep their previous values.
        if (jsonobject == null) {
            return;
        }
        // optBoolean gives false for a missing key or for a value it cannot read as a boolean.
        splashExtraData.disableShake = jsonobject.optBoolean(StringDecoder.decode("", ""));
        splashExtraData.disableRotate = jsonobject.optBoolean(StringDecoder.decode("", ""));
        splashExtraData.disableSlide = jsonobject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(SplashExtraDataImpl splashExtraData,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // False flags are omitted and read back as false. For example, disableShake true with the
        // other two false serialises to a single key.
        if (splashExtraData.disableShake) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), splashExtraData.disableShake);
        }
        if (splashExtraData.disableRotate) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), splashExtraData.disableRotate);
        }
        if (splashExtraData.disableSlide) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), splashExtraData.disableSlide);
        }
        return jsonobject;
    }
}
