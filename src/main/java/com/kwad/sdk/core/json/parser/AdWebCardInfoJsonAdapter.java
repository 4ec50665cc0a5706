/*
 * Converts an AdWebCardInfo to and from a JSONObject whose keys come from StringDecoder.decode,
 * through casting entry points that hand off to readFields and writeFields. When absent, longs and
 * the int count read as 0 and strings as empty. A "null" text is cleared to empty. Writing drops
 * zero and empty values, so after a round trip they come back as the same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdWebCardInfoJsonAdapter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdStyleInfo.PlayEndInfo.AdWebCardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdStyleInfo.PlayEndInfo.AdWebCardInfo) jsonModel, jsonObject);
    }

    /**
     * A null jsonObject assigns nothing. Otherwise each field is overwritten, so a reused model
     * loses old values whose keys are absent.
     */
    private static void readFields(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // optLong reads values beyond int range, such as 5000000000, intact. An absent key
            // gives 0.
            adWebCardInfo.typeLandscape = jsonObject.optLong(StringDecoder.decode("", ""));
            adWebCardInfo.typePortrait = jsonObject.optLong(StringDecoder.decode("", ""));
            adWebCardInfo.cardUrl = jsonObject.optString(StringDecoder.decode("", ""));
            // Whether it came from a JSON null or a literal "null", the "null" text from optString
            // is cleared, so writeFields will skip the field.
            if (JSONObject.NULL.toString().equals(adWebCardInfo.cardUrl)) {
                adWebCardInfo.cardUrl = "";
            }
            adWebCardInfo.cardData = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adWebCardInfo.cardData)) {
                adWebCardInfo.cardData = "";
            }
            adWebCardInfo.cardShowPlayCount = jsonObject.optInt(StringDecoder.decode("", ""));
            adWebCardInfo.cardShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
            adWebCardInfo.cardDelayTime = jsonObject.optLong(StringDecoder.decode("", ""));
        }
    }

    /**
     * Writes into the given object, or a new one when null, and returns it. A field skipped below
     * leaves any existing key for it untouched.
     */
    private static JSONObject writeFields(AdStyleInfo.PlayEndInfo.AdWebCardInfo adWebCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A typeLandscape of 0 is left out and reads back as 0 through optLong, so zero and absent
        // cannot be told apart.
        if (adWebCardInfo.typeLandscape != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.typeLandscape);
        }
        if (adWebCardInfo.typePortrait != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.typePortrait);
        }
        if (!(adWebCardInfo.cardUrl == null || adWebCardInfo.cardUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardUrl);
        }
        if (!(adWebCardInfo.cardData == null || adWebCardInfo.cardData.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardData);
        }
        if (adWebCardInfo.cardShowPlayCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardShowPlayCount);
        }
        if (adWebCardInfo.cardShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardShowTime);
        }
        if (adWebCardInfo.cardDelayTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adWebCardInfo.cardDelayTime);
        }
        return jsonObject;
    }
}
