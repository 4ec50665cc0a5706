/*
 * Converts the two int fields of an IntPairConfig to and from JSON, reading each with an explicit
 * fallback and always writing both.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.config.item.KeyConfigItem;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class IntPairConfigParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((KeyConfigItem.IntPairConfig) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((KeyConfigItem.IntPairConfig) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(KeyConfigItem.IntPairConfig paramIntPairConfig, JSONObject paramJSONObject)
  {
    if (paramJSONObject == null) {
      return;
    }
    // Each fallback is parsed from a decoded string with new Integer on every call and is used
    // only when the key is absent or not numeric; a non-numeric decoded string raises
    // NumberFormatException.
    paramIntPairConfig.first = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    paramIntPairConfig.second = paramJSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
  }

  private static JSONObject buildJson(KeyConfigItem.IntPairConfig paramIntPairConfig, JSONObject paramJSONObject)
  {
    // When the parameter is null it is reassigned to a new object, and that object is the one
    // returned.
    if (paramJSONObject == null) {
      paramJSONObject = new JSONObject();
    }
    // Both values are written even when they are 0, so first = 0 reads back as 0, not as the
    // fallback.
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramIntPairConfig.first);
    JsonUtils.putValue(paramJSONObject, StringDecoder.decode("", ""), paramIntPairConfig.second);
    return paramJSONObject;
  }
}
