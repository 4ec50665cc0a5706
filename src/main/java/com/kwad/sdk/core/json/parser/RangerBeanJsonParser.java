/*
 * Binds a RangerConfigItem to JSON: a name string, an enabled flag and a list of RangerInfo
 * entries, each parsed by RangerInfo.parseJson. Serialization leaves out an empty name and a false
 * flag, which parse back to "" and false, but writes the list every time.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.config.model.RangerConfigItem;
import com.kwad.sdk.ranger.config.model.RangerInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerBeanJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(
      JsonModel model, JSONObject jsonObject) {
    parseFromJson((RangerConfigItem) model, jsonObject);
  }

  @Override
  public final JSONObject toJson(
      JsonModel model, JSONObject jsonObject) {
    return serializeToJson((RangerConfigItem) model, jsonObject);
  }

  private static void parseFromJson(
      RangerConfigItem rangerConfigItem, JSONObject jsonObject) {
    // A null object leaves every field of the item as it was; only toJson creates a new object
    // when given null.
    if (jsonObject == null) {
      return;
    }
    rangerConfigItem.name = jsonObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(rangerConfigItem.name)) {
      rangerConfigItem.name = "";
    }
    // A missing or unconvertible value becomes false, the same value that toJson omits.
    rangerConfigItem.enabled = jsonObject.optBoolean(StringDecoder.decode("", ""));
    // Reset before reading, so a reparse replaces old entries and a missing array yields an empty
    // list, never null.
    rangerConfigItem.infos = new ArrayList();
    JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        RangerInfo rangerInfo = new RangerInfo();
        rangerInfo.parseJson(jsonArray.optJSONObject(i));
        rangerConfigItem.infos.add(rangerInfo);
      }
    }
  }

  private static JSONObject serializeToJson(
      RangerConfigItem rangerConfigItem, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    if (rangerConfigItem.name != null && !rangerConfigItem.name.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rangerConfigItem.name);
    }
    if (rangerConfigItem.enabled) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rangerConfigItem.enabled);
    }
    JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), rangerConfigItem.infos);
    return jsonObject;
  }
}
