/*
 * Moves a DownloadProgressInfo's progress, status and total byte count between the model and a
 * JSONObject, each under its own decoded key. The JsonParser2 entry points just cast the model and
 * delegate.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.DownloadProgressHandler.DownloadProgressInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DownloadProgressAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((DownloadProgressInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((DownloadProgressInfo) jsonModel, jsonObject);
    }

    private static void readInfo(final DownloadProgressInfo downloadProgressInfo, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing progress reads as NaN. A missing status or totalBytes reads as 0, because
        // optInt and optLong default to zero.
        downloadProgressInfo.progress = jsonObject.optDouble(StringDecoder.decode("", ""));
        downloadProgressInfo.status = jsonObject.optInt(StringDecoder.decode("", ""));
        downloadProgressInfo.totalBytes = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toInfoJson(final DownloadProgressInfo downloadProgressInfo, JSONObject jsonObject) {
        // A caller-supplied object is filled in place and returned, keeping any keys whose field
        // here is zero.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are not written. A zero status or byte count therefore reads back as 0, but
        // a zero progress reads back as NaN.
        if (downloadProgressInfo.progress != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadProgressInfo.progress);
        }
        if (downloadProgressInfo.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadProgressInfo.status);
        }
        if (downloadProgressInfo.totalBytes != 0L) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), downloadProgressInfo.totalBytes);
        }
        return jsonObject;
    }
}
