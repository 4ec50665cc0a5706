/*
 * Converts commercial info to and from JSON: three long identifiers (creative id, llsid and
 * position id), template id and version strings, and an error code and message. parseJson and
 * toJson cast the model to CommercialInfo and delegate to private static helpers that use keys
 * from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((CommercialInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((CommercialInfo)model, json);
   }

   private static void parseFields(CommercialInfo info, JSONObject json) {
      // With a null json nothing changes; otherwise every field is overwritten, and missing keys
      // give 0 or an empty string.
      if (json != null) {
         info.creativeId = json.optLong(StringDecoder.decode("", ""));
         info.llsid = json.optLong(StringDecoder.decode("", ""));
         info.posId = json.optLong(StringDecoder.decode("", ""));
         info.templateId = json.optString(StringDecoder.decode("", ""));
         // optString yields the text "null" for JSON null values
         if (JSONObject.NULL.toString().equals(info.templateId)) {
            info.templateId = "";
         }

         // Each later string field gets the same JSON-null cleanup as templateId.
         info.templateVersion = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.templateVersion)) {
            info.templateVersion = "";
         }

         info.errorCode = json.optInt(StringDecoder.decode("", ""));
         info.errorMsg = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(info.errorMsg)) {
            info.errorMsg = "";
         }

      }
   }

   private static JSONObject buildJson(CommercialInfo info, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }

      // Output skips zero numbers and null or empty strings; because parsing maps missing keys to
      // 0 and empty text, such a model reads back unchanged, except that a null string reads back
      // as empty.
      if (info.creativeId != 0L) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.creativeId);
      }

      if (info.llsid != 0L) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.llsid);
      }

      if (info.posId != 0L) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.posId);
      }

      if (info.templateId != null && !info.templateId.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.templateId);
      }

      if (info.templateVersion != null && !info.templateVersion.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.templateVersion);
      }

      if (info.errorCode != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.errorCode);
      }

      if (info.errorMsg != null && !info.errorMsg.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), info.errorMsg);
      }

      return json;
   }
}
