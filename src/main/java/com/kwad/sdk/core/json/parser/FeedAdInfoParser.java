/*
 * Reads and writes the template config string and height ratio of an AdStyleInfo.FeedAdInfo.
 * parseJson falls back to defaults for missing keys, and toJson writes only fields that differ
 * from those defaults, into the caller's object or a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FeedAdInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((AdStyleInfo.FeedAdInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return toJsonFields((AdStyleInfo.FeedAdInfo)model, json);
   }

   private static void parseFields(AdStyleInfo.FeedAdInfo info, JSONObject json) {
      if(json != null) {
         info.templateConfig = json.optString(StringDecoder.decode("", ""));
         // optString returns the text of JSONObject.NULL for a JSON null; mapping that text to
         // empty keeps the field from holding it and being written back out as a string.
         if(JSONObject.NULL.toString().equals(info.templateConfig)) {
            info.templateConfig = "";
         }

         // optDouble returns NaN, not 0, when the key is missing or not numeric.
         info.heightRatio = json.optDouble(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject toJsonFields(AdStyleInfo.FeedAdInfo info, JSONObject json) {
      JSONObject result = json;
      if(json == null) {
         result = new JSONObject();
      }

      // A null or empty config is left out, and reading it back yields "" from optString's
      // default.
      if(info.templateConfig != null && !info.templateConfig.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.templateConfig);
      }

      // Zero counts as unset and is skipped.
      if(info.heightRatio != 0.0D) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.heightRatio);
      }

      return result;
   }
}
