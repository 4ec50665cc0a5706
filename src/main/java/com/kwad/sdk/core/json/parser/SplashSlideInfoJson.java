/*
 * Converts an AdMatrixInfo.SplashSlideInfo to and from JSON: two strings, two ints and a nested
 * DownloadTexts model. Plain fields read as "" or 0 when their keys are missing and are skipped on
 * write. The nested object is created anew on every read and passed to JsonUtils.putJsonModel on
 * every write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSlideInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((AdMatrixInfo.SplashSlideInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((AdMatrixInfo.SplashSlideInfo) model, json);
  }

  private static void readFields(AdMatrixInfo.SplashSlideInfo info, JSONObject json)
  {
    if (json == null)
      return;
    info.title = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.title))
      info.title = "";
    info.subtitle = json.optString(StringDecoder.decode("", ""));
    if (JSONObject.NULL.toString().equals(info.subtitle))
      info.subtitle = "";
    // style and convertDistance read as 0 when the key is missing or not numeric.
    info.style = json.optInt(StringDecoder.decode("", ""));
    info.convertDistance = json.optInt(StringDecoder.decode("", ""));
    // A new DownloadTexts replaces any earlier one before its parseJson runs, even when the nested
    // key is absent and optJSONObject returns null.
    info.downloadTexts = new AdMatrixInfo.DownloadTexts();
    info.downloadTexts.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
  }

  private static JSONObject writeFields(AdMatrixInfo.SplashSlideInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    String str = info.title;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.title);
    str = info.subtitle;
    if ((str != null) && (!str.equals("")))
      JsonUtils.putValue(json, StringDecoder.decode("", ""), info.subtitle);
    int i = info.style;
    // Example: style 0 and convertDistance 120 write only the distance key.
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    i = info.convertDistance;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    // The nested model is passed on without a null check, unlike the fields above.
    JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.downloadTexts);
    return json;
  }
}
