/*
 * Moves the single packageName field of a JsPackageInfo between the model and a JSONObject; after
 * casting, parseJson passes it to fromJson and toJson passes it to buildJson.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.PackageNameHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PackageNameParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    fromJson((PackageNameHandler.JsPackageInfo) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((PackageNameHandler.JsPackageInfo) paramJsonModel, paramJSONObject);
  }

  private static void fromJson(PackageNameHandler.JsPackageInfo paramJsPackageInfo, JSONObject paramJSONObject)
  {
    // A null object leaves packageName unchanged.
    if (paramJSONObject == null) {
      return;
    }
    // optString turns a JSON null into the text "null", which is mapped back to ""
    paramJsPackageInfo.packageName = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramJsPackageInfo.packageName)) {
      paramJsPackageInfo.packageName = "";
    }
  }

  private static JSONObject buildJson(PackageNameHandler.JsPackageInfo paramJsPackageInfo, JSONObject paramJSONObject)
  {
    // Writes into the caller's object if one is given, otherwise into a new one, and returns that
    // object.
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // A null or empty packageName adds no key, so an empty name reads back as "" from optString's
    // default rather than null.
    if ((paramJsPackageInfo.packageName != null) && (!paramJsPackageInfo.packageName.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramJsPackageInfo.packageName);
    }
    return localJSONObject;
  }
}
