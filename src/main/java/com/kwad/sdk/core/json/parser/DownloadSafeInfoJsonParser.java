/*
 * Moves the download-safety details of an ad between a model and a JSONObject: permission and
 * privacy text and links, app and company names, package size, pop-up and tip-bar switches, and a
 * nested compliance block. The public overrides cast JsonModel and delegate to the private static
 * parseFromJson and toJson. Most fields follow an omit-the-default rule: empty strings, zero size
 * and false switches are not written, and they read back as "", 0 or false. Two switches break
 * that rule, because they read with a decoded fallback and are always written. The compliance
 * block goes through its own model's parseJson and through JsonUtils.putJsonModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadSafeInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonObject) {
        parseFromJson((AdInfo.DownloadSafeInfo) jsonmodel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonObject) {
        return toJson((AdInfo.DownloadSafeInfo) jsonmodel, jsonObject);
    }

    /**
     * A null object returns at once, so every field, complianceInfo included, keeps its previous
     * value.
     */
    private static void parseFromJson(AdInfo.DownloadSafeInfo downloadsafeinfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        downloadsafeinfo.permissionInfo = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null reaches here as the text "null" from optString, so it is folded to "" along
        // with a literal "null" string; each string field below does the same.
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.permissionInfo)) {
            downloadsafeinfo.permissionInfo = "";
        }

        downloadsafeinfo.appName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appName)) {
            downloadsafeinfo.appName = "";
        }

        downloadsafeinfo.corporationName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.corporationName)) {
            downloadsafeinfo.corporationName = "";
        }

        // packageSize reads as 0 when the key is missing or not numeric, which matches toJson
        // skipping a zero size.
        downloadsafeinfo.packageSize = jsonObject.optLong(StringDecoder.decode("", ""));
        downloadsafeinfo.appVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appVersion)) {
            downloadsafeinfo.appVersion = "";
        }

        downloadsafeinfo.appPrivacyUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appPrivacyUrl)) {
            downloadsafeinfo.appPrivacyUrl = "";
        }

        downloadsafeinfo.appPermissionInfoUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.appPermissionInfoUrl)) {
            downloadsafeinfo.appPermissionInfoUrl = "";
        }

        downloadsafeinfo.introductionInfo = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.introductionInfo)) {
            downloadsafeinfo.introductionInfo = "";
        }

        downloadsafeinfo.introductionInfoUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.introductionInfoUrl)) {
            downloadsafeinfo.introductionInfoUrl = "";
        }

        downloadsafeinfo.secWindowPopNoWifiSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        downloadsafeinfo.secWindowPopSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""));
        // When the key is missing or not readable as a boolean, the fallback is new
        // Boolean(decoded text).booleanValue(). That is true only if the text equals "true"
        // ignoring case, so this switch's default comes from the decoded string rather than from
        // false.
        downloadsafeinfo.downloadPauseEnable = jsonObject.optBoolean(StringDecoder.decode("", ""),
                new Boolean(StringDecoder.decode("", "")).booleanValue());
        downloadsafeinfo.windowPopUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.windowPopUrl)) {
            downloadsafeinfo.windowPopUrl = "";
        }

        // webPageTipbarSwitch uses the same fallback scheme with its own decoded default.
        downloadsafeinfo.webPageTipbarSwitch = jsonObject.optBoolean(StringDecoder.decode("", ""),
                new Boolean(StringDecoder.decode("", "")).booleanValue());
        downloadsafeinfo.webPageTipbarText = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.webPageTipbarText)) {
            downloadsafeinfo.webPageTipbarText = "";
        }

        downloadsafeinfo.autoDownloadUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadsafeinfo.autoDownloadUrl)) {
            downloadsafeinfo.autoDownloadUrl = "";
        }

        // Every parse replaces any earlier ComplianceInfo with a fresh one, even when the nested
        // key is absent. In that case optJSONObject hands null to its parseJson.
        downloadsafeinfo.complianceInfo = new AdInfo.ComplianceInfo();
        downloadsafeinfo.complianceInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    /**
     * A null target creates a new object. Otherwise keys are added to the caller's object, which
     * is then returned.
     */
    private static JSONObject toJson(AdInfo.DownloadSafeInfo downloadsafeinfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // String fields are written only when non-null and non-empty, so an empty appName simply
        // leaves its key out.
        if (downloadsafeinfo.permissionInfo != null && !downloadsafeinfo.permissionInfo.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.permissionInfo);
        }
        if (downloadsafeinfo.appName != null && !downloadsafeinfo.appName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.appName);
        }
        if (downloadsafeinfo.corporationName != null && !downloadsafeinfo.corporationName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.corporationName);
        }
        if (downloadsafeinfo.packageSize != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.packageSize);
        }
        if (downloadsafeinfo.appVersion != null && !downloadsafeinfo.appVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.appVersion);
        }
        if (downloadsafeinfo.appPrivacyUrl != null && !downloadsafeinfo.appPrivacyUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.appPrivacyUrl);
        }
        if (downloadsafeinfo.appPermissionInfoUrl != null && !downloadsafeinfo.appPermissionInfoUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.appPermissionInfoUrl);
        }
        if (downloadsafeinfo.introductionInfo != null && !downloadsafeinfo.introductionInfo.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.introductionInfo);
        }
        if (downloadsafeinfo.introductionInfoUrl != null && !downloadsafeinfo.introductionInfoUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.introductionInfoUrl);
        }
        // The two pop-up switches are written only when true, which matches parseFromJson's false
        // fallback for a missing key.
        if (downloadsafeinfo.secWindowPopNoWifiSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.secWindowPopNoWifiSwitch);
        }
        if (downloadsafeinfo.secWindowPopSwitch) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.secWindowPopSwitch);
        }
        // downloadPauseEnable is written whatever its value. Parsing a missing key substitutes the
        // decoded default rather than false, so omitting a false value could change it on the way
        // back in.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.downloadPauseEnable);
        if (downloadsafeinfo.windowPopUrl != null && !downloadsafeinfo.windowPopUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.windowPopUrl);
        }
        // webPageTipbarSwitch is always written for the same reason as downloadPauseEnable, since
        // its parse also uses a decoded fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.webPageTipbarSwitch);
        if (downloadsafeinfo.webPageTipbarText != null && !downloadsafeinfo.webPageTipbarText.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.webPageTipbarText);
        }
        if (downloadsafeinfo.autoDownloadUrl != null && !downloadsafeinfo.autoDownloadUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.autoDownloadUrl);
        }
        // The compliance model is passed to JsonUtils.putJsonModel with no null or default check,
        // unlike the fields above.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), downloadsafeinfo.complianceInfo);
        return jsonObject;
    }
}
