/*
 * Reads and writes a WebViewResult's status, errorCode and errorMsg as JSON for the JsonParser2
 * contract.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.action.result.WebViewResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewResultJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((WebViewResult) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((WebViewResult) model, json);
  }

  private static void readFields(WebViewResult result, JSONObject json)
  {
    if (json == null)
      return;
    // status and errorCode fall back to 0 when missing, which the write side treats as absent.
    result.status = json.optInt(StringDecoder.decode("", ""));
    result.errorCode = json.optInt(StringDecoder.decode("", ""));
    result.errorMsg = json.optString(StringDecoder.decode("", ""));
    // A JSON null message arrives as the text "null" and is stored as "".
    if (JSONObject.NULL.toString().equals(result.errorMsg))
      result.errorMsg = "";
  }

  private static JSONObject writeFields(WebViewResult result, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    int i = result.status;
    // Example: status 1, errorCode 0 and errorMsg "" write a single key, for status.
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    i = result.errorCode;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    String str = result.errorMsg;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), result.errorMsg);
    return json;
  }
}
