/*
 * Converts the sound type and the auto-play type of AdInfo.AdFeedInfo between the model and a
 * JSONObject, using keys from StringDecoder.decode. parseJson and toJson cast the generic model
 * and pass it to the static helpers. A null source object means no fields change, and a null
 * target means a fresh JSONObject is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdFeedInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFeedFields((AdInfo.AdFeedInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toFeedFields((AdInfo.AdFeedInfo) jsonModel, jsonObject);
    }

    private static void parseFeedFields(AdInfo.AdFeedInfo adFeedInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A missing or non-numeric key gives 0 for either field.
        adFeedInfo.videoSoundType = jSONObject.optInt(StringDecoder.decode("", ""));
        adFeedInfo.videoAutoPlayType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toFeedFields(AdInfo.AdFeedInfo adFeedInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Fields that are 0 are not written, which matches the 0 that parsing gives for an absent
        // key.
        if (adFeedInfo.videoSoundType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adFeedInfo.videoSoundType);
        }
        if (adFeedInfo.videoAutoPlayType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adFeedInfo.videoAutoPlayType);
        }
        return jSONObject;
    }
}
