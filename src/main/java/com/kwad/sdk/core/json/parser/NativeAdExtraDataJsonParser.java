/*
 * Reads and writes the three extra-data fields of NativeAdExtraDataImpl, one boolean and two ints,
 * against a JSONObject. parseJson and toJson cast the model and call the static helpers, which
 * match each other key for key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.internal.api.NativeAdExtraDataImpl;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdExtraDataJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((NativeAdExtraDataImpl) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((NativeAdExtraDataImpl) model, jSONObject);
    }

    private static void readFields(NativeAdExtraDataImpl nativeAdExtraDataImpl, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean gives false and optInt gives 0 when a key is absent or cannot be read as that
        // type. A partial object therefore leaves default values instead of failing.
        nativeAdExtraDataImpl.enableShake = jSONObject.optBoolean(StringDecoder.decode("", ""));
        nativeAdExtraDataImpl.showLiveStatus = jSONObject.optInt(StringDecoder.decode("", ""));
        nativeAdExtraDataImpl.showLiveStyle = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Only non-default values are written, so false and 0 are left out. readFields restores
     * exactly those defaults for missing keys, so no value is lost in a round trip.
     */
    private static JSONObject writeFields(NativeAdExtraDataImpl nativeAdExtraDataImpl, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (nativeAdExtraDataImpl.enableShake) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdExtraDataImpl.enableShake);
        }
        if (nativeAdExtraDataImpl.showLiveStatus != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdExtraDataImpl.showLiveStatus);
        }
        if (nativeAdExtraDataImpl.showLiveStyle != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), nativeAdExtraDataImpl.showLiveStyle);
        }
        return jSONObject;
    }
}
