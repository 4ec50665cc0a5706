/*
 * Copies the four numeric fields of a WatchRecord (adStyle, taskType, count and watchTime) between
 * the model and JSON. Each field uses 0 as its absent value in both directions, so a record of all
 * zeros serializes to an empty object and parses back unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.WatchRecord;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RequestModelJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject jsonObject) {
    parseFromJson((WatchRecord) model, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
    return serializeToJson((WatchRecord) model, jsonObject);
  }

  private static void parseFromJson(
      WatchRecord taskStat, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // optInt and optLong return 0 for a missing or unconvertible key, so partial JSON leaves those
    // fields at 0 rather than failing.
    taskStat.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.taskType = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.count = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.watchTime = jsonObject.optLong(StringDecoder.decode("", ""));
  }

  private static JSONObject serializeToJson(
      WatchRecord taskStat, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    if (taskStat.adStyle != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), taskStat.adStyle);
    }
    if (taskStat.taskType != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), taskStat.taskType);
    }
    if (taskStat.count != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), taskStat.count);
    }
    // watchTime is a long; only 0 is skipped, so negative values are still written.
    if (taskStat.watchTime != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), taskStat.watchTime);
    }
    return jsonObject;
  }
}
