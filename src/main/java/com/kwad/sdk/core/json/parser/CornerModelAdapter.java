/*
 * Copies the four corner values of a KSAdJSCornerModel between the model and a JSONObject, each
 * under its own decoded key. The JsonParser2 methods cast the model and hand off to static helpers
 * that hold no state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CornerModelAdapter implements JsonParser2 {
    @Override
    public final void parseJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        readInfo((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(final JsonModel jsonModel, final JSONObject jsonObject) {
        return toInfoJson((WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel) jsonModel, jsonObject);
    }

    private static void readInfo(final WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel cornerModel, final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // For a missing or non-numeric key, optDouble gives NaN, not 0.0. An absent corner
        // therefore stays NaN, and the zero checks in toInfoJson do not skip it.
        cornerModel.topLeft = jsonObject.optDouble(StringDecoder.decode("", ""));
        cornerModel.topRight = jsonObject.optDouble(StringDecoder.decode("", ""));
        cornerModel.bottomRight = jsonObject.optDouble(StringDecoder.decode("", ""));
        cornerModel.bottomLeft = jsonObject.optDouble(StringDecoder.decode("", ""));
    }

    private static JSONObject toInfoJson(final WebCardVideoPositionHandler.VideoPosition.KSAdJSCornerModel cornerModel, JSONObject jsonObject) {
        // A non-null object passed in is filled in place and returned. Keys it already holds are
        // kept when the matching corner is 0.0.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A corner of exactly 0.0 is left out. Since a missing key reads as NaN, reading this
        // output back gives NaN for that corner rather than 0.0.
        if (cornerModel.topLeft != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cornerModel.topLeft);
        }
        if (cornerModel.topRight != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cornerModel.topRight);
        }
        if (cornerModel.bottomRight != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cornerModel.bottomRight);
        }
        if (cornerModel.bottomLeft != 0.0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), cornerModel.bottomLeft);
        }
        return jsonObject;
    }
}
