/*
 * Converts a ReportRecord to and from an org.json JSONObject for the JsonParser2 contract.
 * parseJson hands the cast model to readFields, which sets every listed field from the json.
 * toJson hands it to writeFields, which puts those fields into a JSONObject in the same sequence.
 * Every key comes from a StringDecoder.decode call made at the moment of use. The class keeps no
 * state of its own: a field the reader cannot find falls back to 0, false, an empty string or
 * null, and the writer leaves out zero numbers and empty strings.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.report.ReportRecord;
import com.kwad.sdk.core.scene.URLPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Stateless and final: both entry points delegate to private static helpers, so an instance
 * carries nothing from one call to the next.
 */
public final class ReportJsonConverter implements JsonParser2 {
    /**
     * Fills the given model from json. The model must be a ReportRecord, or the cast throws
     * ClassCastException before any field is touched; a null json leaves the record unchanged.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((ReportRecord) model, json);
    }

    /**
     * Serializes the model into json, or into a fresh JSONObject when json is null. Callers must
     * use the returned object, because in the null case it is not the one they passed in. Models
     * that are not ReportRecords fail at the cast.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((ReportRecord) model, json);
    }

    /**
     * Overwrites every field of the record from json, with no checks on range or type beyond what
     * the opt* getters do. A field whose key is missing is reset to the getter's default rather
     * than kept, so parsing into a reused record wipes any value the json lacks.
     */
    private static void readFields(ReportRecord reportRecord, JSONObject json) {
        // With no json there is nothing to read. Returning here keeps all existing field values,
        // unlike an empty json, which resets every one of them.
        if (json == null) {
            return;
        }
        // optLong yields 0 when the key is missing or its value cannot be read as a number;
        // org.json coerces a numeric string such as "42" to 42.
        reportRecord.timestamp = json.optLong(StringDecoder.decode("", ""));
        // optString returns an empty string for a missing key and the text form of any other
        // value, so a number 5 stored under this key becomes "5".
        reportRecord.sessionId = json.optString(StringDecoder.decode("", ""));
        // optString yields "null" for a JSON null value; treat it as empty
        if (JSONObject.NULL.toString().equals(reportRecord.sessionId)) {
            reportRecord.sessionId = "";
        }
        reportRecord.pageId = json.optLong(StringDecoder.decode("", ""));
        reportRecord.pageSequence = json.optLong(StringDecoder.decode("", ""));
        reportRecord.actionType = json.optLong(StringDecoder.decode("", ""));
        reportRecord.actionLabel = json.optString(StringDecoder.decode("", ""));
        // Same clearing as for sessionId: any value whose text is "null", whether JSON null or the
        // literal string, ends up empty.
        if (JSONObject.NULL.toString().equals(reportRecord.actionLabel)) {
            reportRecord.actionLabel = "";
        }
        reportRecord.llsid = json.optLong(StringDecoder.decode("", ""));
        // optJSONObject gives null when the key is missing or holds something that is not an
        // object, so clientInfo and extraInfo can be null after parsing; the writer passes them on
        // without a null check.
        reportRecord.clientInfo = json.optJSONObject(StringDecoder.decode("", ""));
        reportRecord.extraInfo = json.optJSONObject(StringDecoder.decode("", ""));
        reportRecord.posId = json.optLong(StringDecoder.decode("", ""));
        reportRecord.contentType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.realShowType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.photoId = json.optLong(StringDecoder.decode("", ""));
        reportRecord.position = json.optLong(StringDecoder.decode("", ""));
        reportRecord.playDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.playCount = json.optLong(StringDecoder.decode("", ""));
        reportRecord.stayDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.loadDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.blockDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.firstFrameTime = json.optLong(StringDecoder.decode("", ""));
        reportRecord.bufferCount = json.optLong(StringDecoder.decode("", ""));
        reportRecord.bufferDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.seekCount = json.optLong(StringDecoder.decode("", ""));
        // Unlike the plain optInt calls, this one supplies a fallback, parsed by new Integer from
        // a second decoded string each time it runs. The fallback is used when the key is missing
        // or not numeric. A decoded string that is not an integer would make the constructor throw
        // NumberFormatException, ending the read with the earlier fields already set.
        reportRecord.contentSourceType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.playerType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.entryPageSource = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.entryPageSource)) {
            reportRecord.entryPageSource = "";
        }
        // A new URLPackage is created on every read, even when the key is missing, so any previous
        // urlPackage object is dropped; the nested parseJson receives null when the key is absent
        // or does not hold an object.
        reportRecord.urlPackage = new URLPackage();
        reportRecord.urlPackage.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        // referUrlPackage follows the same rule with its own key, and the two packages are
        // separate instances.
        reportRecord.referUrlPackage = new URLPackage();
        reportRecord.referUrlPackage.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        reportRecord.referId = json.optLong(StringDecoder.decode("", ""));
        reportRecord.referPageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.referPageName)) {
            reportRecord.referPageName = "";
        }
        // Arrays come back as null when the key is missing or does not hold an array; the writer
        // passes them through without a null check.
        reportRecord.tagList = json.optJSONArray(StringDecoder.decode("", ""));
        reportRecord.extraTagList = json.optJSONArray(StringDecoder.decode("", ""));
        // pageExtra, like the URL packages, is rebuilt as a new ReportRecord.PageExtra on each
        // read and then filled from its nested object.
        reportRecord.pageExtra = new ReportRecord.PageExtra();
        reportRecord.pageExtra.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
        reportRecord.pageStatus = json.optInt(StringDecoder.decode("", ""));
        reportRecord.pageMode = json.optInt(StringDecoder.decode("", ""));
        // loadType uses the parsed-fallback pattern too. Together with contentSourceType,
        // showType, errorCode, pageType and autoType, these are the only int fields that the
        // writer emits unconditionally.
        reportRecord.loadType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.subType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.showType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.showMessage = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.showMessage)) {
            reportRecord.showMessage = "";
        }
        reportRecord.errorMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.errorMsg)) {
            reportRecord.errorMsg = "";
        }
        // errorCode gets its fallback the same way, so a missing key does not read as 0 unless the
        // parsed fallback is itself 0.
        reportRecord.errorCode = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.creativeId = json.optLong(StringDecoder.decode("", ""));
        reportRecord.adTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.adTag)) {
            reportRecord.adTag = "";
        }
        reportRecord.adInfo = json.optJSONObject(StringDecoder.decode("", ""));
        reportRecord.adInfoList = json.optJSONArray(StringDecoder.decode("", ""));
        reportRecord.downloadDuration = json.optLong(StringDecoder.decode("", ""));
        reportRecord.pageType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.downloadState = json.optInt(StringDecoder.decode("", ""));
        reportRecord.installState = json.optInt(StringDecoder.decode("", ""));
        reportRecord.openState = json.optInt(StringDecoder.decode("", ""));
        reportRecord.extraList = json.optJSONArray(StringDecoder.decode("", ""));
        // optBoolean is false when the key is missing; org.json also accepts the strings "true"
        // and "false" in any letter case.
        reportRecord.isAuto = json.optBoolean(StringDecoder.decode("", ""));
        reportRecord.autoTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.autoTag)) {
            reportRecord.autoTag = "";
        }
        reportRecord.autoType = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        reportRecord.clickTime = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchTime = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.touchTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.touchTag)) {
            reportRecord.touchTag = "";
        }
        // Touch coordinates are read as longs, so optLong truncates a fractional value toward
        // zero, e.g. 12.7 becomes 12.
        reportRecord.touchX = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchY = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchRawX = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchRawY = json.optLong(StringDecoder.decode("", ""));
        reportRecord.touchPath = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.touchPath)) {
            reportRecord.touchPath = "";
        }
        reportRecord.sourceTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.sourceTag)) {
            reportRecord.sourceTag = "";
        }
        reportRecord.sourceId = json.optLong(StringDecoder.decode("", ""));
        // sourceType, like actionType, is read with optLong while the other type fields use
        // optInt, so only these two keep values beyond int range.
        reportRecord.sourceType = json.optLong(StringDecoder.decode("", ""));
        reportRecord.sourceState = json.optInt(StringDecoder.decode("", ""));
        reportRecord.sourceList = json.optJSONArray(StringDecoder.decode("", ""));
        reportRecord.sourceTime = json.optLong(StringDecoder.decode("", ""));
        reportRecord.sourceItems = json.optJSONArray(StringDecoder.decode("", ""));
        reportRecord.eventTag = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventTag)) {
            reportRecord.eventTag = "";
        }
        reportRecord.eventName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventName)) {
            reportRecord.eventName = "";
        }
        reportRecord.eventParam = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventParam)) {
            reportRecord.eventParam = "";
        }
        reportRecord.eventExtra = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventExtra)) {
            reportRecord.eventExtra = "";
        }
        reportRecord.eventUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventUrl)) {
            reportRecord.eventUrl = "";
        }
        reportRecord.eventType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.eventLabel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventLabel)) {
            reportRecord.eventLabel = "";
        }
        reportRecord.eventDesc = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.eventDesc)) {
            reportRecord.eventDesc = "";
        }
        // Every string read from here to the end gets the same "null" clearing, so none of them is
        // left holding the text "null".
        reportRecord.trace = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.trace)) {
            reportRecord.trace = "";
        }
        reportRecord.traceType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.traceLevel = json.optInt(StringDecoder.decode("", ""));
        reportRecord.sdkVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.sdkVersion)) {
            reportRecord.sdkVersion = "";
        }
        reportRecord.appVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.appVersion)) {
            reportRecord.appVersion = "";
        }
        reportRecord.osVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.osVersion)) {
            reportRecord.osVersion = "";
        }
        // networkType is an int while the three network measurements are longs; all four default
        // to 0 when their key is missing.
        reportRecord.networkType = json.optInt(StringDecoder.decode("", ""));
        reportRecord.networkSpeed = json.optLong(StringDecoder.decode("", ""));
        reportRecord.networkLatency = json.optLong(StringDecoder.decode("", ""));
        reportRecord.networkDelay = json.optLong(StringDecoder.decode("", ""));
        reportRecord.deviceId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.deviceId)) {
            reportRecord.deviceId = "";
        }
        // deviceModel is the last field read, so an exception thrown by an earlier fallback parse
        // leaves it at its previous value.
        reportRecord.deviceModel = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(reportRecord.deviceModel)) {
            reportRecord.deviceModel = "";
        }
    }

    /**
     * Copies the record's fields into json and returns it. Numeric fields equal to 0, a false
     * isAuto, and null or empty strings are skipped. Nested models, objects, arrays and the six
     * fallback-backed ints are always handed to JsonUtils. Skipping only avoids a put and removes
     * nothing, so a key already present in a caller-supplied json keeps its old value when the
     * matching field is skipped.
     */
    private static JSONObject writeFields(ReportRecord reportRecord, JSONObject json) {
        // A null target is replaced by a new object so there is always somewhere to write; toJson
        // returns this object to the caller.
        if (json == null) {
            json = new JSONObject();
        }
        // Zero counts as absent: a timestamp of 0 produces no key, and reading such output gives 0
        // back through optLong's default.
        if (reportRecord.timestamp != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.timestamp);
        }
        // Null and empty strings are both skipped. Because readFields turns missing keys and JSON
        // null into empty strings, a string field parsed from sparse input is written back as
        // absent rather than as "".
        if (reportRecord.sessionId != null && !reportRecord.sessionId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sessionId);
        }
        if (reportRecord.pageId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.pageId);
        }
        if (reportRecord.pageSequence != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.pageSequence);
        }
        if (reportRecord.actionType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.actionType);
        }
        if (reportRecord.actionLabel != null && !reportRecord.actionLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.actionLabel);
        }
        if (reportRecord.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.llsid);
        }
        // clientInfo and extraInfo are passed without any check, so null values reach
        // JsonUtils.putValue as well.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.clientInfo);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.extraInfo);
        if (reportRecord.posId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.posId);
        }
        if (reportRecord.contentType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.contentType);
        }
        if (reportRecord.realShowType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.realShowType);
        }
        if (reportRecord.photoId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.photoId);
        }
        if (reportRecord.position != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.position);
        }
        if (reportRecord.playDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.playDuration);
        }
        if (reportRecord.playCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.playCount);
        }
        if (reportRecord.stayDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.stayDuration);
        }
        if (reportRecord.loadDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.loadDuration);
        }
        if (reportRecord.blockDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.blockDuration);
        }
        if (reportRecord.firstFrameTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.firstFrameTime);
        }
        if (reportRecord.bufferCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.bufferCount);
        }
        if (reportRecord.bufferDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.bufferDuration);
        }
        if (reportRecord.seekCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.seekCount);
        }
        // Written even when 0, because the reader falls back to a parsed value rather than 0 for a
        // missing key; emitting it keeps the stored value when the output is read back.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.contentSourceType);
        if (reportRecord.playerType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.playerType);
        }
        if (reportRecord.entryPageSource != null && !reportRecord.entryPageSource.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.entryPageSource);
        }
        // Nested models go through putJsonModel instead of putValue, with no null check here,
        // matching the fresh instances that readFields always creates.
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportRecord.urlPackage);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportRecord.referUrlPackage);
        if (reportRecord.referId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.referId);
        }
        if (reportRecord.referPageName != null && !reportRecord.referPageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.referPageName);
        }
        // tagList and extraTagList are arrays written as they are, whether null or not.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.tagList);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.extraTagList);
        JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), reportRecord.pageExtra);
        if (reportRecord.pageStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.pageStatus);
        }
        if (reportRecord.pageMode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.pageMode);
        }
        // loadType and showType follow the always-written rule for fallback-backed ints, while
        // subType between them is skipped at 0 because its reader defaults to 0.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.loadType);
        if (reportRecord.subType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.subType);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.showType);
        if (reportRecord.showMessage != null && !reportRecord.showMessage.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.showMessage);
        }
        if (reportRecord.errorMsg != null && !reportRecord.errorMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.errorMsg);
        }
        // errorCode is always written, so an errorCode of 0 appears in the output explicitly.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.errorCode);
        if (reportRecord.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.creativeId);
        }
        if (reportRecord.adTag != null && !reportRecord.adTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.adTag);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.adInfo);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.adInfoList);
        if (reportRecord.downloadDuration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.downloadDuration);
        }
        // pageType is written unconditionally for the same fallback reason, while the download,
        // install and open states after it are dropped at 0.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.pageType);
        if (reportRecord.downloadState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.downloadState);
        }
        if (reportRecord.installState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.installState);
        }
        if (reportRecord.openState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.openState);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.extraList);
        // Only true is written; false is the reader's default, so leaving it out gives the same
        // value back.
        if (reportRecord.isAuto) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.isAuto);
        }
        if (reportRecord.autoTag != null && !reportRecord.autoTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.autoTag);
        }
        // autoType is the last of the six fallback-backed ints and is emitted every time.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.autoType);
        if (reportRecord.clickTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.clickTime);
        }
        if (reportRecord.touchTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchTime);
        }
        if (reportRecord.touchType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchType);
        }
        if (reportRecord.touchTag != null && !reportRecord.touchTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchTag);
        }
        // A coordinate of exactly 0 is omitted like any other zero, so a touch at the origin reads
        // back as 0 only through the reader's default.
        if (reportRecord.touchX != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchX);
        }
        if (reportRecord.touchY != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchY);
        }
        if (reportRecord.touchRawX != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchRawX);
        }
        if (reportRecord.touchRawY != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchRawY);
        }
        if (reportRecord.touchPath != null && !reportRecord.touchPath.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.touchPath);
        }
        if (reportRecord.sourceTag != null && !reportRecord.sourceTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceTag);
        }
        if (reportRecord.sourceId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceId);
        }
        if (reportRecord.sourceType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceType);
        }
        if (reportRecord.sourceState != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceState);
        }
        // sourceList and sourceItems are written without a check, like the other arrays.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceList);
        if (reportRecord.sourceTime != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceTime);
        }
        JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sourceItems);
        if (reportRecord.eventTag != null && !reportRecord.eventTag.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventTag);
        }
        if (reportRecord.eventName != null && !reportRecord.eventName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventName);
        }
        if (reportRecord.eventParam != null && !reportRecord.eventParam.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventParam);
        }
        if (reportRecord.eventExtra != null && !reportRecord.eventExtra.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventExtra);
        }
        if (reportRecord.eventUrl != null && !reportRecord.eventUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventUrl);
        }
        if (reportRecord.eventType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventType);
        }
        if (reportRecord.eventLabel != null && !reportRecord.eventLabel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventLabel);
        }
        if (reportRecord.eventDesc != null && !reportRecord.eventDesc.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.eventDesc);
        }
        // trace and the remaining strings use the same null-or-empty skip.
        if (reportRecord.trace != null && !reportRecord.trace.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.trace);
        }
        if (reportRecord.traceType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.traceType);
        }
        if (reportRecord.traceLevel != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.traceLevel);
        }
        if (reportRecord.sdkVersion != null && !reportRecord.sdkVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.sdkVersion);
        }
        if (reportRecord.appVersion != null && !reportRecord.appVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.appVersion);
        }
        if (reportRecord.osVersion != null && !reportRecord.osVersion.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.osVersion);
        }
        // The network fields mix an int type with long measurements, and each one is skipped when
        // it is 0.
        if (reportRecord.networkType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.networkType);
        }
        if (reportRecord.networkSpeed != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.networkSpeed);
        }
        if (reportRecord.networkLatency != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.networkLatency);
        }
        if (reportRecord.networkDelay != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.networkDelay);
        }
        if (reportRecord.deviceId != null && !reportRecord.deviceId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.deviceId);
        }
        if (reportRecord.deviceModel != null && !reportRecord.deviceModel.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), reportRecord.deviceModel);
        }
        // Returns the object it wrote into, whether that is the caller's or the one created above.
        return json;
    }
}
