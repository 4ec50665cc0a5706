/*
 * Converts a StatusInfo between its model and JSON. It holds two integer statuses, two nested
 * models (SplashAdInfo and NativeAdRequestInfo) and a list of StatusItemInfo built from an array.
 * On read, the nested models and the list are always replaced with new instances before parsing.
 * On write, the integers are skipped when zero, while the nested models and the list are handed on
 * without any check.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.core.request.model.StatusItemInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class StatusInfoJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((StatusInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((StatusInfo) model, json);
  }

  private static void readFields(StatusInfo info, JSONObject json)
  {
    if (json == null)
      return;
    // Both statuses read as 0 when missing or not numeric.
    info.primaryStatus = json.optInt(StringDecoder.decode("", ""));
    info.secondaryStatus = json.optInt(StringDecoder.decode("", ""));
    // New nested objects are assigned before their parseJson runs, so earlier values are dropped
    // even when the keys are missing.
    info.splashAdInfo = new StatusInfo.SplashAdInfo();
    info.splashAdInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    info.nativeAdRequestInfo = new StatusInfo.NativeAdRequestInfo();
    info.nativeAdRequestInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    // As with the nested models, a missing array leaves an empty list rather than the previous
    // one.
    info.statusItemInfos = new ArrayList();
    JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
    if (array != null)
      for (int i = 0; i < array.length(); i++)
      {
        StatusItemInfo itemInfo = new StatusItemInfo();
        // An element that is not an object gives null from optJSONObject; an entry is still
        // created and added for it, in array order.
        itemInfo.parseJson(array.optJSONObject(i));
        info.statusItemInfos.add(itemInfo);
      }
  }

  private static JSONObject writeFields(StatusInfo info, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    int i = info.primaryStatus;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    i = info.secondaryStatus;
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    // Nested models and the list go straight to JsonUtils, so how null or empty values are written
    // is decided there.
    JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.splashAdInfo);
    JsonUtils.putJsonModel(json, StringDecoder.decode("", ""), info.nativeAdRequestInfo);
    JsonUtils.putValue(json, StringDecoder.decode("", ""), info.statusItemInfos);
    return json;
  }
}
