/*
 * Converts a KeyValuePair, a string key plus an int value, between the model and JSON. parseJson
 * and toJson cast and delegate. readFields maps a JSON null key to empty text and a missing value
 * to 0. writeFields omits an empty or null key and a zero value, each independently of the other.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.data.model.KeyValuePair;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class KeyValueParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((KeyValuePair) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((KeyValuePair) jsonModel, jSONObject);
  }

  private static void readFields(KeyValuePair keyValuePair, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    keyValuePair.key = jSONObject.optString(StringDecoder.FF47("", ""));
    // Only the key string needs the null check, because optInt already turns a JSON null value
    // into 0.
    if (JSONObject.NULL.toString().equals(keyValuePair.key)) {
      keyValuePair.key = "";
    }
    keyValuePair.value = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(KeyValuePair keyValuePair, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // A pair with key "a" and value 0 writes only the key entry; reading it back gives key "a" and
    // value 0.
    if (keyValuePair.key != null && !keyValuePair.key.equals("")) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), keyValuePair.key);
    }
    if (keyValuePair.value != 0) {
      JsonUtils.putValue(jSONObject, StringDecoder.FF47("", ""), keyValuePair.value);
    }
    return jSONObject;
  }
}
