/*
 * Serialises the name and value strings of a RangerNameInfo, the element type held in
 * RangerListInfo's list. Reading falls back to "" for each field, and writing omits empty ones.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.data.model.RangerNameInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerNameInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((RangerNameInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((RangerNameInfo) model, json);
  }

  /**
   * On null json both fields keep their current values; otherwise a missing key becomes "".
   */
  private static void readFields(RangerNameInfo info, JSONObject json)
  {
    if (json == null)
      return;
    info.name = json.optString(StringDecoder.decode("", ""));
    // The text "null" that optString gives for a JSON null is stored as "", so a later write skips
    // it.
    if (JSONObject.NULL.toString().equals(info.name))
      info.name = "";
    info.value = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.value))
      info.value = "";
  }

  private static JSONObject writeFields(RangerNameInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    // Example: name "a" with value "" writes only the name key.
    String str = info.name;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.name);
    str = info.value;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.value);
    return json;
  }
}
