/*
 * Maps the three text fields of RewardTaskInfo.RewardTaskItem (name, description and icon) to and
 * from a JSONObject. The overrides cast the model and hand it to the static helpers. Reading turns
 * a missing key or a JSON null into "", and writing skips null and "" values. A round trip
 * therefore never produces a null field.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardTaskInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardTaskInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((RewardTaskInfo.RewardTaskItem) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((RewardTaskInfo.RewardTaskItem) model, jSONObject);
    }

    private static void readFields(RewardTaskInfo.RewardTaskItem rewardTaskItem, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        rewardTaskItem.taskName = jSONObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the four-letter text "null", and comparing with
        // JSONObject.NULL.toString() maps it back to "". A stored string that really reads "null"
        // is also cleared.
        if (JSONObject.NULL.toString().equals(rewardTaskItem.taskName)) {
            rewardTaskItem.taskName = "";
        }
        rewardTaskItem.taskDesc = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardTaskItem.taskDesc)) {
            rewardTaskItem.taskDesc = "";
        }
        rewardTaskItem.taskIcon = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardTaskItem.taskIcon)) {
            rewardTaskItem.taskIcon = "";
        }
    }

    /**
     * Returns the given object with keys added, or a new object when the argument is null. A null
     * taskName and an empty one are both left out.
     */
    private static JSONObject writeFields(RewardTaskInfo.RewardTaskItem rewardTaskItem, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (rewardTaskItem.taskName != null && !rewardTaskItem.taskName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardTaskItem.taskName);
        }
        if (rewardTaskItem.taskDesc != null && !rewardTaskItem.taskDesc.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardTaskItem.taskDesc);
        }
        if (rewardTaskItem.taskIcon != null && !rewardTaskItem.taskIcon.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardTaskItem.taskIcon);
        }
        return jSONObject;
    }
}
