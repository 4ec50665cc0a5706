/*
 * Writes the acceleration and shake flag of AdInfo.NativeAdShakeInfo to a JSONObject and reads
 * them back. The overrides cast the model and call the static helpers. Those helpers must use the
 * same key for each field for a round trip to work.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdShakeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((AdInfo.NativeAdShakeInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((AdInfo.NativeAdShakeInfo) model, jSONObject);
    }

    private static void readFields(AdInfo.NativeAdShakeInfo nativeAdShakeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing or non-numeric acceleration reads as 0, and a missing flag reads as false.
        nativeAdShakeInfo.acceleration = jSONObject.optInt(StringDecoder.decode("", ""));
        nativeAdShakeInfo.enableShake = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(AdInfo.NativeAdShakeInfo nativeAdShakeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // An acceleration of 0 is not written, and readFields reads the missing key back as 0, so
        // the value survives. Negative values are written as they are.
        if (nativeAdShakeInfo.acceleration != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdShakeInfo.acceleration);
        }
        if (nativeAdShakeInfo.enableShake) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdShakeInfo.enableShake);
        }
        return jSONObject;
    }
}
