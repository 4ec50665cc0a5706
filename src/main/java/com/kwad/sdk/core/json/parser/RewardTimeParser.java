/*
 * Moves the int reward time of RewardTimeHolder between the model and JSON through readFields and
 * writeFields, which are reached through the casting JsonParser2 methods. A reward time of 0 is
 * never written, since a missing key reads back as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.RewardTimeHolder;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardTimeParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((RewardTimeHolder) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((RewardTimeHolder) jsonModel, jSONObject);
  }

  private static void readFields(RewardTimeHolder rewardTimeHolder, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // Non-integral numbers are truncated, so 15.9 is read as 15; non-numeric values give 0.
    rewardTimeHolder.rewardTime = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(RewardTimeHolder rewardTimeHolder, JSONObject jSONObject) {
    // Passing null lets toJson create the object; passing an object makes toJson add to it and
    // return that same instance.
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    if (rewardTimeHolder.rewardTime != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), rewardTimeHolder.rewardTime);
    }
    return jSONObject;
  }
}
