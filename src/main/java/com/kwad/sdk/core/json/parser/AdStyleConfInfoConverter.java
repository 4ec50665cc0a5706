/*
 * Converts an ad style configuration model to and from a JSON object, reading and writing each
 * field under a key that StringDecoder produces at run time. parseJson casts the generic model to
 * AdInfo.AdStyleConfInfo, copies scalar fields with optX lookups, and builds new nested H5 and
 * native models that parse their own sub-objects. toJson writes the same fields back into a given
 * or new object. Zero and false values are mostly left out, since reading a missing key gives
 * those same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStyleConfInfoConverter implements JsonParser2 {

    /**
     * The cast means any model passed to either method must be an AdInfo.AdStyleConfInfo, or a
     * ClassCastException is thrown.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseStyleConf((AdInfo.AdStyleConfInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toStyleConfJson((AdInfo.AdStyleConfInfo) jsonModel, jSONObject);
    }

    private static void parseStyleConf(AdInfo.AdStyleConfInfo adStyleConfInfo, JSONObject jSONObject) {
        // A null object leaves every field of the model as it was; nothing is reset.
        if (jSONObject == null) {
            return;
        }
        // The fallback is parsed from a decoded string with new Integer on every call. optInt
        // returns it when the key is absent or its value can't be read as a number.
        adStyleConfInfo.fullScreenSkipShowTime = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        adStyleConfInfo.rewardSkipConfirmSwitch = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // With no fallback, optLong yields 0 for a missing key, which matches the zero check that
        // leaves this key out when writing.
        adStyleConfInfo.closeDelaySeconds = jSONObject.optLong(StringDecoder.decode("", ""));
        adStyleConfInfo.playableCloseSeconds = jSONObject.optLong(StringDecoder.decode("", ""));
        adStyleConfInfo.rewardVideoInteractSwitch = jSONObject.optBoolean(StringDecoder.decode("", ""));
        // A new nested model replaces any earlier one even when the key is missing; it then
        // receives whatever optJSONObject returns, which is null in that case.
        adStyleConfInfo.adShowVideoH5Info = new AdInfo.AdShowVideoH5Info();
        adStyleConfInfo.adShowVideoH5Info.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleConfInfo.adPushSwitch = jSONObject.optBoolean(StringDecoder.decode("", ""));
        adStyleConfInfo.adPushShowAfterTime = jSONObject.optInt(StringDecoder.decode("", ""));
        adStyleConfInfo.adPushIntervalTime = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // Same pattern as the H5 info: a fresh model each parse, filled from its own sub-object.
        adStyleConfInfo.nativeAdInfo = new AdInfo.NativeAdInfo();
        adStyleConfInfo.nativeAdInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleConfInfo.useNativeForOuterLiveAd = jSONObject.optBoolean(StringDecoder.decode("", ""));
        adStyleConfInfo.adPushDownloadJumpType = jSONObject.optInt(StringDecoder.decode("", ""));
        adStyleConfInfo.actionBarType = jSONObject.optInt(StringDecoder.decode("", ""));
        adStyleConfInfo.endCardType = jSONObject.optInt(StringDecoder.decode("", ""));
        adStyleConfInfo.confirmCardType = jSONObject.optInt(StringDecoder.decode("", ""));
        adStyleConfInfo.innerAdType = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Fills the caller's object when one is given, so the result may hold keys that were there
     * before; otherwise a new object is used.
     */
    private static JSONObject toStyleConfJson(AdInfo.AdStyleConfInfo adStyleConfInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // The skip time, the confirm switch and the push interval are written even at zero. They
        // are read back with a parsed fallback, so storing them always makes a reparse return the
        // stored value and not the fallback.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.fullScreenSkipShowTime);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.rewardSkipConfirmSwitch);
        // Zero is left out because optLong on a missing key gives 0 again, so a round trip keeps
        // the value.
        if (adStyleConfInfo.closeDelaySeconds != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.closeDelaySeconds);
        }
        if (adStyleConfInfo.playableCloseSeconds != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.playableCloseSeconds);
        }
        // False is left out for the same reason: optBoolean gives false when the key is absent.
        if (adStyleConfInfo.rewardVideoInteractSwitch) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.rewardVideoInteractSwitch);
        }
        // Nested models are handed to putModel whatever their state; parsing always creates them,
        // so after a parse they are non-null.
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.adShowVideoH5Info);
        if (adStyleConfInfo.adPushSwitch) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.adPushSwitch);
        }
        if (adStyleConfInfo.adPushShowAfterTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.adPushShowAfterTime);
        }
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.adPushIntervalTime);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.nativeAdInfo);
        if (adStyleConfInfo.useNativeForOuterLiveAd) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.useNativeForOuterLiveAd);
        }
        // The four type codes below follow the zero-skip rule and read back as 0 when absent.
        if (adStyleConfInfo.adPushDownloadJumpType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.adPushDownloadJumpType);
        }
        if (adStyleConfInfo.actionBarType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.actionBarType);
        }
        if (adStyleConfInfo.endCardType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.endCardType);
        }
        if (adStyleConfInfo.confirmCardType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.confirmCardType);
        }
        if (adStyleConfInfo.innerAdType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleConfInfo.innerAdType);
        }
        return jSONObject;
    }
}
