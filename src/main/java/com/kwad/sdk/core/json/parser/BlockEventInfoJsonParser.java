/*
 * Maps a BlockEvent.Info's start time, repeat count, foreground flag, stack trace and duration to
 * and from a JSONObject, with keys from StringDecoder.decode. The two public methods cast the
 * model and delegate to static helpers. Unlike the other fields, repeatCount has a fallback taken
 * from a decoded string rather than 0, and it is written out even when zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((BlockEvent.Info) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((BlockEvent.Info) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(BlockEvent.Info info, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        info.startTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // When the key is missing, the fallback is the decoded string parsed by new Integer, which
        // throws NumberFormatException if that text is not an integer.
        info.repeatCount = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        info.foreground = jsonObject.optBoolean(StringDecoder.decode("", ""));
        info.stackTrace = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(info.stackTrace)) {
            info.stackTrace = "";
        }
        info.duration = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(BlockEvent.Info info, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (info.startTime != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), info.startTime);
        }
        // Written unconditionally, because skipping a 0 here would make a later parse pick the
        // decoded fallback instead of 0.
        com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), info.repeatCount);
        // Only true is written, since optBoolean reads a missing key as false.
        if (info.foreground) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), info.foreground);
        }
        if (info.stackTrace != null && !info.stackTrace.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), info.stackTrace);
        }
        if (info.duration != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), info.duration);
        }
        return jsonObject;
    }
}
