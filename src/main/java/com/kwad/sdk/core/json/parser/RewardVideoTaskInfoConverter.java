/*
 * Converts an AdMatrixInfo.RewardVideoTaskInfo to and from a JSONObject via the JsonParser2
 * methods, which cast the model and delegate to readTaskInfo and writeTaskInfo. templateId is
 * normalised on read and skipped on write when empty. The four integer fields are read with
 * per-field fallbacks and are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardVideoTaskInfoConverter implements JsonParser2 {
    /**
     * Fills the model in place and leaves it unchanged when json is null.
     */
    private static void readTaskInfo(AdMatrixInfo.RewardVideoTaskInfo rewardVideoTaskInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardVideoTaskInfo.templateId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoTaskInfo.templateId)) {
            rewardVideoTaskInfo.templateId = "";
        }
        // Each fallback is parsed from a decoded string by new Integer, which throws
        // NumberFormatException for non-numeric text; the fallback applies when the key is missing
        // or not numeric.
        rewardVideoTaskInfo.showTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.duration = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.taskType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoTaskInfo.thresholdTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeTaskInfo(AdMatrixInfo.RewardVideoTaskInfo rewardVideoTaskInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardVideoTaskInfo.templateId != null && !rewardVideoTaskInfo.templateId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoTaskInfo.templateId);
        }
        // Written unconditionally, so a stored 0 round-trips as 0 instead of being replaced by the
        // read fallback.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoTaskInfo.showTime);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoTaskInfo.duration);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoTaskInfo.taskType);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoTaskInfo.thresholdTime);
        return json;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readTaskInfo((AdMatrixInfo.RewardVideoTaskInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeTaskInfo((AdMatrixInfo.RewardVideoTaskInfo) jsonModel, json);
    }
}
