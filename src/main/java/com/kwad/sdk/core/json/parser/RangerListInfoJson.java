/*
 * Builds a RangerListInfo's list of RangerNameInfo entries from a JSON array and writes the list
 * back. Each array element goes to a new RangerNameInfo's parseJson in array order. Writing hands
 * the whole list to JsonUtils.putValue under one key.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.data.model.RangerListInfo;
import com.kwad.sdk.ranger.data.model.RangerNameInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RangerListInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((RangerListInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((RangerListInfo) model, json);
  }

  private static void readFields(RangerListInfo info, JSONObject json)
  {
    if (json == null)
      return;
    // The list is replaced on every read, so earlier entries are dropped and a missing or
    // non-array key leaves an empty list rather than null.
    info.nameInfos = new ArrayList();
    JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
    if (array != null)
      for (int i = 0; i < array.length(); i++)
      {
        RangerNameInfo nameInfo = new RangerNameInfo();
        // optJSONObject gives null for an element that is not an object; the code still creates
        // and adds an entry for it.
        nameInfo.parseJson(array.optJSONObject(i));
        info.nameInfos.add(nameInfo);
      }
  }

  private static JSONObject writeFields(RangerListInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    // Unlike the string fields in the other parsers, the list is written without an empty or null
    // check.
    JsonUtils.putValue(json, StringDecoder.decode("", ""), info.nameInfos);
    return json;
  }
}
