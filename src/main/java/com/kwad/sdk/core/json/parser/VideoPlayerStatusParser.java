/*
 * Maps the player type and player behavior of a VideoPlayerStatus to and from a JSONObject through
 * the same cast-and-delegate pair of parseJson and toJson. Type follows the usual pattern of
 * reading as 0 when absent and being omitted when 0. Behavior has its own parse default and is
 * written unconditionally.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.VideoPlayerStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPlayerStatusParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseVideoPlayerStatus((VideoPlayerStatus) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildVideoPlayerStatus((VideoPlayerStatus) jsonmodel, jsonobject);
    }

    private static void parseVideoPlayerStatus(VideoPlayerStatus videoplayerstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        videoplayerstatus.mVideoPlayerType = jsonobject.optInt(StringDecoder.decode("", ""));
        // A missing or non-numeric behavior falls back to the integer parsed from a decoded string
        // rather than to 0; that string has to hold a valid integer or the Integer constructor
        // throws NumberFormatException.
        videoplayerstatus.mVideoPlayerBehavior = jsonobject
                .optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject buildVideoPlayerStatus(VideoPlayerStatus videoplayerstatus, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (videoplayerstatus.mVideoPlayerType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayerstatus.mVideoPlayerType);
        }
        // Behavior is written with no zero check, so an explicit value, 0 included, survives a
        // round trip instead of being replaced by the parse-time default.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayerstatus.mVideoPlayerBehavior);
        return jsonobject;
    }
}
