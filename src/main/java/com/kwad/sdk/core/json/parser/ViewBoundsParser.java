/*
 * Translates ViewBounds between the model and JSON. The JsonParser2 methods cast and delegate to
 * static helpers that use keys from StringDecoder.decode. The reader takes x and y as doubles and
 * width and height as ints, and the writer puts each one only when it is nonzero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.bridge.model.ViewBounds;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ViewBoundsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ViewBounds) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((ViewBounds) jsonModel, jsonObject);
    }

    private static void parseFields(ViewBounds viewBounds, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optDouble returns NaN when the key is missing or not numeric, and because NaN != 0.0 is
        // true, such a coordinate is not skipped by the writer's zero test.
        viewBounds.x = jsonObject.optDouble(StringDecoder.decode("", ""));
        viewBounds.y = jsonObject.optDouble(StringDecoder.decode("", ""));
        // Width and height are read as ints, so a fractional value such as 12.7 is truncated to 12
        // by optInt.
        viewBounds.width = jsonObject.optInt(StringDecoder.decode("", ""));
        viewBounds.height = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(ViewBounds viewBounds, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (viewBounds.x != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewBounds.x);
        }
        if (viewBounds.y != 0.0d) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewBounds.y);
        }
        if (viewBounds.width != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewBounds.width);
        }
        if (viewBounds.height != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), viewBounds.height);
        }
        return jsonObject;
    }
}
