/*
 * Moves an AdConversionInfo between the model and a JSONObject: URLs, flags, time limits, a list
 * of deeplink items and two nested models. The items and nested models are parsed by their own
 * parseJson. Most fields follow one rule: absent reads as 0, false or empty, and a field at that
 * value is not written. The exceptions are the fields read with an explicit fallback, which are
 * always written so that a stored value, such as 0, is not replaced by the fallback on the next
 * read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Reads and writes the fields of {@link AdInfo.AdConversionInfo} from and to JSON.
 */
public final class AdConversionInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel model, JSONObject jsonObject) {
        fillFromJson((AdInfo.AdConversionInfo) model, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
        return writeToJson((AdInfo.AdConversionInfo) model, jsonObject);
    }

    private static void fillFromJson(AdInfo.AdConversionInfo info, JSONObject jsonObject) {
        // With a null object nothing is replaced, including the list and the nested models.
        if (jsonObject == null) {
            return;
        }
        info.h5Url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives "null" for a JSON null; this and every string field below maps it, and a
        // literal "null", to an empty string.
        if (JSONObject.NULL.toString().equals(info.h5Url)) {
            info.h5Url = "";
        }

        info.h5Type = jsonObject.optInt(StringDecoder.decode("", ""));
        info.deeplinkUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.deeplinkUrl)) {
            info.deeplinkUrl = "";
        }

        // The list is replaced before the key is looked up, so a missing or non-array value leaves
        // an empty list rather than the earlier entries.
        info.deeplinkConf = new ArrayList<>();
        JSONArray jsonArray1 = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (jsonArray1 != null) {
            for (int i = 0; i < jsonArray1.length(); i++) {
                // Each element gets a fresh DeeplinkItemInfo; optJSONObject yields null for an
                // element that is not an object, and that null is handed to parseJson.
                ResponseItem responseItem = new AdInfo.AdConversionInfo.DeeplinkItemInfo();
                responseItem.parseJson(jsonArray1.optJSONObject(i));
                ((List) info.deeplinkConf).add(responseItem);
            }
        }

        info.deeplinkExtra = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.deeplinkExtra)) {
            info.deeplinkExtra = "";
        }

        info.appDownloadUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.appDownloadUrl)) {
            info.appDownloadUrl = "";
        }

        info.marketUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.marketUrl)) {
            info.marketUrl = "";
        }

        info.supportThirdDownload = jsonObject.optInt(StringDecoder.decode("", ""));
        // This key falls back to a decoded default when it is absent or not numeric, so a missing
        // key does not read as 0.
        info.retryH5TimeStep = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        info.playableUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.playableUrl)) {
            info.playableUrl = "";
        }

        // Both nested models are recreated on every parse, even when their key is absent, so
        // afterwards neither reference is null.
        info.playableStyleInfo = new AdInfo.PlayableStyleInfo();
        info.playableStyleInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        info.smallAppJumpInfo = new AdInfo.SmallAppJumpInfo();
        info.smallAppJumpInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        info.webUriSourceType = jsonObject.optInt(StringDecoder.decode("", ""));
        info.callbackUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.callbackUrl)) {
            info.callbackUrl = "";
        }

        info.callbackUrlInfo = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.callbackUrlInfo)) {
            info.callbackUrlInfo = "";
        }

        // optBoolean yields false for an absent key and also accepts the strings "true" and
        // "false".
        info.blockCallbackIfSpam = jsonObject.optBoolean(StringDecoder.decode("", ""));
        info.needDeeplinkReplaceAdapta = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // Both deeplink time limits use decoded fallbacks, like retryH5TimeStep.
        info.h5DeeplinkLimitedTimeMs = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        info.playableDeeplinkLimitedTimeMs = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
        info.isSupportKeepPlaying = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // optLong with a fallback, so an absent key does not read as 0.
        info.keepPlayingBackOffTime = jsonObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
    }

    private static JSONObject writeToJson(AdInfo.AdConversionInfo info, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are skipped, matching the read side, where an absent key reads
        // back as an empty string.
        if (info.h5Url != null && !info.h5Url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.h5Url);
        }

        if (info.h5Type != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.h5Type);
        }

        if (info.deeplinkUrl != null && !info.deeplinkUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.deeplinkUrl);
        }

        // The list is written even when it is empty.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.deeplinkConf);
        if (info.deeplinkExtra != null && !info.deeplinkExtra.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.deeplinkExtra);
        }

        if (info.appDownloadUrl != null && !info.appDownloadUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.appDownloadUrl);
        }

        if (info.marketUrl != null && !info.marketUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.marketUrl);
        }

        if (info.supportThirdDownload != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.supportThirdDownload);
        }

        // Always written: if it were omitted, reading would return the fallback instead of the
        // stored value.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.retryH5TimeStep);
        if (info.playableUrl != null && !info.playableUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.playableUrl);
        }

        // Nested models are passed to putJsonModel without any emptiness check.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), info.playableStyleInfo);
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), info.smallAppJumpInfo);
        if (info.webUriSourceType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.webUriSourceType);
        }

        if (info.callbackUrl != null && !info.callbackUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.callbackUrl);
        }

        if (info.callbackUrlInfo != null && !info.callbackUrlInfo.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.callbackUrlInfo);
        }

        // Booleans are written only when true; an absent key reads back as false.
        if (info.blockCallbackIfSpam) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.blockCallbackIfSpam);
        }

        if (info.needDeeplinkReplaceAdapta) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.needDeeplinkReplaceAdapta);
        }

        // Always written, for the same reason as retryH5TimeStep.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.h5DeeplinkLimitedTimeMs);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.playableDeeplinkLimitedTimeMs);
        if (info.isSupportKeepPlaying) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.isSupportKeepPlaying);
        }

        // Always written because reading this key uses a fallback rather than 0.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), info.keepPlayingBackOffTime);
        return jsonObject;
    }
}
