/*
 * Serializes the h5Url, h5Version and h5Checksum strings of a TemplateConfig to JSON and reads
 * them back. All three share one rule: absent, JSON null or "null" input becomes "", and null or
 * "" output is omitted.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.TemplateConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TemplateConfigJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel templateConfig, JSONObject jsonObject) {
    parseFromJson((TemplateConfig) templateConfig, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel templateConfig, JSONObject jsonObject) {
    return serializeToJson((TemplateConfig) templateConfig, jsonObject);
  }

  private static void parseFromJson(
      TemplateConfig templateConfig, JSONObject jsonObject) {
    // The early return leaves all three fields with their previous values.
    if (jsonObject == null) {
      return;
    }
    templateConfig.h5Url = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(templateConfig.h5Url)) {
      templateConfig.h5Url = "";
    }
    // Version and checksum are stored as plain strings; nothing here compares or verifies them.
    templateConfig.h5Version = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(templateConfig.h5Version)) {
      templateConfig.h5Version = "";
    }
    templateConfig.h5Checksum = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(templateConfig.h5Checksum)) {
      templateConfig.h5Checksum = "";
    }
  }

  private static JSONObject serializeToJson(
      TemplateConfig templateConfig, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Each field is checked on its own, so a config with h5Url "a" and the other two "" produces a
    // one-key object.
    if (templateConfig.h5Url != null && !templateConfig.h5Url.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Url);
    }
    if (templateConfig.h5Version != null && !templateConfig.h5Version.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Version);
    }
    if (templateConfig.h5Checksum != null && !templateConfig.h5Checksum.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), templateConfig.h5Checksum);
    }
    return jsonObject;
  }
}
