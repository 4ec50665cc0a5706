/*
 * Converts the single int load type of JsLoadRequest to and from JSON. toJson and parseJson cast
 * the model and delegate to the private helpers. A load type of 0 is never written, because an
 * absent key already reads back as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.loadrequest.JsLoadRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsLoadRequestParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsLoadRequest) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsLoadRequest) jsonModel, jSONObject);
  }

  private static void readFields(JsLoadRequest jsLoadRequest, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // optInt returns 0 for a missing key and truncates a value such as 1.8 to 1.
    jsLoadRequest.loadType = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(JsLoadRequest jsLoadRequest, JSONObject jSONObject) {
    // When no target object is supplied a new one is created, so the return value is never null.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (jsLoadRequest.loadType != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLoadRequest.loadType);
    }
    return jSONObject;
  }
}
