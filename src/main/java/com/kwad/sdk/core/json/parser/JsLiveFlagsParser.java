/*
 * Serializes and parses the three int flags of JsLiveFlags through the JsonParser2 interface,
 * which casts the model and calls the private readFields or writeFields. Zero is the shared
 * default: readFields returns it for missing or non-numeric keys, and writeFields drops it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.payload.JsLiveFlags;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsLiveFlagsParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsLiveFlags) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsLiveFlags) jsonModel, jSONObject);
  }

  /**
   * A null JSON object leaves all three flags at whatever values the model already holds.
   */
  private static void readFields(JsLiveFlags jsLiveFlags, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    jsLiveFlags.flagOne = jSONObject.optInt(StringDecoder.FF47("", ""));
    jsLiveFlags.flagTwo = jSONObject.optInt(StringDecoder.FF47("", ""));
    jsLiveFlags.flagThree = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(JsLiveFlags jsLiveFlags, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Flags 1, 0 and 3 produce an object with two keys, and reading that object back restores 1, 0
    // and 3.
    if (jsLiveFlags.flagOne != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLiveFlags.flagOne);
    }
    if (jsLiveFlags.flagTwo != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLiveFlags.flagTwo);
    }
    if (jsLiveFlags.flagThree != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLiveFlags.flagThree);
    }
    return jSONObject;
  }
}
