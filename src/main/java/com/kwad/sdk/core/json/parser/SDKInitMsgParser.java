/*
 * Moves an SDKInitMsg's fields to and from a JSONObject: two long timings, an int status with a
 * fallback, an error text and five int counters. The JsonParser2 methods cast and forward to
 * static helpers. Reading fills every field from opt* lookups; writing skips zero and empty values
 * for every field except initStatus, which is always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.SDKInitMsg;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SDKInitMsgParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fillFromJson((SDKInitMsg) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((SDKInitMsg) jsonModel, jsonObject);
    }

    private static void fillFromJson(SDKInitMsg sdkInitMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Both timings are longs, so optLong keeps large values and reads absent keys as 0.
        sdkInitMsg.launchIntervalTime = jsonObject.optLong(StringDecoder.decode("", ""));
        sdkInitMsg.totalDurationTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // Unlike the other fields, initStatus has an explicit fallback, made by parsing a decoded
        // string into an Integer. That conversion runs on every call, even when the key is
        // present, and throws NumberFormatException if the string isn't an integer.
        sdkInitMsg.initStatus = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        sdkInitMsg.errorReason = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(sdkInitMsg.errorReason)) {
            sdkInitMsg.errorReason = "";
        }
        // The remaining counters default to 0 when their keys are missing.
        sdkInitMsg.initCount = jsonObject.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.initProcess = jsonObject.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.initThread = jsonObject.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.intDynamicSDK = jsonObject.optInt(StringDecoder.decode("", ""));
        sdkInitMsg.intBuildNumber = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(SDKInitMsg sdkInitMsg, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (sdkInitMsg.launchIntervalTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.launchIntervalTime);
        }
        if (sdkInitMsg.totalDurationTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.totalDurationTime);
        }
        // This is written unconditionally, so a status of 0 still appears in the output and is not
        // swapped for the fallback when read back.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.initStatus);
        String errorReason = sdkInitMsg.errorReason;
        if (errorReason != null && !errorReason.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.errorReason);
        }
        if (sdkInitMsg.initCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.initCount);
        }
        if (sdkInitMsg.initProcess != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.initProcess);
        }
        if (sdkInitMsg.initThread != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.initThread);
        }
        if (sdkInitMsg.intDynamicSDK != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.intDynamicSDK);
        }
        if (sdkInitMsg.intBuildNumber != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), sdkInitMsg.intBuildNumber);
        }
        return jsonObject;
    }
}
