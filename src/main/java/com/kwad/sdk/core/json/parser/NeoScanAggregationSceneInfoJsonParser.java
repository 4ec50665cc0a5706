/*
 * Moves the six settings of AdGlobalConfigInfo.NeoScanAggregationSceneInfo between the model and a
 * JSONObject: four booleans and two ints. parseJson and toJson cast the model and call the static
 * helpers, which handle the fields in the same order and under matching keys. Reading does not
 * throw on a missing or mistyped key and falls back to false or 0. Writing drops those same
 * defaults, so the output only lists settings that are true or non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NeoScanAggregationSceneInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((AdGlobalConfigInfo.NeoScanAggregationSceneInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((AdGlobalConfigInfo.NeoScanAggregationSceneInfo) model, jSONObject);
    }

    private static void readFields(AdGlobalConfigInfo.NeoScanAggregationSceneInfo neoScanAggregationSceneInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Each boolean here comes from optBoolean and each int from optInt. A key holding the
        // string "5" still reads as 5, while an absent key reads as 0 or false.
        neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger = jSONObject.optBoolean(StringDecoder.decode("", ""));
        neoScanAggregationSceneInfo.neoCountDownTime = jSONObject.optInt(StringDecoder.decode("", ""));
        neoScanAggregationSceneInfo.noActionStopCountDown = jSONObject.optBoolean(StringDecoder.decode("", ""));
        neoScanAggregationSceneInfo.noActionTime = jSONObject.optInt(StringDecoder.decode("", ""));
        neoScanAggregationSceneInfo.guidSwipezShowMore = jSONObject.optBoolean(StringDecoder.decode("", ""));
        neoScanAggregationSceneInfo.mute = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * When every field holds its default, the result is a new empty object, or the passed object
     * left unchanged. For example, with only neoCountDownTime set to 3, the output gains a single
     * key holding 3.
     */
    private static JSONObject writeFields(AdGlobalConfigInfo.NeoScanAggregationSceneInfo neoScanAggregationSceneInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.neoCountDownNeedSwipeTrigger);
        }
        if (neoScanAggregationSceneInfo.neoCountDownTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.neoCountDownTime);
        }
        if (neoScanAggregationSceneInfo.noActionStopCountDown) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.noActionStopCountDown);
        }
        if (neoScanAggregationSceneInfo.noActionTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.noActionTime);
        }
        if (neoScanAggregationSceneInfo.guidSwipezShowMore) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.guidSwipezShowMore);
        }
        if (neoScanAggregationSceneInfo.mute) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), neoScanAggregationSceneInfo.mute);
        }
        return jSONObject;
    }
}
