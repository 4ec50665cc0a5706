/*
 * Converts the template list of an AdMatrixInfo.Styles to and from a JSON array, handing each
 * element to AdMatrixInfo.MatrixTemplate.parseJson. toJson fills the JSONObject the caller passes,
 * or a new one when it is null, and returns it.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdMatrixStylesParser implements JsonParser2 {
  @Override
  public final void parseJson(JsonModel adMatrixInfoStyles, JSONObject jsonObject) {
    parseFromJson((AdMatrixInfo.Styles) adMatrixInfoStyles, jsonObject);
  }

  @Override
  public final JSONObject toJson(JsonModel adMatrixInfoStyles, JSONObject jsonObject) {
    return serializeToJson((AdMatrixInfo.Styles) adMatrixInfoStyles, jsonObject);
  }

  private static void parseFromJson(
      AdMatrixInfo.Styles styles, JSONObject jsonObject) {
    if (jsonObject == null) {
      return;
    }
    // The list is replaced before the array is checked, so earlier entries are dropped and a
    // missing or non-array key leaves an empty list, not null.
    styles.templateList = new ArrayList();
    JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode("", ""));
    if (jsonArray != null) {
      for (int i = 0; i < jsonArray.length(); i++) {
        AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
        // optJSONObject returns null for an element that is not an object; that null is still
        // passed to parseJson and a template is added, so the list length equals the array length.
        matrixTemplate.parseJson(jsonArray.optJSONObject(i));
        styles.templateList.add(matrixTemplate);
      }
    }
  }

  private static JSONObject serializeToJson(
      AdMatrixInfo.Styles styles, JSONObject jsonObject) {
    if (jsonObject == null) {
      jsonObject = new JSONObject();
    }
    // Written without an emptiness check, so an empty list is still passed to putValue.
    JsonUtils.putValue(
        jsonObject,
        StringDecoder.decode("", ""),
        styles.templateList);
    return jsonObject;
  }
}
