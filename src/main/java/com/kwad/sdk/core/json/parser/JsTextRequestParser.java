/*
 * Maps the data string of JsTextRequest to and from JSON through JsonParser2 hooks that cast the
 * model. JSON nulls become empty text on read, and empty or null text is omitted on write, so the
 * data key appears in the output only when it carries characters.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.textrequest.JsTextRequest;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsTextRequestParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsTextRequest) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsTextRequest) jsonModel, jSONObject);
  }

  /**
   * Returns early on a null object and keeps the model's current data; a non-null object always
   * overwrites it.
   */
  private static void readFields(JsTextRequest jsTextRequest, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    jsTextRequest.data = jSONObject.optString(StringDecoder.FF47("", ""));
    if (JSONObject.NULL.toString().equals(jsTextRequest.data)) {
      jsTextRequest.data = "";
    }
  }

  private static JSONObject writeFields(JsTextRequest jsTextRequest, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (jsTextRequest.data != null && !jsTextRequest.data.equals("")) {
      // The null check comes first so that equals is never called on a null reference.
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), jsTextRequest.data);
    }
    return jSONObject;
  }
}
