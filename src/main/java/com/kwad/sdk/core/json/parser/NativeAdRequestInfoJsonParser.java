/*
 * Maps a StatusInfo.NativeAdRequestInfo to and from JSON. Its only field, a nested
 * NativeAdStyleControl, is parsed by that model's parseJson and written under one key with
 * JsonUtils.putModel. The overrides cast the generic model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NativeAdRequestInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((StatusInfo.NativeAdRequestInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((StatusInfo.NativeAdRequestInfo) model, jSONObject);
    }

    private static void readFields(StatusInfo.NativeAdRequestInfo nativeAdRequestInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A new style-control object is put in place on each parse, discarding any earlier one. If
        // the key is missing, optJSONObject returns null and the nested parseJson receives that
        // null.
        nativeAdRequestInfo.nativeAdStyleControl = new StatusInfo.NativeAdStyleControl();
        nativeAdRequestInfo.nativeAdStyleControl.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(StatusInfo.NativeAdRequestInfo nativeAdRequestInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), nativeAdRequestInfo.nativeAdStyleControl);
        return jSONObject;
    }
}
