/*
 * Reads and writes the two text fields of a ListItemInfo as a JSONObject. Each interface method
 * casts the model to ListItemInfo, so passing any other JsonModel type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.module.kit.item.ListItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PairInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((ListItemInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((ListItemInfo) model, json);
  }

  private static void readFields(ListItemInfo info, JSONObject json)
  {
    if (json == null)
      return;
    // Each field is read on its own: a missing key gives "", and a JSON null, read as "null", is
    // turned into "" just below.
    info.primaryText = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.primaryText))
      info.primaryText = "";
    info.secondaryText = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.secondaryText))
      info.secondaryText = "";
  }

  private static JSONObject writeFields(ListItemInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    String str = info.primaryText;
    // Only non-empty strings are written, so "" and null fields add no key; a model holding only
    // primaryText yields a one-key object.
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.primaryText);
    str = info.secondaryText;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.secondaryText);
    return json;
  }
}
