/*
 * Maps the creative id of a JsCreativeRef to and from JSON through the JsonParser2 hooks, which
 * cast the model and delegate to the private helpers. Unlike the other parsers here, this one
 * writes its field unconditionally, so reading back after a write returns the stored id rather
 * than the string-derived fallback.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.creative.JsCreativeRef;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CreativeIdParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsCreativeRef) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsCreativeRef) jsonModel, jSONObject);
  }

  /**
   * Returns without touching the model when the JSON is null. Otherwise the fallback id is parsed
   * on every call, even when the key is present, because Java evaluates the argument before
   * optLong runs.
   */
  private static void readFields(JsCreativeRef jsCreativeRef, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // Falls back to a default id parsed from a string constant when the key is absent
    jsCreativeRef.creativeId =
        jSONObject.optLong(StringDecoder.FF47("", ""),
                new Long(StringDecoder.FF47("", "")).longValue());
  }

  private static JSONObject writeFields(JsCreativeRef jsCreativeRef, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Written even when the id is 0, because an absent key would read back as the fallback instead
    // of 0.
    JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), jsCreativeRef.creativeId);
    return jSONObject;
  }
}
