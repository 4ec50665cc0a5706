/*
 * Converts a RewardInfo's type and count to and from a JSONObject. When type is absent it falls
 * back to a decoded default, while count follows the zero-means-absent rule.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.reward.model.RewardInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardInfoAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((RewardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((RewardInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final RewardInfo rewardInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // The fallback is parsed with new Integer on every call, even when the key is present, so
        // a non-numeric decoded string would throw NumberFormatException here.
        rewardInfo.type = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardInfo.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toInfoJson(final RewardInfo rewardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // type is always written, even when zero
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardInfo.type);
        // Type is written even at zero so a reread returns the stored value instead of the
        // fallback. Count, by contrast, is omitted at zero and reads back as 0 through optInt.
        if (rewardInfo.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rewardInfo.count);
        }
        return jsonObject;
    }
}
