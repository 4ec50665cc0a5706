/*
 * Copies an AdTrackLog to and from a JSONObject, one key per field, with each key taken from
 * StringDecoder.decode. parseJson and toJson cast the model and hand it to readFields or
 * writeFields, which share no state. Reading takes org.json defaults for absent keys: 0 for ints
 * and empty for strings. A "null" text read into a string field becomes empty. Writing leaves out
 * every field that is zero, null or empty, so those values read back as the same defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.AdTrackLog;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdTrackLogJsonAdapter implements JsonParser2 {
    /**
     * The cast means any JsonModel other than an AdTrackLog fails with ClassCastException. Fields
     * are filled in place on the model passed in.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdTrackLog) jsonModel, jsonObject);
    }

    /**
     * Returns what writeFields produced: the JSONObject passed in if there was one, otherwise a
     * new one.
     */
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdTrackLog) jsonModel, jsonObject);
    }

    /**
     * A null jsonObject leaves the model untouched. Otherwise every field listed here is assigned,
     * so on a reused model a key missing from the JSON resets that field to 0 or empty rather than
     * keeping its old value.
     */
    private static void readFields(AdTrackLog adTrackLog, JSONObject jsonObject) {
        if (jsonObject != null) {
            adTrackLog.templateId = jsonObject.optString(StringDecoder.decode("", ""));
            // optString can give back "null", the text of JSONObject.NULL, for a JSON null, and a
            // literal "null" string matches as well. Both become empty, so writeFields will skip
            // the field.
            if (JSONObject.NULL.toString().equals(adTrackLog.templateId)) {
                adTrackLog.templateId = "";
            }
            adTrackLog.sceneId = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adTrackLog.sceneId)) {
                adTrackLog.sceneId = "";
            }
            // optInt gives 0 for an absent or non-numeric value and drops any fraction, e.g. 2.9
            // is read as 2. The int fields below follow the same rule.
            adTrackLog.preLandingPageSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.preLandingPageShowType = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.adLiveSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.adTkLiveSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.adLiveComponentReady = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.serverCheckSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.rewardAdvanceSwitch = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.rewardSkipShowTime = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.isPlugin = jsonObject.optInt(StringDecoder.decode("", ""));
            // Same "null"-to-empty handling as the two string fields above.
            adTrackLog.apiSdkVersion = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adTrackLog.apiSdkVersion)) {
                adTrackLog.apiSdkVersion = "";
            }
            adTrackLog.rewardDetailStatusBarHeight = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.rewardDetailCallPositionY = jsonObject.optInt(StringDecoder.decode("", ""));
            adTrackLog.screenOrientation = jsonObject.optInt(StringDecoder.decode("", ""));
        }
    }

    /**
     * When a jsonObject is passed in, it is written into and returned, so keys it already holds
     * survive unless a field below overwrites them. A null jsonObject gets a new object. A key
     * changed here must also change in readFields, or the round trip breaks.
     */
    private static JSONObject writeFields(AdTrackLog adTrackLog, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty are treated alike and skipped. For example, a templateId of "" emits no
        // key, and readFields restores "" from the missing key.
        if (!(adTrackLog.templateId == null || adTrackLog.templateId.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.templateId);
        }
        if (!(adTrackLog.sceneId == null || adTrackLog.sceneId.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.sceneId);
        }
        // Only nonzero ints are emitted. A preLandingPageSwitch of 0 is left out and reads back as
        // 0 through optInt, while 1 is written and reads back as 1. A stored 0 and a missing key
        // therefore look the same.
        if (adTrackLog.preLandingPageSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.preLandingPageSwitch);
        }
        if (adTrackLog.preLandingPageShowType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.preLandingPageShowType);
        }
        if (adTrackLog.adLiveSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.adLiveSwitch);
        }
        if (adTrackLog.adTkLiveSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.adTkLiveSwitch);
        }
        if (adTrackLog.adLiveComponentReady != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.adLiveComponentReady);
        }
        if (adTrackLog.serverCheckSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.serverCheckSwitch);
        }
        if (adTrackLog.rewardAdvanceSwitch != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.rewardAdvanceSwitch);
        }
        if (adTrackLog.rewardSkipShowTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.rewardSkipShowTime);
        }
        if (adTrackLog.isPlugin != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.isPlugin);
        }
        if (!(adTrackLog.apiSdkVersion == null || adTrackLog.apiSdkVersion.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.apiSdkVersion);
        }
        if (adTrackLog.rewardDetailStatusBarHeight != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.rewardDetailStatusBarHeight);
        }
        if (adTrackLog.rewardDetailCallPositionY != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.rewardDetailCallPositionY);
        }
        if (adTrackLog.screenOrientation != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adTrackLog.screenOrientation);
        }
        return jsonObject;
    }
}
