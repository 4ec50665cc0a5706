/*
 * Reads and writes the single integer type field of JsBridgeTypeHandler.Param. Parsing and
 * serializing agree on 0 as the default: a missing or non-numeric key parses to 0, and 0 is never
 * written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsBridgeTypeHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsBridgeParamJsonParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject jsonObject) {
    // Throws ClassCastException if model is not a JsBridgeTypeHandler.Param.
    parseFromJson((JsBridgeTypeHandler.Param) model, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject jsonObject) {
    return serializeToJson((JsBridgeTypeHandler.Param) model, jsonObject);
  }

  private static void parseFromJson(JsBridgeTypeHandler.Param param, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    param.type = jsonObject.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject serializeToJson(JsBridgeTypeHandler.Param param, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Omitting 0 loses nothing, because parseFromJson turns the absent key back into 0 through
    // optInt.
    if (param.type != 0) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), param.type);
    }
    return jsonObject;
  }
}
