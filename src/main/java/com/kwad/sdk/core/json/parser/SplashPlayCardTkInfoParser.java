/*
 * Maps the single timeout field of AdMatrixInfo.SplashPlayCardTKInfo to and from JSON.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashPlayCardTkInfoParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel model, JSONObject json) {
    parseInfo((AdMatrixInfo.SplashPlayCardTKInfo) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json) {
    return toJsonInfo((AdMatrixInfo.SplashPlayCardTKInfo) model, json);
  }

  private static void parseInfo(AdMatrixInfo.SplashPlayCardTKInfo info, JSONObject json) {
    if (json == null) {
      return;
    }
      // Unlike the plain optInt reads elsewhere, a missing or non-numeric key falls back to a
      // default parsed from a string at each call instead of 0.
      info.tkTimeout = json.optInt(StringDecoder.decode("", ""),
              new Integer(StringDecoder.decode("", "")).intValue());
  }

  private static JSONObject toJsonInfo(AdMatrixInfo.SplashPlayCardTKInfo info, JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    // Written unconditionally, so a zero timeout is still written rather than dropped as a
    // default.
    JsonUtils.putValue(json, StringDecoder.decode("", ""), info.tkTimeout);
    return json;
  }
}
