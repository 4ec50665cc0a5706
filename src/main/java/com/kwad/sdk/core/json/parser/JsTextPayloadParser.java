/*
 * Handles JSON conversion for the data string of JsTextPayload; parseJson and toJson cast the
 * generic model and hand it to the private helpers. The read side clears JSON nulls to empty text.
 * The write side emits the key only when the text is non-empty, so an empty value and a missing
 * key are equivalent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.textpayload.JsTextPayload;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsTextPayloadParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsTextPayload) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsTextPayload) jsonModel, jSONObject);
  }

  private static void readFields(JsTextPayload jsTextPayload, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // If the JSON is non-null but lacks the key, optString still overwrites any previous data with
    // empty text.
    jsTextPayload.data = jSONObject.optString(StringDecoder.FF47("", ""));
    if (JSONObject.NULL.toString().equals(jsTextPayload.data)) {
      jsTextPayload.data = "";
    }
  }

  private static JSONObject writeFields(JsTextPayload jsTextPayload, JSONObject jSONObject) {
    // toJson can be passed an existing object to extend; passing null yields a new one.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (jsTextPayload.data != null && !jsTextPayload.data.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), jsTextPayload.data);
    }
    return jSONObject;
  }
}
