/*
 * Copies the two numeric fields of AdMatrixInfo.ActionBarInfoNew between the model and a
 * JSONObject in both directions. parseJson and toJson cast the generic JsonModel and hand off to
 * readFields and writeFields. Reading leaves the model untouched when given no JSON. Writing omits
 * any field equal to zero, so a maxTimeOut of 0 becomes an absent key that reads back as 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ActionBarInfoNewParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
    readFields((AdMatrixInfo.ActionBarInfoNew) jsonModel, jSONObject);
  }

  @Override
  public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
    return writeFields((AdMatrixInfo.ActionBarInfoNew) jsonModel, jSONObject);
  }

  private static void readFields(
      AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jSONObject) {
    if (jSONObject == null) {
      return;
    }
    // optLong yields 0 when the key is absent or its value cannot be coerced, which is the same
    // value writeFields skips.
    actionBarInfoNew.maxTimeOut = jSONObject.optLong(StringDecoder.FF47("", ""));
    actionBarInfoNew.cardType = jSONObject.optInt(StringDecoder.FF47("", ""));
  }

  private static JSONObject writeFields(
      AdMatrixInfo.ActionBarInfoNew actionBarInfoNew, JSONObject jSONObject) {
    if (jSONObject == null) {
      jSONObject = new JSONObject();
    }
    // Each field is checked on its own, so maxTimeOut 0 with cardType 2 writes only the cardType
    // key.
    if (actionBarInfoNew.maxTimeOut != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), actionBarInfoNew.maxTimeOut);
    }
    if (actionBarInfoNew.cardType != 0) {
      JsonUtils.putValue(
          jSONObject, StringDecoder.FF47("", ""), actionBarInfoNew.cardType);
    }
    return jSONObject;
  }
}
