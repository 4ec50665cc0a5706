/*
 * Moves an SdkVersionInfo's int type and two text fields between the model and a JSONObject;
 * parseJson and toJson cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.info.model.SdkVersionInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SdkVersionInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fillFromJson((SdkVersionInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((SdkVersionInfo) jsonModel, jsonObject);
    }

    private static void fillFromJson(SdkVersionInfo sdkVersionInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // sdkType falls back to 0, which toJson also treats as absent.
        sdkVersionInfo.sdkType = jsonObject.optInt(StringDecoder.decode("", ""));
        sdkVersionInfo.sdkVersion = jsonObject.optString(StringDecoder.decode("", ""));
        // Mapping "null" to "" keeps a JSON null from being stored as the four-letter text "null"
        // in the version field.
        if (JSONObject.NULL.toString().equals(sdkVersionInfo.sdkVersion)) {
            sdkVersionInfo.sdkVersion = "";
        }
        sdkVersionInfo.sdkInfo = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkVersionInfo.sdkInfo)) {
            sdkVersionInfo.sdkInfo = "";
        }
    }

    /**
     * When the caller supplies an object, the keys are added to it and the same instance is
     * returned.
     */
    private static JSONObject toJson(SdkVersionInfo sdkVersionInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Only non-zero types and non-empty strings are written. For example, sdkType 0 with
        // sdkVersion "" and sdkInfo null gives an empty object when the caller passed null.
        if (sdkVersionInfo.sdkType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkVersionInfo.sdkType);
        }
        String sdkVersion = sdkVersionInfo.sdkVersion;
        if (sdkVersion != null && !sdkVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkVersionInfo.sdkVersion);
        }
        String sdkInfo = sdkVersionInfo.sdkInfo;
        if (sdkInfo != null && !sdkInfo.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkVersionInfo.sdkInfo);
        }
        return jsonObject;
    }
}
