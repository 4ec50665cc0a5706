/*
 * Maps the three disable flags of StatusInfo.SplashStyleControl to and from JSON booleans.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.StatusInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashStyleControlJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((StatusInfo.SplashStyleControl) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((StatusInfo.SplashStyleControl) model, json);
  }

  private static void readFields(StatusInfo.SplashStyleControl control, JSONObject json)
  {
    if (json == null)
      return;
    // optBoolean gives false for a missing key and for values it cannot read as a boolean;
    // org.json also accepts the strings "true" and "false" in any case.
    control.disableShake = json.optBoolean(StringDecoder.decode("", ""));
    control.disableRotate = json.optBoolean(StringDecoder.decode("", ""));
    control.disableSlide = json.optBoolean(StringDecoder.decode("", ""));
  }

  private static JSONObject writeFields(StatusInfo.SplashStyleControl control, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    // Only true flags are written; a false flag is left out because reading a missing key gives
    // false anyway, so the round trip keeps the value. Example: shake true, rotate and slide false
    // writes a single key.
    if (control.disableShake)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), control.disableShake);
    if (control.disableRotate)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), control.disableRotate);
    if (control.disableSlide)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), control.disableSlide);
    return json;
  }
}
