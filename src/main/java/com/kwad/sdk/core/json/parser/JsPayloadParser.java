/*
 * Carries the payload string of JsPayload between the model and JSON. readFields turns a JSON null
 * into an empty string. writeFields treats empty and null alike as unset, so the key is emitted
 * only for non-empty text.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.payload.JsPayload;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsPayloadParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsPayload) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsPayload) jsonModel, jSONObject);
  }

  private static void readFields(JsPayload jsPayload, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    jsPayload.payload = jSONObject.optString(StringDecoder.FF47("", ""));
    // optString turns a JSON null into the text null; resetting it here stops that text from being
    // echoed back as a real payload.
    if (JSONObject.NULL.toString().equals(jsPayload.payload)) {
      jsPayload.payload = "";
    }
  }

  private static JSONObject writeFields(JsPayload jsPayload, JSONObject jSONObject) {
    // When the caller supplies an object, it is filled in place, so the keys already in it are
    // kept.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (jsPayload.payload != null && !jsPayload.payload.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), jsPayload.payload);
    }
    return jSONObject;
  }
}
