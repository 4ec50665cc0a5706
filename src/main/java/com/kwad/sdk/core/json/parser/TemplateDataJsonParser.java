/*
 * Binds AdMatrixInfo.TemplateData to JSON: two long timing values, templateShowTime and
 * templateDelayTime, and a data string. Zero timings and an empty data string are dropped on
 * output and restored as 0 and "" on input, so defaults survive a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateDataJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel adMatrixInfoTemplateData, JSONObject jsonObject) {
    parseFromJson((AdMatrixInfo.TemplateData) adMatrixInfoTemplateData, jsonObject);
  }

  @Override
  public final JSONObject toJson(
      JsonModel adMatrixInfoTemplateData, JSONObject jsonObject) {
    return serializeToJson((AdMatrixInfo.TemplateData) adMatrixInfoTemplateData, jsonObject);
  }

  private static void parseFromJson(
      AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // optLong reads a missing key as 0 and truncates a fractional number, so 2.9 becomes 2.
    templateData.templateShowTime = jsonObject.optLong(StringDecoder.decode("", ""));
    templateData.templateDelayTime = jsonObject.optLong(StringDecoder.decode("", ""));
    // data is read as a string; a nested JSON object or array under this key is stored as its JSON
    // text by optString.
    templateData.data = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(templateData.data)) {
      templateData.data = "";
    }
  }

  private static JSONObject serializeToJson(
      AdMatrixInfo.TemplateData templateData, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Compared with 0L because the field is a long; negative values are still written.
    if (templateData.templateShowTime != 0L) {
      JsonUtils.putValue(
          jsonObject,
          StringDecoder.decode("", ""),
          templateData.templateShowTime);
    }
    if (templateData.templateDelayTime != 0L) {
      JsonUtils.putValue(
          jsonObject,
          StringDecoder.decode("", ""),
          templateData.templateDelayTime);
    }
    if (templateData.data != null && !templateData.data.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateData.data);
    }
    return jsonObject;
  }
}
