/*
 * Converts ad base information between a JSON object and the fields of AdInfo.AdBaseInfo, in both
 * directions, through the JsonParser2 interface. The two public methods cast the model and hand it
 * to a private reader and a private writer, which visit the same fields in the same order, each
 * under a key produced by StringDecoder.decode. Reading falls back to zero, false, empty text or
 * fresh nested objects when a key is absent. Writing leaves out most fields that hold those
 * neutral values, so for them a write followed by a read gives back the same values. The image
 * list, the four cache fields and the nested models are written every time.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no state, so one instance can serve any number of models; every call works only on the
 * model and JSON object passed in.
 */
public final class AdBaseInfoJson
        implements JsonParser2 {
    /**
     * Overwrites every listed field of the model in place rather than building a new one, so
     * values set before the call are replaced, including by defaults for keys the object lacks.
     */
    private static void parseAdBaseInfo(AdInfo.AdBaseInfo adBaseInfo, JSONObject jsonObject) {
        // With a null object the model is left exactly as it was, with no defaults applied and no
        // nested objects created.
        if (jsonObject == null) {
            return;
        }
        // optLong, optInt and optBoolean return 0 or false when the key is missing or its value
        // cannot be converted, so a bad number never stops the parse.
        adBaseInfo.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));

        adBaseInfo.adSourceType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.liveStreamId = jsonObject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL.toString() is the text "null", which optString yields for a JSON null
        // value; comparing against it turns both a JSON null and the literal string "null" into an
        // empty string. Every string field below repeats this normalisation.
        if (JSONObject.NULL.toString().equals(adBaseInfo.liveStreamId)) {
            adBaseInfo.liveStreamId = "";
        }
        adBaseInfo.universeLiveType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.viewCount = jsonObject.optLong(StringDecoder.decode("", ""));

        adBaseInfo.sdkExtraData = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.sdkExtraData)) {
            adBaseInfo.sdkExtraData = "";
        }
        adBaseInfo.adDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adDescription)) {
            adBaseInfo.adDescription = "";
        }
        adBaseInfo.installAppLabel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.installAppLabel)) {
            adBaseInfo.installAppLabel = "";
        }
        adBaseInfo.openAppLabel = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.openAppLabel)) {
            adBaseInfo.openAppLabel = "";
        }
        adBaseInfo.adMarkIcon = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adMarkIcon)) {
            adBaseInfo.adMarkIcon = "";
        }
        adBaseInfo.adGrayMarkIcon = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adGrayMarkIcon)) {
            adBaseInfo.adGrayMarkIcon = "";
        }
        adBaseInfo.adSourceDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adSourceDescription)) {
            adBaseInfo.adSourceDescription = "";
        }
        adBaseInfo.adOperationType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.adActionDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adActionDescription)) {
            adBaseInfo.adActionDescription = "";
        }
        adBaseInfo.adActionBarColor = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.adActionBarColor)) {
            adBaseInfo.adActionBarColor = "";
        }
        adBaseInfo.adShowDuration = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.appName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appName)) {
            adBaseInfo.appName = "";
        }
        adBaseInfo.appIconUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appIconUrl)) {
            adBaseInfo.appIconUrl = "";
        }
        adBaseInfo.appPackageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appPackageName)) {
            adBaseInfo.appPackageName = "";
        }
        adBaseInfo.appScore = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.appDownloadCountDesc = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appDownloadCountDesc)) {
            adBaseInfo.appDownloadCountDesc = "";
        }
        adBaseInfo.appCategory = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appCategory)) {
            adBaseInfo.appCategory = "";
        }
        adBaseInfo.appVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appVersion)) {
            adBaseInfo.appVersion = "";
        }
        adBaseInfo.corporationName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.corporationName)) {
            adBaseInfo.corporationName = "";
        }
        adBaseInfo.packageSize = jsonObject.optLong(StringDecoder.decode("", ""));

        // A fresh list is assigned before the key is read, so after parsing the field is never
        // null and never keeps entries from an earlier parse, even when the array is absent.
        adBaseInfo.appImageUrl = new ArrayList();
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray != null) {
            // Entries are appended in array order and each is cast to String, so the list mirrors
            // the array element for element; an array of three URLs gives a list of size 3.
            for (int i = 0; i < jsonArray.length(); i++) {
                adBaseInfo.appImageUrl.add((String) jsonArray.opt(i));
            }
        }
        // The nested size object is created before parsing, so the field is set even when its key
        // is missing; whatever MaterialSize.parseJson does with a null argument decides its
        // contents in that case.
        adBaseInfo.appImageSize = new AdInfo.MaterialSize();
        adBaseInfo.appImageSize.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));

        adBaseInfo.appDescription = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.appDescription)) {
            adBaseInfo.appDescription = "";
        }
        adBaseInfo.enableSkipAd = jsonObject.optInt(StringDecoder.decode("", ""));

        // Unlike the other numeric fields, the four cache settings fall back to a value parsed
        // from a decoded string rather than to 0. The text must be a valid integer or long,
        // because new Integer and new Long throw NumberFormatException otherwise, which would end
        // the parse partway through.
        adBaseInfo.adCacheSwitch = jsonObject.optInt(StringDecoder.decode("", ""),
                (new Integer(StringDecoder.decode("", ""))).intValue());

        adBaseInfo.adCacheSecond = jsonObject.optLong(StringDecoder.decode("", ""),
                (new Long(StringDecoder.decode("", ""))).longValue());

        adBaseInfo.adCacheStrategy = jsonObject.optInt(StringDecoder.decode("", ""),
                (new Integer(StringDecoder.decode("", ""))).intValue());

        adBaseInfo.adCacheSize = jsonObject.optInt(StringDecoder.decode("", ""),
                (new Integer(StringDecoder.decode("", ""))).intValue());

        adBaseInfo.skipSecond = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.ecpm = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.videoPlayedNS = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.videoPlayedNS)) {
            adBaseInfo.videoPlayedNS = "";
        }
        adBaseInfo.videoPlayedNSConfig = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.videoPlayedNSConfig)) {
            adBaseInfo.videoPlayedNSConfig = "";
        }

        adBaseInfo.productName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.productName)) {
            adBaseInfo.productName = "";
        }
        // A fresh ABParams is assigned first, so a failure in the nested parse below still leaves
        // a usable, default-valued object in the field.
        adBaseInfo.mABParams = new ABParams();
        try {
            // The AB parameters arrive as JSON text inside a string value, not as a nested object,
            // matching how the writer stores them. When the key is absent optString returns an
            // empty string, which the JSONObject constructor rejects, so that case also takes the
            // catch path.
            adBaseInfo.mABParams.parseJson(new JSONObject(jsonObject.optString(StringDecoder.decode("", ""))));
        } catch (Exception e) {
            // missing or malformed AB params leave the defaults in place
        }
        adBaseInfo.showUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.showUrl)) {
            adBaseInfo.showUrl = "";
        }
        adBaseInfo.clickUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.clickUrl)) {
            adBaseInfo.clickUrl = "";
        }
        adBaseInfo.convUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBaseInfo.convUrl)) {
            adBaseInfo.convUrl = "";
        }
        adBaseInfo.adAttributeType = jsonObject.optInt(StringDecoder.decode("", ""));

        // As with the image size, a new H5Config is always assigned before parsing, so the writer
        // can rely on it being present.
        adBaseInfo.apiExpParam = new AdInfo.H5Config();
        adBaseInfo.apiExpParam.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));

        adBaseInfo.taskType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.campaignType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.itemType = jsonObject.optInt(StringDecoder.decode("", ""));

        adBaseInfo.industryFirstLevelId = jsonObject.optInt(StringDecoder.decode("", ""));

        // Only true and false are kept; a missing key or a value optBoolean cannot read as a
        // boolean gives false.
        adBaseInfo.extraClickReward = jsonObject.optBoolean(StringDecoder.decode("", ""));

        adBaseInfo.enableClientProofreadTime = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the supplied object when there is one and returns it, so a caller can merge
     * these fields into an existing JSON object; keys already present with the same names are
     * replaced by JsonUtils.putValue.
     */
    private static JSONObject toJson(AdInfo.AdBaseInfo adBaseInfo, JSONObject jsonObject) {
        // A null target is replaced by a new empty object, so the method always returns a non-null
        // object.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero numbers are skipped because the reader turns a missing key back into 0; for example
        // creativeId 0 is omitted, and reading the result sets creativeId to 0 again.
        if (adBaseInfo.creativeId != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.creativeId);
        }
        if (adBaseInfo.adSourceType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adSourceType);
        }
        // Both null and empty strings are left out, and the reader turns a missing key into an
        // empty string. A null field therefore comes back as an empty string, not null.
        if ((adBaseInfo.liveStreamId != null) &&
                (!adBaseInfo.liveStreamId.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.liveStreamId);
        }
        if (adBaseInfo.universeLiveType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.universeLiveType);
        }
        if (adBaseInfo.viewCount != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.viewCount);
        }
        if ((adBaseInfo.sdkExtraData != null) &&
                (!adBaseInfo.sdkExtraData.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.sdkExtraData);
        }
        if ((adBaseInfo.adDescription != null) &&
                (!adBaseInfo.adDescription.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adDescription);
        }
        if ((adBaseInfo.installAppLabel != null) &&
                (!adBaseInfo.installAppLabel.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.installAppLabel);
        }
        if ((adBaseInfo.openAppLabel != null) &&
                (!adBaseInfo.openAppLabel.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.openAppLabel);
        }
        if ((adBaseInfo.adMarkIcon != null) &&
                (!adBaseInfo.adMarkIcon.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adMarkIcon);
        }
        if ((adBaseInfo.adGrayMarkIcon != null) &&
                (!adBaseInfo.adGrayMarkIcon.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adGrayMarkIcon);
        }
        if ((adBaseInfo.adSourceDescription != null) &&
                (!adBaseInfo.adSourceDescription.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adSourceDescription);
        }
        if (adBaseInfo.adOperationType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adOperationType);
        }
        if ((adBaseInfo.adActionDescription != null) &&
                (!adBaseInfo.adActionDescription.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adActionDescription);
        }
        if ((adBaseInfo.adActionBarColor != null) &&
                (!adBaseInfo.adActionBarColor.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adActionBarColor);
        }
        if (adBaseInfo.adShowDuration != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adShowDuration);
        }
        if ((adBaseInfo.appName != null) &&
                (!adBaseInfo.appName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appName);
        }
        if ((adBaseInfo.appIconUrl != null) &&
                (!adBaseInfo.appIconUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appIconUrl);
        }
        if ((adBaseInfo.appPackageName != null) &&
                (!adBaseInfo.appPackageName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appPackageName);
        }
        if (adBaseInfo.appScore != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appScore);
        }
        if ((adBaseInfo.appDownloadCountDesc != null) &&
                (!adBaseInfo.appDownloadCountDesc.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appDownloadCountDesc);
        }
        if ((adBaseInfo.appCategory != null) &&
                (!adBaseInfo.appCategory.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appCategory);
        }
        if ((adBaseInfo.appVersion != null) &&
                (!adBaseInfo.appVersion.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appVersion);
        }
        if ((adBaseInfo.corporationName != null) &&
                (!adBaseInfo.corporationName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.corporationName);
        }
        if (adBaseInfo.packageSize != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.packageSize);
        }
        // The image list is written even when empty, unlike the optional scalars before it, so the
        // key appears in every output.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appImageUrl);

        // putModel is used for nested JsonModel values so they are stored as nested objects, while
        // the AB parameters further down are stored as text.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appImageSize);
        if ((adBaseInfo.appDescription != null) &&
                (!adBaseInfo.appDescription.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.appDescription);
        }
        if (adBaseInfo.enableSkipAd != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.enableSkipAd);
        }
        // The cache fields are written without a zero check because a missing key would read back
        // as the decoded fallback, not 0. For example an adCacheSwitch of 0 is written as 0 and
        // reads back as 0 instead of taking the fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adCacheSwitch);

        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adCacheSecond);

        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adCacheStrategy);

        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adCacheSize);
        if (adBaseInfo.skipSecond != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.skipSecond);
        }
        if (adBaseInfo.ecpm != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.ecpm);
        }
        if ((adBaseInfo.videoPlayedNS != null) &&
                (!adBaseInfo.videoPlayedNS.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.videoPlayedNS);
        }
        if ((adBaseInfo.videoPlayedNSConfig != null) &&
                (!adBaseInfo.videoPlayedNSConfig.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.videoPlayedNSConfig);
        }
        if ((adBaseInfo.productName != null) &&
                (!adBaseInfo.productName.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.productName);
        }
        // The AB parameters are written as the string form of their JSON, which the reader parses
        // back into an object. mABParams must be non-null here, as the reader guarantees, because
        // toJson is called on it directly.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.mABParams.toJson().toString());
        if ((adBaseInfo.showUrl != null) &&
                (!adBaseInfo.showUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.showUrl);
        }
        if ((adBaseInfo.clickUrl != null) &&
                (!adBaseInfo.clickUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.clickUrl);
        }
        if ((adBaseInfo.convUrl != null) &&
                (!adBaseInfo.convUrl.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.convUrl);
        }
        if (adBaseInfo.adAttributeType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.adAttributeType);
        }
        // The H5 configuration is written on every call, like the image size, since the reader
        // always creates it.
        JsonUtils.putModel(jsonObject, StringDecoder.decode("", ""), adBaseInfo.apiExpParam);
        if (adBaseInfo.taskType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.taskType);
        }
        if (adBaseInfo.campaignType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.campaignType);
        }
        if (adBaseInfo.itemType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.itemType);
        }
        if (adBaseInfo.industryFirstLevelId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.industryFirstLevelId);
        }
        // Only true is written; false is left out because a missing key reads back as false.
        if (adBaseInfo.extraClickReward) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.extraClickReward);
        }
        if (adBaseInfo.enableClientProofreadTime) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adBaseInfo.enableClientProofreadTime);
        }
        // The returned object is the same instance that was passed in, when one was given.
        return jsonObject;
    }

    /**
     * The model must be an AdInfo.AdBaseInfo; any other JsonModel makes the cast throw
     * ClassCastException before any field is read.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        parseAdBaseInfo((AdInfo.AdBaseInfo) model, jsonObject);
    }

    /**
     * The same cast rule applies as for parsing, and the result is whatever the private writer
     * returns, never null.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return toJson((AdInfo.AdBaseInfo) model, jsonObject);
    }
}
