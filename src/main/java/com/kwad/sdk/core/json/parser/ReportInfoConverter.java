/*
 * Converts ReportContext.ClientParams to and from a JSONObject, with the same shape as the basic
 * report converter but over several dozen fields grouped by name prefix. parseJson casts the model
 * and reads each field by its decoded key, building a nested ReportExtraInfo from one
 * object-valued key. toJson casts the model and writes each field back only when it is non-zero or
 * non-empty, except extraInfo, which is passed to JsonUtils.putJsonModel with no check. Both
 * methods list the fields in the same order, so a field added to ClientParams needs a matching
 * step in each.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportContext;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ReportInfoConverter implements JsonParser2 {
    /**
     * The cast is unchecked, so any other JsonModel subtype throws ClassCastException here, before
     * the json is looked at.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseInfo((ReportContext.ClientParams) jsonModel, json);
    }

    /**
     * Same unchecked cast as parseJson. The result is whatever toJsonInfo filled, which is the
     * caller's own json when that is non-null.
     */
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonInfo((ReportContext.ClientParams) jsonModel, json);
    }

    /**
     * Returns at once on a null json, leaving every field, including extraInfo, as it was.
     * Otherwise every listed field is overwritten: an absent key yields 0 from optInt and optLong
     * and an empty string from optString. Parsing into a reused instance therefore clears values
     * the json does not carry.
     */
    private static void parseInfo(ReportContext.ClientParams info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.clientType = json.optInt(StringDecoder.decode("", ""));
        info.clientMode = json.optInt(StringDecoder.decode("", ""));
        info.clientStatus = json.optInt(StringDecoder.decode("", ""));
        info.displayType = json.optInt(StringDecoder.decode("", ""));
        info.displayMode = json.optInt(StringDecoder.decode("", ""));
        info.displayTag = json.optString(StringDecoder.decode("", ""));
        // String fields all get this guard. optString returns a JSON null as the text null, so
        // that text is stored as an empty string, and toJsonInfo then skips it instead of writing
        // the literal back out.
        if (JSONObject.NULL.toString().equals(info.displayTag)) {
            info.displayTag = "";
        }
        // optLong keeps the full 64-bit range for the stamp and total fields. Reading them with
        // optInt would narrow any value above 2147483647.
        info.displayStamp = json.optLong(StringDecoder.decode("", ""));
        // optInt narrows numbers with intValue, so a fractional value such as 3.7 in the json is
        // stored as 3, and a numeric string is parsed rather than rejected.
        info.displayCount = json.optInt(StringDecoder.decode("", ""));
        info.displayTotal = json.optLong(StringDecoder.decode("", ""));
        info.adnType = json.optInt(StringDecoder.decode("", ""));
        info.adnName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adnName)) {
            info.adnName = "";
        }
        info.adnStatus = json.optInt(StringDecoder.decode("", ""));
        info.adnLevel = json.optInt(StringDecoder.decode("", ""));
        info.adnExtra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adnExtra)) {
            info.adnExtra = "";
        }
        info.sceneType = json.optInt(StringDecoder.decode("", ""));
        info.sceneTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.sceneTag)) {
            info.sceneTag = "";
        }
        info.sceneStatus = json.optInt(StringDecoder.decode("", ""));
        info.downloadSource = json.optInt(StringDecoder.decode("", ""));
        info.downloadStatus = json.optInt(StringDecoder.decode("", ""));
        info.downloadTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.downloadTag)) {
            info.downloadTag = "";
        }
        info.downloadExtra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.downloadExtra)) {
            info.downloadExtra = "";
        }
        info.actionType = json.optInt(StringDecoder.decode("", ""));
        info.actionStatus = json.optInt(StringDecoder.decode("", ""));
        info.actionTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.actionTag)) {
            info.actionTag = "";
        }
        info.actionExtra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.actionExtra)) {
            info.actionExtra = "";
        }
        info.pageType = json.optInt(StringDecoder.decode("", ""));
        info.pageStatus = json.optInt(StringDecoder.decode("", ""));
        // pageStamp, pageOffset and pageTotal are longs while the other page fields are ints. A
        // type change here must be matched by the field itself, since toJsonInfo writes whatever
        // type the field holds.
        info.pageStamp = json.optLong(StringDecoder.decode("", ""));
        info.pageOffset = json.optLong(StringDecoder.decode("", ""));
        info.pageTotal = json.optLong(StringDecoder.decode("", ""));
        info.playType = json.optInt(StringDecoder.decode("", ""));
        info.playStatus = json.optInt(StringDecoder.decode("", ""));
        info.playCount = json.optInt(StringDecoder.decode("", ""));
        info.playMode = json.optInt(StringDecoder.decode("", ""));
        // A new ReportExtraInfo replaces any earlier one before parsing, so extraInfo is never
        // shared with a previous parse and is non-null afterwards even when the nested key is
        // missing.
        info.extraInfo = new ReportContext.ReportExtraInfo();
        // optJSONObject returns null when the key is absent or its value is not a JSON object, and
        // that null is what the nested parseJson receives.
        info.extraInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        info.rewardType = json.optInt(StringDecoder.decode("", ""));
        info.rewardStamp = json.optLong(StringDecoder.decode("", ""));
        info.rewardStatus = json.optInt(StringDecoder.decode("", ""));
        info.rewardCount = json.optInt(StringDecoder.decode("", ""));
        info.rewardLevel = json.optInt(StringDecoder.decode("", ""));
        // ratio is the only double field. Reading it with optInt would cut a value such as 0.25
        // down to 0.
        info.ratio = json.optDouble(StringDecoder.decode("", ""));
        info.resultTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.resultTag)) {
            info.resultTag = "";
        }
        info.resultType = json.optInt(StringDecoder.decode("", ""));
        info.resultStatus = json.optInt(StringDecoder.decode("", ""));
        info.adxResult = json.optInt(StringDecoder.decode("", ""));
        info.adxType = json.optInt(StringDecoder.decode("", ""));
        info.adxStatus = json.optInt(StringDecoder.decode("", ""));
        info.adxLevel = json.optInt(StringDecoder.decode("", ""));
        info.adxCount = json.optInt(StringDecoder.decode("", ""));
        // Any string field added after this one needs the same null-text guard, or a JSON null
        // would be kept as the four-letter text null and written back out by toJsonInfo.
        info.adxExtra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.adxExtra)) {
            info.adxExtra = "";
        }
    }

    /**
     * Starts from the caller's json when one is given, so its existing keys are kept and only
     * matching keys are replaced. A null json gets a new, empty object.
     */
    private static JSONObject toJsonInfo(ReportContext.ClientParams info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Each int and long field is written only when non-zero. A real 0 is therefore
        // indistinguishable from an absent key after a round trip through parseInfo, which turns
        // both into 0.
        if (info.clientType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.clientType);
        }
        if (info.clientMode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.clientMode);
        }
        if (info.clientStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.clientStatus);
        }
        if (info.displayType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayType);
        }
        if (info.displayMode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayMode);
        }
        // String fields need both checks. The null test comes first so equals is never called on
        // null, and an empty string is skipped so it reads back as the same empty default.
        if (info.displayTag != null && !info.displayTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayTag);
        }
        // The int literal 0 widens to 0L for long fields, so only an exact zero is dropped. A
        // value such as 1 or -1 is always written.
        if (info.displayStamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayStamp);
        }
        if (info.displayCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayCount);
        }
        if (info.displayTotal != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.displayTotal);
        }
        if (info.adnType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnType);
        }
        if (info.adnName != null && !info.adnName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnName);
        }
        if (info.adnStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnStatus);
        }
        if (info.adnLevel != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnLevel);
        }
        if (info.adnExtra != null && !info.adnExtra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adnExtra);
        }
        if (info.sceneType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneType);
        }
        if (info.sceneTag != null && !info.sceneTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneTag);
        }
        if (info.sceneStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneStatus);
        }
        if (info.downloadSource != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadSource);
        }
        if (info.downloadStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadStatus);
        }
        if (info.downloadTag != null && !info.downloadTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadTag);
        }
        if (info.downloadExtra != null && !info.downloadExtra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.downloadExtra);
        }
        if (info.actionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionType);
        }
        if (info.actionStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionStatus);
        }
        if (info.actionTag != null && !info.actionTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionTag);
        }
        if (info.actionExtra != null && !info.actionExtra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.actionExtra);
        }
        if (info.pageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageType);
        }
        if (info.pageStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageStatus);
        }
        if (info.pageStamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageStamp);
        }
        if (info.pageOffset != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageOffset);
        }
        if (info.pageTotal != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.pageTotal);
        }
        if (info.playType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playType);
        }
        if (info.playStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playStatus);
        }
        if (info.playCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playCount);
        }
        if (info.playMode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.playMode);
        }
        // extraInfo is the only field passed on without a zero or empty check. Whether a null or
        // empty nested model ends up in the json is decided inside JsonUtils.putJsonModel.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.extraInfo);
        if (info.rewardType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rewardType);
        }
        if (info.rewardStamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rewardStamp);
        }
        if (info.rewardStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rewardStatus);
        }
        if (info.rewardCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rewardCount);
        }
        if (info.rewardLevel != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.rewardLevel);
        }
        // ratio is compared as a double, so both 0.0 and -0.0 count as zero and are skipped, while
        // a small value such as 0.001 is written.
        if (info.ratio != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.ratio);
        }
        // resultTag sits between ratio and resultType in both methods. Keeping that shared order
        // makes it easy to check that each read has a matching write.
        if (info.resultTag != null && !info.resultTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.resultTag);
        }
        if (info.resultType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.resultType);
        }
        if (info.resultStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.resultStatus);
        }
        if (info.adxResult != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxResult);
        }
        if (info.adxType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxType);
        }
        if (info.adxStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxStatus);
        }
        if (info.adxLevel != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxLevel);
        }
        if (info.adxCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxCount);
        }
        if (info.adxExtra != null && !info.adxExtra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), info.adxExtra);
        }
        // When the caller passed a json, the returned object is that same instance, now holding
        // the added keys. A new object is returned only for a null argument.
        return json;
    }
}
