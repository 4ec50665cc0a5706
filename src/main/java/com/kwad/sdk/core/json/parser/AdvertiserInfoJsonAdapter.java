/*
 * Translates an AdInfo.AdvertiserInfo to and from a JSONObject keyed by strings from
 * StringDecoder.decode. parseJson and toJson cast the model and hand it to readFields or
 * writeFields. Reading fills the id, count, flag and text fields with org.json defaults when keys
 * are missing, and turns a "null" text into empty. Writing emits only values that differ from
 * those defaults, so a written object parses back to the same field values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdvertiserInfoJsonAdapter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdInfo.AdvertiserInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdInfo.AdvertiserInfo) jsonModel, jsonObject);
    }

    /**
     * With a null jsonObject the model is left as it was. With a non-null one every field below is
     * assigned, so values already on the model are replaced even when their keys are missing.
     */
    private static void readFields(AdInfo.AdvertiserInfo advertiserInfo, JSONObject jsonObject) {
        if (jsonObject != null) {
            // userId is read with optLong, so ids above int range are kept. An absent or
            // non-numeric value gives 0.
            advertiserInfo.userId = jsonObject.optLong(StringDecoder.decode("", ""));
            advertiserInfo.userName = jsonObject.optString(StringDecoder.decode("", ""));
            // optString may give back "null", the text of JSONObject.NULL, for a JSON null, and a
            // literal "null" also matches. Both are stored as empty. The same check follows each
            // string field below.
            if (JSONObject.NULL.toString().equals(advertiserInfo.userName)) {
                advertiserInfo.userName = "";
            }
            advertiserInfo.rawUserName = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.rawUserName)) {
                advertiserInfo.rawUserName = "";
            }
            advertiserInfo.userGender = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.userGender)) {
                advertiserInfo.userGender = "";
            }
            advertiserInfo.portraitUrl = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.portraitUrl)) {
                advertiserInfo.portraitUrl = "";
            }
            advertiserInfo.adAuthorText = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.adAuthorText)) {
                advertiserInfo.adAuthorText = "";
            }
            advertiserInfo.authorIconGuide = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.authorIconGuide)) {
                advertiserInfo.authorIconGuide = "";
            }
            // optBoolean is true only for a boolean true or the string "true" in any case.
            // Anything else, including a missing key, gives false.
            advertiserInfo.followed = jsonObject.optBoolean(StringDecoder.decode("", ""));
            // A missing or non-numeric fansCount reads as 0, and a decimal such as 12.5 is
            // truncated to 12.
            advertiserInfo.fansCount = jsonObject.optInt(StringDecoder.decode("", ""));
            advertiserInfo.brief = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(advertiserInfo.brief)) {
                advertiserInfo.brief = "";
            }
        }
    }

    /**
     * When a jsonObject is passed in, it is written into and returned, so keys already in it stay
     * unless overwritten here. A null jsonObject gets a new object.
     */
    private static JSONObject writeFields(AdInfo.AdvertiserInfo advertiserInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (advertiserInfo.userId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.userId);
        }
        // Both null and empty names are skipped. An empty userName therefore emits nothing and
        // reads back as "" from the missing key.
        if (!(advertiserInfo.userName == null || advertiserInfo.userName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.userName);
        }
        if (!(advertiserInfo.rawUserName == null || advertiserInfo.rawUserName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.rawUserName);
        }
        if (!(advertiserInfo.userGender == null || advertiserInfo.userGender.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.userGender);
        }
        if (!(advertiserInfo.portraitUrl == null || advertiserInfo.portraitUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.portraitUrl);
        }
        if (!(advertiserInfo.adAuthorText == null || advertiserInfo.adAuthorText.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.adAuthorText);
        }
        if (!(advertiserInfo.authorIconGuide == null || advertiserInfo.authorIconGuide.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.authorIconGuide);
        }
        // false is never written. Reading the output gives false again from the missing key
        // through optBoolean.
        if (advertiserInfo.followed) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.followed);
        }
        if (advertiserInfo.fansCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.fansCount);
        }
        if (!(advertiserInfo.brief == null || advertiserInfo.brief.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), advertiserInfo.brief);
        }
        return jsonObject;
    }
}
