/*
 * Moves the placement of a web card video between a VideoPosition and a JSONObject: four ratio
 * fields read as doubles, and five integer fields for margins, size and corner radius. parseJson
 * and toJson cast the model and delegate to the static helpers. Integers default to 0 when absent
 * and are omitted when 0. The doubles differ because optDouble returns NaN rather than 0 for a
 * missing key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardVideoPositionHandler.VideoPosition;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPositionParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseVideoPosition((VideoPosition) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildVideoPosition((VideoPosition) jsonmodel, jsonobject);
    }

    /**
     * Null input returns early without touching the model.
     */
    private static void parseVideoPosition(VideoPosition videoposition, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optDouble gives NaN, not 0, for a missing or non-numeric key, so an absent ratio leaves
        // NaN in the field.
        videoposition.leftMarginRation = jsonobject.optDouble(StringDecoder.decode("", ""));
        videoposition.topMarginRation = jsonobject.optDouble(StringDecoder.decode("", ""));
        videoposition.widthRation = jsonobject.optDouble(StringDecoder.decode("", ""));
        videoposition.heightWidthRation = jsonobject.optDouble(StringDecoder.decode("", ""));
        // optInt gives 0 for a missing key and truncates a fractional number, so 12.7 reads as 12.
        videoposition.leftMargin = jsonobject.optInt(StringDecoder.decode("", ""));
        videoposition.topMargin = jsonobject.optInt(StringDecoder.decode("", ""));
        videoposition.width = jsonobject.optInt(StringDecoder.decode("", ""));
        videoposition.height = jsonobject.optInt(StringDecoder.decode("", ""));
        videoposition.borderRadius = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildVideoPosition(VideoPosition videoposition, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // The != 0.0 test passes for NaN, so a ratio that was missing at parse time is still
        // handed to putValue here; only an exact zero is left out, and that includes -0.0, since
        // -0.0 == 0.0.
        if (videoposition.leftMarginRation != 0.0D) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.leftMarginRation);
        }
        if (videoposition.topMarginRation != 0.0D) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.topMarginRation);
        }
        if (videoposition.widthRation != 0.0D) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.widthRation);
        }
        if (videoposition.heightWidthRation != 0.0D) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.heightWidthRation);
        }
        // Integer fields are written only when non-zero, so a margin of 0 is absent from the
        // output and parses back as 0.
        if (videoposition.leftMargin != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.leftMargin);
        }
        if (videoposition.topMargin != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.topMargin);
        }
        if (videoposition.width != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.width);
        }
        if (videoposition.height != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.height);
        }
        if (videoposition.borderRadius != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoposition.borderRadius);
        }
        return jsonobject;
    }
}
