/*
 * Maps a single title string between a JSON object and an AdMatrixInfo.StyleInfo, in both
 * directions. parseJson fills the model from JSON and toJson writes it back; the two agree because
 * an empty title is never written and a missing one is read as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixStyleInfoParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel adMatrixInfoStyleInfo, JSONObject jsonObject) {
    parseFromJson((AdMatrixInfo.StyleInfo) adMatrixInfoStyleInfo, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel adMatrixInfoStyleInfo, JSONObject jsonObject) {
    return serializeToJson((AdMatrixInfo.StyleInfo) adMatrixInfoStyleInfo, jsonObject);
  }

  private static void parseFromJson(
      AdMatrixInfo.StyleInfo styleInfo, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    styleInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
    // optString returns "" for a missing key and the text "null" for a JSON null, so that text is
    // folded to "" here; a title that really reads "null" is also stored as "".
    if (JSONObject.NULL.toString().equals(styleInfo.title)) {
      styleInfo.title = "";
    }
  }

  private static JSONObject serializeToJson(
      AdMatrixInfo.StyleInfo styleInfo, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // An unset or empty title is left out, so parsing the result gives "" rather than null.
    if (styleInfo.title != null && !styleInfo.title.equals("")) {
      JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), styleInfo.title);
    }
    return jsonObject;
  }
}
