/*
 * Reads and writes the single integer skipSecond of a SplashSkipViewModel as JSON.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.splashscreen.local.SplashSkipViewModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SplashSkipViewModelJson
  implements JsonParser2
{
  @Override
  public final void parseJson(JsonModel model, JSONObject json)
  {
    readFields((SplashSkipViewModel) model, json);
  }

  @Override
  public final JSONObject toJson(JsonModel model, JSONObject json)
  {
    return writeFields((SplashSkipViewModel) model, json);
  }

  private static void readFields(SplashSkipViewModel viewModel, JSONObject json)
  {
    if (json == null)
      return;
    // optInt returns 0 for a missing key or a value it cannot read as a number, so 0 stands for
    // both absent and zero.
    viewModel.skipSecond = json.optInt(StringDecoder.decode("", ""));
  }

  private static JSONObject writeFields(SplashSkipViewModel viewModel, JSONObject json)
  {
    if (json == null)
      json = new JSONObject();
    int i = viewModel.skipSecond;
    // Zero is not written, which matches the read side, where a missing key reads back as 0.
    if (i != 0)
      JsonUtils.putValue(json, StringDecoder.decode("", ""), i);
    return json;
  }
}
