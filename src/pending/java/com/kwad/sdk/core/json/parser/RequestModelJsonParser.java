package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RequestModelJsonParser implements JsonParser2 {
  @Override
  public final void parseFromJson(JsonModel model, JSONObject jsonObject) {
    parseFromJson((TaskStat) model, jsonObject);
  }

  @Override
  public final JSONObject serializeToJson(JsonModel model, JSONObject jsonObject) {
    return serializeToJson((TaskStat) model, jsonObject);
  }

  private static void parseFromJson(
      TaskStat taskStat, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    taskStat.adStyle = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.taskType = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.count = jsonObject.optInt(StringDecoder.decode("", ""));
    taskStat.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
  }

  private static JSONObject serializeToJson(
      TaskStat taskStat, JSONObject jsonObject) {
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
    if (taskStat.timestamp != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), taskStat.timestamp);
    }
    return jsonObject;
  }
}
