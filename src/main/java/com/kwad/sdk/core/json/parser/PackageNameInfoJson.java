/*
 * Converts a PackageNameInfo's single package-name string between the model and a JSONObject,
 * through the same cast-and-delegate pair as the other parsers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.packagename.PackageNameInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PackageNameInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((PackageNameInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((PackageNameInfo) model, json);
  }

  private static void readFields(PackageNameInfo info, JSONObject json)
  {
    if (json == null)
      return;
    info.packageName = json.optString(StringDecoder.decode("", ""));
    // A JSON null reads back as the text "null" from optString, so it is replaced with "".
    if (JSONObject.NULL.toString().equals(info.packageName))
      info.packageName = "";
  }

  private static JSONObject writeFields(PackageNameInfo info, JSONObject json)
  {
    // A null target gets a fresh object, so callers may pass null and use the returned one.
    if (json == null)
      json = new JSONObject();
    String str = info.packageName;
    // Null and "" are both left out, so reading a missing key (giving "") and then writing adds no
    // key.
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.packageName);
    return json;
  }
}
