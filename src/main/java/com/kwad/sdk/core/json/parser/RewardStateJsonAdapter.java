/*
 * Maps the enabled flag of a RewardState to and from one JSONObject boolean entry. The key comes
 * from StringDecoder.decode, and the JsonParser2 methods cast the model before delegating.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.view.state.RewardState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardStateJsonAdapter implements JsonParser2 {
    /**
     * If the object is non-null, enabled is always overwritten, becoming false when the key is
     * absent. A null object leaves the flag alone.
     */
    private static void parseFromJson(RewardState rewardState, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        rewardState.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(RewardState rewardState, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Only true is written, so false and a missing key read back the same.
        if (rewardState.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), rewardState.enabled);
        }
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((RewardState) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((RewardState) jsonModel, jSONObject);
    }
}
