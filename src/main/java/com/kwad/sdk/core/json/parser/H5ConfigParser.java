/*
 * Reads and writes the five AdInfo.H5Config settings: three int flags, a tag tip string and a
 * boolean switch. parseJson and toJson cast the generic model and delegate. readFields fills each
 * field with its org.json default when a key is missing. writeFields emits only the fields that
 * differ from those defaults, so a write followed by a read loses nothing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class H5ConfigParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((AdInfo.H5Config) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((AdInfo.H5Config) jsonModel, jSONObject);
  }

  private static void readFields(AdInfo.H5Config h5Config, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // optInt truncates fractional numbers and parses numeric strings, so 2.9 or "2" both become 2;
    // any other value gives 0.
    h5Config.apiMisTouch = jSONObject.optInt(StringDecoder.FF47("", ""));
    h5Config.apiAdTag = jSONObject.optInt(StringDecoder.FF47("", ""));
    h5Config.apiBreathLamp = jSONObject.optInt(StringDecoder.FF47("", ""));
    h5Config.tagTip = jSONObject.optString(StringDecoder.FF47("", ""));
    // optString returns a JSON null as the text null. It is mapped to empty here so that
    // writeFields then skips it instead of writing the word null as a tag.
    if (JSONObject.NULL.toString().equals(h5Config.tagTip)) {
      h5Config.tagTip = "";
    }
    h5Config.aggregateMiddlePageShowPathSwitch =
        jSONObject.optBoolean(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(AdInfo.H5Config h5Config, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (h5Config.apiMisTouch != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), h5Config.apiMisTouch);
    }
    if (h5Config.apiAdTag != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), h5Config.apiAdTag);
    }
    if (h5Config.apiBreathLamp != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), h5Config.apiBreathLamp);
    }
    // Null and empty strings are both treated as unset and omitted.
    if (h5Config.tagTip != null && !h5Config.tagTip.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), h5Config.tagTip);
    }
    if (h5Config.aggregateMiddlePageShowPathSwitch) {
      JsonUtils.putValue(
          jSONObject,
          StringDecoder.FF47("", ""),
          h5Config.aggregateMiddlePageShowPathSwitch);
    }
    return jSONObject;
  }
}
