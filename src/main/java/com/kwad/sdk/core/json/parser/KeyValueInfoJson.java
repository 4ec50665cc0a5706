/*
 * Maps a KeyValueInfo's key and value strings to and from a JSONObject. parseJson and toJson each
 * cast the model and hand it to a private static helper. Reading copies the two strings, and
 * writing leaves out any string that is null or empty. So an object whose keys were missing when
 * read writes back as an empty object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.keyvalue.KeyValueInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValueInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((KeyValueInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((KeyValueInfo) model, json);
  }

  /**
   * A null json leaves both fields as they were; otherwise a missing key gives "" from optString.
   */
  private static void readFields(KeyValueInfo info, JSONObject json)
  {
    if (json == null)
      return;
    info.key = json.optString(StringDecoder.decode("", ""));
    // optString turns a JSON null into the text "null", the same as JSONObject.NULL.toString(), so
    // that case is stored as "" instead.
    if (JSONObject.NULL.toString().equals(info.key))
      info.key = "";
    info.value = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.value))
      info.value = "";
  }

  private static JSONObject writeFields(KeyValueInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    String str = info.key;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.key);
    str = info.value;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.value);
    return json;
  }
}
