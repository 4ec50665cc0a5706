/*
 * Reads and writes the three counters and the duration of an ImageLoaderInfo as JSON; parseJson
 * and toJson cast the model and pass it to the private helpers. A missing counter key reads as 0,
 * and buildJson leaves out any counter equal to 0 and a duration equal to 0.0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.imageloader.ImageLoaderInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ImageLoaderInfoParser
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    parseFields((ImageLoaderInfo) paramJsonModel, paramJSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel paramJsonModel, JSONObject paramJSONObject)
  {
    return buildJson((ImageLoaderInfo) paramJsonModel, paramJSONObject);
  }

  private static void parseFields(ImageLoaderInfo paramImageLoaderInfo, JSONObject paramJSONObject)
  {
    // A null object leaves every counter and the duration unchanged.
    if (paramJSONObject == null) {
      return;
    }
    paramImageLoaderInfo.totalCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImageLoaderInfo.failedCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
    paramImageLoaderInfo.successCount = paramJSONObject.optInt(StringDecoder.decode("", ""));
    // duration is read as a double, unlike the int counters, so a fractional value is kept when
    // written and read back.
    paramImageLoaderInfo.duration = paramJSONObject.optDouble(StringDecoder.decode("", ""));
  }

  private static JSONObject buildJson(ImageLoaderInfo paramImageLoaderInfo, JSONObject paramJSONObject)
  {
    // Fills and returns the caller's object when one is given; otherwise builds a new one.
    JSONObject localJSONObject = paramJSONObject;
    if (paramJSONObject == null) {
      localJSONObject = new JSONObject();
    }
    // Counters of 0 are skipped. A totalCount of 0 adds no key, and reading that object back gives
    // 0 again.
    if (paramImageLoaderInfo.totalCount != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImageLoaderInfo.totalCount);
    }
    if (paramImageLoaderInfo.failedCount != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImageLoaderInfo.failedCount);
    }
    if (paramImageLoaderInfo.successCount != 0) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImageLoaderInfo.successCount);
    }
    if (paramImageLoaderInfo.duration != 0.0D) {
      JsonUtils.putValue(localJSONObject, StringDecoder.decode("", ""), paramImageLoaderInfo.duration);
    }
    return localJSONObject;
  }
}
