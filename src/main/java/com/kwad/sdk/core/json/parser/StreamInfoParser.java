/*
 * Serializes the four int fields of StreamRequest.StreamInfo (type, index, count and status) to
 * and from a JSONObject, each under a key from StringDecoder. readFields sets all four with
 * optInt, and writeFields adds only the non-zero ones, so zero and absent mean the same thing on
 * both sides.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.request.model.StreamRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StreamInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((StreamRequest.StreamInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((StreamRequest.StreamInfo) model, json);
    }

    private static void readFields(StreamRequest.StreamInfo info, JSONObject json) {
        // Nothing is changed when json is null, so callers that need a reset must clear the fields
        // themselves.
        if (json != null) {
            info.streamType = json.optInt(StringDecoder.decode("", ""));
            info.streamIndex = json.optInt(StringDecoder.decode("", ""));
            info.streamCount = json.optInt(StringDecoder.decode("", ""));
            info.streamStatus = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(StreamRequest.StreamInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int streamType = info.streamType;
        // Each field is checked separately; for instance, index 0 with count 5 writes only count,
        // and the read then sets index back to 0.
        if (streamType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), streamType);
        }
        int streamIndex = info.streamIndex;
        if (streamIndex != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), streamIndex);
        }
        int streamCount = info.streamCount;
        if (streamCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), streamCount);
        }
        int streamStatus = info.streamStatus;
        if (streamStatus != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), streamStatus);
        }
        return json;
    }
}
