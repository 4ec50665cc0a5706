/*
 * Converts the single boolean end-card switch of AdInfo.FullScreenVideoInfo between the model and
 * JSON through readFields and writeFields. Only a true value is emitted; false is represented by
 * the key's absence, which optBoolean reads back as false.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullScreenVideoInfoParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((AdInfo.FullScreenVideoInfo) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((AdInfo.FullScreenVideoInfo) jsonModel, jSONObject);
  }

  private static void readFields(
      AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // optBoolean gives false for a missing key or for a value that is neither a boolean nor the
    // text true or false.
    fullScreenVideoInfo.fullScreenEndCardSwitch =
        jSONObject.optBoolean(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(
      AdInfo.FullScreenVideoInfo fullScreenVideoInfo, JSONObject jSONObject) {
    // A null target makes writeFields allocate a fresh object; otherwise the caller's object is
    // filled and returned.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (fullScreenVideoInfo.fullScreenEndCardSwitch) {
      JsonUtils.putValue(
          jSONObject,
          StringDecoder.FF47("", ""),
          fullScreenVideoInfo.fullScreenEndCardSwitch);
    }
    return jSONObject;
  }
}
