/*
 * Converts the two string fields of a StringPairConfig to and from JSON. Reading gives "" for a
 * missing key and writing leaves out null or empty strings, so after a write and a read a null
 * field comes back as "" rather than null.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.ModelConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StringPairConfigParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((ModelConfigItem.StringPairConfig) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((ModelConfigItem.StringPairConfig) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(ModelConfigItem.StringPairConfig paramStringPairConfig, JSONObject paramJSONObject)
  {
    // A null object leaves first and second as they were.
    if (paramJSONObject == null) {
      return;
    }
    // optString turns a JSON null into the text "null", which is mapped back to ""
    paramStringPairConfig.first = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramStringPairConfig.first)) {
      paramStringPairConfig.first = "";
    }
    // optString returns the text form of a non-string value, so a numeric entry ends up in second
    // as its digits.
    paramStringPairConfig.second = paramJSONObject.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(paramStringPairConfig.second)) {
      paramStringPairConfig.second = "";
    }
  }

  private static JSONObject buildJson(ModelConfigItem.StringPairConfig paramStringPairConfig, JSONObject paramJSONObject)
  {
    // The caller's object is filled and returned when one is given; otherwise a new JSONObject is
    // made.
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // Each string is written only if it is non-null and non-empty; for example, first = "" and
    // second = "x" give an object with one key.
    if ((paramStringPairConfig.first != null) && (!paramStringPairConfig.first.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramStringPairConfig.first);
    }
    if ((paramStringPairConfig.second != null) && (!paramStringPairConfig.second.equals(""))) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramStringPairConfig.second);
    }
    return localJSONObject;
  }
}
