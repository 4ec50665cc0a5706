/*
 * Converts a matrix template model to and from a JSONObject, reading and writing its template id
 * string and integer render type under keys returned by StringDecoder.decode. parseJson and toJson
 * only cast the generic model and delegate to the private static helpers, so passing any other
 * model type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BaseMatrixTemplateConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((AdMatrixInfo.BaseMatrixTemplate)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((AdMatrixInfo.BaseMatrixTemplate)model, json);
   }

   /**
    * A null json leaves the template untouched; otherwise a missing key gives an empty id and a
    * render type of 0.
    */
   private static void parseFields(AdMatrixInfo.BaseMatrixTemplate template, JSONObject json) {
      if (json != null) {
         template.templateId = json.optString(StringDecoder.decode("", ""));
         // optString yields the text "null" for JSON null values
         if (JSONObject.NULL.toString().equals(template.templateId)) {
            template.templateId = "";
         }

         template.renderType = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject buildJson(AdMatrixInfo.BaseMatrixTemplate template, JSONObject json) {
      // When the caller supplies an object, fields are added to it and that same instance is
      // returned, so keys already in it are kept; otherwise a fresh object is built.
      if (json == null) {
         json = new JSONObject();
      }

      // An empty id and a zero render type are left out, which round-trips because parsing a
      // missing key gives back the same empty string and 0.
      if (template.templateId != null && !template.templateId.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), template.templateId);
      }

      if (template.renderType != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), template.renderType);
      }

      return json;
   }
}
