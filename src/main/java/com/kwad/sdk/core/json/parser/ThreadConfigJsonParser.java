/*
 * Reads and writes a ThreadPoolConfig: a name plus int settings (priority, coreSize, maxSize,
 * keepAlive, queueCapacity, retryCount) and long settings (delay, period, interval, timeout).
 * Every field treats 0 or "" as unset, so toJson omits it and parseFromJson recreates it from the
 * missing key. Nothing here checks that values fit together, for example that maxSize is at least
 * coreSize.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.threads.ThreadPoolConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ThreadConfigJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject jsonObject) {
    parseFromJson((ThreadPoolConfig) model, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
    return serializeToJson((ThreadPoolConfig) model, jsonObject);
  }

  private static void parseFromJson(ThreadPoolConfig config, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // A JSON null or the text "null" for the name becomes "".
    config.name = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(config.name)) {
      config.name = "";
    }
    // Each numeric read falls back to 0 when the key is absent or the value cannot be converted; a
    // string "8" is read as 8 by optInt, while "eight" gives 0.
    config.priority = jsonObject.optInt(StringDecoder.decode("", ""));
    config.coreSize = jsonObject.optInt(StringDecoder.decode("", ""));
    config.maxSize = jsonObject.optInt(StringDecoder.decode("", ""));
    // keepAlive and queueCapacity are ints while delay, period, interval and timeout are longs;
    // the opt method must match the field type, and optInt truncates a number such as 2.5 to 2.
    config.keepAlive = jsonObject.optInt(StringDecoder.decode("", ""));
    config.delay = jsonObject.optLong(StringDecoder.decode("", ""));
    config.period = jsonObject.optLong(StringDecoder.decode("", ""));
    config.interval = jsonObject.optLong(StringDecoder.decode("", ""));
    config.queueCapacity = jsonObject.optInt(StringDecoder.decode("", ""));
    config.timeout = jsonObject.optLong(StringDecoder.decode("", ""));
    config.retryCount = jsonObject.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject serializeToJson(ThreadPoolConfig config, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Checks run in field order and each is independent, so a config with name "io", coreSize 4
    // and everything else 0 serializes to a two-key object.
    if (config.name != null && !config.name.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.name);
    }
    if (config.priority != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.priority);
    }
    if (config.coreSize != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.coreSize);
    }
    if (config.maxSize != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.maxSize);
    }
    if (config.keepAlive != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.keepAlive);
    }
    if (config.delay != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.delay);
    }
    if (config.period != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.period);
    }
    if (config.interval != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.interval);
    }
    if (config.queueCapacity != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.queueCapacity);
    }
    if (config.timeout != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.timeout);
    }
    if (config.retryCount != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), config.retryCount);
    }
    return jsonObject;
  }
}
