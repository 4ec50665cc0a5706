/*
 * Converts the single boolean enabled of RewardState to and from a JSONObject, reading it with
 * optBoolean and writing it only when true.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class RewardStateParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.ad.reward.model.state.RewardState) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((com.kwad.components.ad.reward.model.state.RewardState) entity, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.ad.reward.model.state.RewardState rewardState, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optBoolean gives false when the key is missing or its value is not boolean-like, which
        // matches what toJson omits.
        rewardState.enabled = jsonObject.optBoolean(unnamed.StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.ad.reward.model.state.RewardState rewardState, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        boolean enabled = rewardState.enabled;
        // false is never written, since an absent key already reads back as false.
        if (enabled) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), enabled);
        }
        return jsonObject;
    }
}
