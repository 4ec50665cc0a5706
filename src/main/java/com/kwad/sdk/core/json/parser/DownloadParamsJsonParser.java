/*
 * Converts a download-parameter model (app identity, file location, size, task settings and flags)
 * between its fields and a JSONObject. The public overrides cast the generic JsonModel and
 * delegate to the private static parseFromJson and toJson. Parsing fills every field from its
 * decoded key and turns absent keys into "", 0 or false. toJson writes only the fields that differ
 * from those defaults. As a result, a write followed by a read gives back the same values, except
 * that null strings come back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadParamsJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonObject) {
        parseFromJson((DownloadParams) jsonmodel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonObject) {
        return toJson((DownloadParams) jsonmodel, jsonObject);
    }

    /**
     * A null object returns before any field is touched, so the model keeps whatever it held. A
     * non-null object overwrites all fifteen fields, even those whose keys are missing.
     */
    private static void parseFromJson(DownloadParams downloadparams, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        downloadparams.mDownloadid = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null". This check therefore maps both a null
        // value and the literal string "null" to "", and every string field below repeats the same
        // step.
        if (JSONObject.NULL.toString().equals(downloadparams.mDownloadid)) {
            downloadparams.mDownloadid = "";
        }

        downloadparams.mAppName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mAppName)) {
            downloadparams.mAppName = "";
        }

        downloadparams.mPkgname = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mPkgname)) {
            downloadparams.mPkgname = "";
        }

        downloadparams.mVersion = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mVersion)) {
            downloadparams.mVersion = "";
        }

        downloadparams.mVersionCode = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mVersionCode)) {
            downloadparams.mVersionCode = "";
        }

        // Numeric and boolean fields need no such check. optLong, optInt and optBoolean fall back
        // to 0 or false for a missing value or one that cannot be coerced, while a JSON string
        // "42" still reads as 42.
        downloadparams.mAppSize = jsonObject.optLong(StringDecoder.decode("", ""));
        downloadparams.mFileMd5 = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mFileMd5)) {
            downloadparams.mFileMd5 = "";
        }

        downloadparams.mFileUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mFileUrl)) {
            downloadparams.mFileUrl = "";
        }

        downloadparams.mAppIcon = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mAppIcon)) {
            downloadparams.mAppIcon = "";
        }

        downloadparams.mShortDesc = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.mShortDesc)) {
            downloadparams.mShortDesc = "";
        }

        downloadparams.mTaskId = jsonObject.optInt(StringDecoder.decode("", ""));
        downloadparams.filePath = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(downloadparams.filePath)) {
            downloadparams.filePath = "";
        }

        downloadparams.requestInstallPermission = jsonObject.optBoolean(StringDecoder.decode("", ""));
        downloadparams.downloadEnablePause = jsonObject.optBoolean(StringDecoder.decode("", ""));
        downloadparams.downloadPlace = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * If jsonObject is null, a new one is built. Otherwise keys are added to the caller's object,
     * which is also the return value, and any key this method skips keeps its earlier content.
     */
    private static JSONObject toJson(DownloadParams downloadparams, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Strings are written only when they are non-null and non-empty. An empty mAppName, for
        // instance, leaves its key absent, and parseFromJson then reads it back as "".
        if (downloadparams.mDownloadid != null && !downloadparams.mDownloadid.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mDownloadid);
        }
        if (downloadparams.mAppName != null && !downloadparams.mAppName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mAppName);
        }
        if (downloadparams.mPkgname != null && !downloadparams.mPkgname.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mPkgname);
        }
        if (downloadparams.mVersion != null && !downloadparams.mVersion.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mVersion);
        }
        if (downloadparams.mVersionCode != null && !downloadparams.mVersionCode.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mVersionCode);
        }
        // Zero sizes, task ids and places are skipped the same way. A model whose only non-default
        // field is mAppSize = 2048 therefore produces a single-key object.
        if (downloadparams.mAppSize != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mAppSize);
        }
        if (downloadparams.mFileMd5 != null && !downloadparams.mFileMd5.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mFileMd5);
        }
        if (downloadparams.mFileUrl != null && !downloadparams.mFileUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mFileUrl);
        }
        if (downloadparams.mAppIcon != null && !downloadparams.mAppIcon.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mAppIcon);
        }
        if (downloadparams.mShortDesc != null && !downloadparams.mShortDesc.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mShortDesc);
        }
        if (downloadparams.mTaskId != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.mTaskId);
        }
        if (downloadparams.filePath != null && !downloadparams.filePath.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.filePath);
        }
        // Only a true value is written, since a false flag and a missing key parse identically.
        if (downloadparams.requestInstallPermission) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.requestInstallPermission);
        }
        if (downloadparams.downloadEnablePause) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.downloadEnablePause);
        }
        if (downloadparams.downloadPlace != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadparams.downloadPlace);
        }
        return jsonObject;
    }
}
