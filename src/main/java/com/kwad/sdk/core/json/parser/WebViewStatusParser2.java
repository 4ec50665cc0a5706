/*
 * Maps the integer status and boolean timeout flag of WebViewStatus2 to and from JSON, reading
 * absent keys as 0 and false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewStatus2;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStatusParser2 implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    parseInfo((WebViewStatus2) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJsonInfo((WebViewStatus2) model, json);
  }

  private static void parseInfo(WebViewStatus2 info, JSONObject json) {
    // A null object leaves both fields as they were.
    if (json == null) {
      return;
    }
      info.status = json.optInt(StringDecoder.decode("", ""));

      info.timeout = json.optBoolean(StringDecoder.decode("", ""));
  }

  private static JSONObject toJsonInfo(WebViewStatus2 info, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // Only non-default values are written: a status of 0 or a false timeout adds no key, and
    // parseInfo reads those missing keys back as the same values.
    if (info.status != 0) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.status);
    }
    if (info.timeout) {
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.timeout);
    }
    return json;
  }
}
