/*
 * Reads and writes the single int status of RewardStateInfo.RewardStateData against a JSONObject.
 * The overrides cast the model and delegate to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardStateInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStateInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((RewardStateInfo.RewardStateData) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((RewardStateInfo.RewardStateData) model, jSONObject);
    }

    private static void readFields(RewardStateInfo.RewardStateData rewardStateData, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optInt returns 0 for a missing or unreadable key, so after parsing an absent status
        // looks the same as a status of 0.
        rewardStateData.status = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(RewardStateInfo.RewardStateData rewardStateData, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // A status of 0 is left out, and the reader turns the missing key back into 0.
        if (rewardStateData.status != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardStateData.status);
        }
        return jSONObject;
    }
}
