/*
 * Maps an AdInfo.AdRewardInfo to and from a JSONObject for the JsonParser2 interface. parseJson
 * and toJson only cast the generic JsonModel and hand off to two private static helpers, which
 * hold all the field logic. Parsing reads five scalar fields plus a nested callback-strategy
 * object. Serializing writes them back, leaving out zero or false values for the fields that parse
 * with no explicit fallback.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRewardInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if the model is any type other than
        // AdInfo.AdRewardInfo.
        parseRewardInfo((AdInfo.AdRewardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toRewardJson((AdInfo.AdRewardInfo) jsonModel, jsonObject);
    }

    private static void parseRewardInfo(AdInfo.AdRewardInfo adRewardInfo, JSONObject jsonObject) {
        // A null source leaves every field of the model as it was.
        if (jsonObject == null) {
            return;
        }
        // These two int fields fall back to a default parsed from a decoded string on each call,
        // unlike the later optInt read, which falls back to 0.
        adRewardInfo.skipShowTime = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adRewardInfo.rewardTime = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adRewardInfo.showLandingPage = jsonObject.optInt(StringDecoder.decode("", ""));
        adRewardInfo.rewardVideoEndCardSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        adRewardInfo.recommendAggregateSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // A fresh nested instance replaces any earlier one even when the key is absent, so the
        // field is never left null once this method gets past the null check.
        AdInfo.CallBackStrategyInfo callBackStrategyInfo = new AdInfo.CallBackStrategyInfo();
        adRewardInfo.callBackStrategyInfo = callBackStrategyInfo;
        callBackStrategyInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toRewardJson(AdInfo.AdRewardInfo adRewardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Written unconditionally because a missing key would read back as the decoded default
        // instead of the stored value; the guarded fields below read back as 0 or false when
        // omitted, so skipping those values loses nothing.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRewardInfo.skipShowTime);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRewardInfo.rewardTime);
        if (adRewardInfo.showLandingPage != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRewardInfo.showLandingPage);
        }
        if (adRewardInfo.rewardVideoEndCardSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRewardInfo.rewardVideoEndCardSwitch);
        }
        if (adRewardInfo.recommendAggregateSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adRewardInfo.recommendAggregateSwitch);
        }
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), adRewardInfo.callBackStrategyInfo);
        return jsonObject;
    }
}
