/*
 * Converts the top-level AdInfo model to and from a JSONObject, with each key supplied by
 * StringDecoder.decode. Parsing assigns a fresh instance to every nested model field and has it
 * parse its own sub-object, builds a track-info list from an array, and reads the scalar download
 * and trace fields. Serializing hands every nested model to JsonUtils.putModel and writes a scalar
 * only when it is nonzero or a non-empty string. parseJson and toJson cast the JsonModel and pass
 * it to these helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel data, JSONObject json) {
        parseAdFields((AdInfo) data, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toAdFields((AdInfo) jsonModel, jsonObject);
    }

    /**
     * Any earlier nested objects and the list are replaced, not merged. This only happens when the
     * source object is non-null, because a null source returns before anything is touched.
     */
    private static void parseAdFields(AdInfo adInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // Each nested model is created first and then fed its sub-object from optJSONObject, which
        // is null when the key is absent or holds a non-object value.
        adInfo.adBaseInfo = new AdInfo.AdBaseInfo();
        adInfo.adBaseInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.advertiserInfo = new AdInfo.AdvertiserInfo();
        adInfo.advertiserInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adConversionInfo = new AdInfo.AdConversionInfo();
        adInfo.adConversionInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adMaterialInfo = new AdInfo.AdMaterialInfo();
        adInfo.adMaterialInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // The list is reset to empty even when the array key is missing, so after parsing
        // adTrackInfoList is never null.
        adInfo.adTrackInfoList = new ArrayList();
        JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode("", ""));
        if (optJSONArray != null) {
            // One AdTrackInfo is added per array slot, so the list length always equals the array
            // length. An entry that is not an object still adds an element, parsed from null.
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdInfo.AdTrackInfo adTrackInfo = new AdInfo.AdTrackInfo();
                adTrackInfo.parseJson(optJSONArray.optJSONObject(i));
                adInfo.adTrackInfoList.add(adTrackInfo);
            }
        }
        adInfo.downloadSafeInfo = new AdInfo.DownloadSafeInfo();
        adInfo.downloadSafeInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.unDownloadConf = new AdInfo.UnDownloadConf();
        adInfo.unDownloadConf.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.status = jSONObject.optInt(StringDecoder.decode("", ""));
        adInfo.progress = jSONObject.optInt(StringDecoder.decode("", ""));
        // soFarBytes and totalBytes are read as long, so byte counts above the int range are kept.
        adInfo.soFarBytes = jSONObject.optLong(StringDecoder.decode("", ""));
        adInfo.totalBytes = jSONObject.optLong(StringDecoder.decode("", ""));
        adInfo.downloadFilePath = jSONObject.optString(StringDecoder.decode("", ""));
        // With a JSON null, optString returns the text "null". Comparing with
        // JSONObject.NULL.toString() turns that, and a literal "null" string, into "". An empty
        // string is then skipped when writing.
        if (JSONObject.NULL.toString().equals(adInfo.downloadFilePath)) {
            adInfo.downloadFilePath = "";
        }
        adInfo.downloadId = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adInfo.downloadId)) {
            adInfo.downloadId = "";
        }
        adInfo.mStartDownloadTime = jSONObject.optLong(StringDecoder.decode("", ""));
        adInfo.adPreloadInfo = new AdInfo.AdPreloadInfo();
        adInfo.adPreloadInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adSplashInfo = new AdInfo.AdSplashInfo();
        adInfo.adSplashInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adStyleInfo = new AdStyleInfo();
        adInfo.adStyleInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // adStyleInfo and adStyleInfo2 are separate AdStyleInfo instances, each filled from its
        // own key.
        adInfo.adStyleInfo2 = new AdStyleInfo();
        adInfo.adStyleInfo2.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adAggregateInfo = new AdInfo.AdAggregateInfo();
        adInfo.adAggregateInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adRewardInfo = new AdInfo.AdRewardInfo();
        adInfo.adRewardInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // serverExt gets the same "null" to empty-string normalization as the download path and
        // id.
        adInfo.serverExt = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adInfo.serverExt)) {
            adInfo.serverExt = "";
        }
        adInfo.adStyleConfInfo = new AdInfo.AdStyleConfInfo();
        adInfo.adStyleConfInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.fullScreenVideoInfo = new AdInfo.FullScreenVideoInfo();
        adInfo.fullScreenVideoInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adFeedInfo = new AdInfo.AdFeedInfo();
        adInfo.adFeedInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adInsertScreenInfo = new AdInfo.AdInsertScreenInfo();
        adInfo.adInsertScreenInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.adProductInfo = new AdProductInfo();
        adInfo.adProductInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adInfo.ocpcActionType = jSONObject.optInt(StringDecoder.decode("", ""));
        adInfo.adMatrixInfo = new AdMatrixInfo();
        adInfo.adMatrixInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // trace is normalized the same way, so a JSON null trace never reaches the model as the
        // text "null".
        adInfo.trace = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adInfo.trace)) {
            adInfo.trace = "";
        }
    }

    /**
     * Creates a new object when jSONObject is null. Otherwise fields are added to the caller's
     * object and that same object is returned.
     */
    private static JSONObject toAdFields(AdInfo adInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adBaseInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.advertiserInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adConversionInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adMaterialInfo);
        // The track list goes through putValue, not putModel, and is written without an emptiness
        // check.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.adTrackInfoList);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.downloadSafeInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.unDownloadConf);
        // Numeric fields equal to 0 are left out. For example, status 0 and progress 45 produce
        // only the progress key.
        if (adInfo.status != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.status);
        }
        if (adInfo.progress != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.progress);
        }
        if (adInfo.soFarBytes != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.soFarBytes);
        }
        if (adInfo.totalBytes != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.totalBytes);
        }
        // A string is written only when it is non-null and non-empty. Since parsing maps "null" to
        // "", a JSON null read in is not written back.
        if (adInfo.downloadFilePath != null && !adInfo.downloadFilePath.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.downloadFilePath);
        }
        if (adInfo.downloadId != null && !adInfo.downloadId.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.downloadId);
        }
        if (adInfo.mStartDownloadTime != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.mStartDownloadTime);
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adPreloadInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adSplashInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adStyleInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adStyleInfo2);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adAggregateInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adRewardInfo);
        if (adInfo.serverExt != null && !adInfo.serverExt.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.serverExt);
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adStyleConfInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.fullScreenVideoInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adFeedInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adInsertScreenInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adProductInfo);
        // ocpcActionType follows the same rule, so 0 is omitted and parses back as 0.
        if (adInfo.ocpcActionType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.ocpcActionType);
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adInfo.adMatrixInfo);
        // trace is written last and is skipped when it is null or "".
        if (adInfo.trace != null && !adInfo.trace.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adInfo.trace);
        }
        return jSONObject;
    }
}
