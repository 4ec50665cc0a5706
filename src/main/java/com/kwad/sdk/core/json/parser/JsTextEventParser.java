/*
 * Reads and writes the data string of JsTextEvent through the JsonParser2 entry points, which cast
 * and forward to readFields and writeFields. Missing keys and JSON nulls both end up as an empty
 * string. An empty or null string is left out of the written object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.textevent.JsTextEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsTextEventParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsTextEvent) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsTextEvent) jsonModel, jSONObject);
  }

  private static void readFields(JsTextEvent jsTextEvent, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    jsTextEvent.data = jSONObject.optString(StringDecoder.FF47("", ""));
    // optString renders a JSON null as the word null, so the value is compared against
    // JSONObject.NULL and cleared.
    if (JSONObject.NULL.toString().equals(jsTextEvent.data)) {
      jsTextEvent.data = "";
    }
  }

  private static JSONObject writeFields(JsTextEvent jsTextEvent, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Empty data produces no key at all, and reading that object back yields empty data again.
    if (jsTextEvent.data != null && !jsTextEvent.data.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), jsTextEvent.data);
    }
    return jSONObject;
  }
}
