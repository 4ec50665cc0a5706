/*
 * Serialises a SplashWebMonitorInfo, made of three strings (event, url, sceneId), two ints
 * (status, timeType) and the long durationMs. Reading fills each field with the optString, optInt
 * or optLong result, normalising "null" strings to "". Writing skips every field left at "", null
 * or 0, so only fields that carry a value reach the JSON.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.monitor.SplashWebMonitorInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashWebMonitorInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((SplashWebMonitorInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((SplashWebMonitorInfo) model, json);
  }

  private static void readFields(SplashWebMonitorInfo info, JSONObject json)
  {
    if (json == null)
      return;
    info.event = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.event))
      info.event = "";
    // status, and timeType below, read as 0 when missing or not numeric.
    info.status = json.optInt(StringDecoder.decode("", ""));
    info.url = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.url))
      info.url = "";
    info.sceneId = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.sceneId))
      info.sceneId = "";
    // optLong keeps values beyond the int range and returns 0 for a missing key.
    info.durationMs = json.optLong(StringDecoder.decode("", ""));
    info.timeType = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject writeFields(SplashWebMonitorInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    String str = info.event;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.event);
    int i = info.status;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    str = info.url;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.url);
    str = info.sceneId;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.sceneId);
    // Kept in a long so that a duration above Integer.MAX_VALUE milliseconds, roughly 24.8 days,
    // is written intact.
    long l = info.durationMs;
    if (l != 0L)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), l);
    // timeType reuses i after status; 0 means absent here as it does on read.
    i = info.timeType;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    return json;
  }
}
