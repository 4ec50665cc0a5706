/*
 * Moves the two int display settings of JsLiveDisplay between the model and JSON. The JsonParser2
 * entry points cast and delegate to readFields, which defaults absent keys to 0, and to
 * writeFields, which omits zero values. As a result, 0 and a missing key are interchangeable in
 * both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.livedisplay.JsLiveDisplay;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsLiveDisplayParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((JsLiveDisplay) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((JsLiveDisplay) jsonModel, jSONObject);
  }

  private static void readFields(JsLiveDisplay jsLiveDisplay, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // Each field is read independently, so a missing status does not stop the style from being
    // read.
    jsLiveDisplay.showLiveStatus = jSONObject.optInt(StringDecoder.FF47("", ""));
    jsLiveDisplay.showLiveStyle = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(JsLiveDisplay jsLiveDisplay, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // With showLiveStatus 0 and showLiveStyle 2, only the style key is written.
    if (jsLiveDisplay.showLiveStatus != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLiveDisplay.showLiveStatus);
    }
    if (jsLiveDisplay.showLiveStyle != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), jsLiveDisplay.showLiveStyle);
    }
    return jSONObject;
  }
}
