/*
 * Reads and writes a ThreadPoolConfig's core pool size, maximum pool size and interval against a
 * JSONObject, keyed by StringDecoder.decode results. parseJson and toJson cast the model and pass
 * it to static helpers with no shared state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadPoolConfig;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadConfigJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((ThreadPoolConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((ThreadPoolConfig) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(ThreadPoolConfig threadPoolConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing or non-numeric values become 0; values are copied as read, with no range checks.
        threadPoolConfig.corePoolSize = jsonObject.optInt(StringDecoder.decode("", ""));
        threadPoolConfig.maxPoolSize = jsonObject.optInt(StringDecoder.decode("", ""));
        threadPoolConfig.interval = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(ThreadPoolConfig threadPoolConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each zero field is left out, so a config with corePoolSize 4, maxPoolSize 0 and interval
        // 0 yields one key, and parsing it back restores 4, 0 and 0.
        if (threadPoolConfig.corePoolSize != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), threadPoolConfig.corePoolSize);
        }
        if (threadPoolConfig.maxPoolSize != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), threadPoolConfig.maxPoolSize);
        }
        if (threadPoolConfig.interval != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), threadPoolConfig.interval);
        }
        return jsonObject;
    }
}
