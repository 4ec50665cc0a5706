/*
 * Reads and writes the single enableShake flag of StatusInfo.NativeAdStyleControl. The overrides
 * cast the model and delegate to the static helpers. On read, a null input leaves the flag as it
 * was; on write, a new object is created and returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdStyleControlJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((StatusInfo.NativeAdStyleControl) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((StatusInfo.NativeAdStyleControl) model, jSONObject);
    }

    private static void readFields(StatusInfo.NativeAdStyleControl nativeAdStyleControl, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        nativeAdStyleControl.enableShake = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(StatusInfo.NativeAdStyleControl nativeAdStyleControl, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // The key is only written when the flag is true. A false flag is shown by the key being
        // absent, and optBoolean reads that back as false.
        if (nativeAdStyleControl.enableShake) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdStyleControl.enableShake);
        }
        return jSONObject;
    }
}
