/*
 * Maps a download status record's integer status and progress between the model and a JSONObject.
 * The interface methods cast to that record type and delegate to private helpers. Reading with a
 * null object leaves the record unchanged, and writing with a null object starts and returns a new
 * one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.core.webview.jshandler.ApkStatusHandler.DownloadStatus) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.components.core.webview.jshandler.ApkStatusHandler.DownloadStatus) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.core.webview.jshandler.ApkStatusHandler.DownloadStatus downloadStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric value and coerces numeric text, so 0 also
        // means unset.
        downloadStatus.status = jsonObject.optInt(StringDecoder.decode("", ""));
        downloadStatus.progress = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.core.webview.jshandler.ApkStatusHandler.DownloadStatus downloadStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are left out because reading treats a missing key as 0: status 3 with
        // progress 0 writes only the status key and reads back as 3 and 0.
        if (downloadStatus.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadStatus.status);
        }
        if (downloadStatus.progress != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadStatus.progress);
        }
        return jsonObject;
    }
}
