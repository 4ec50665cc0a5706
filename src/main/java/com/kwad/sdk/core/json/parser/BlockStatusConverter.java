/*
 * Serializes a block status model to and from JSON: two text fields, detail and error message,
 * plus the blocked and reported flags. parseJson and toJson cast the model and delegate to static
 * helpers that use keys from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockStatus;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockStatusConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((BlockStatus)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((BlockStatus)model, json);
   }

   private static void parseFields(BlockStatus status, JSONObject json) {
      if (json != null) {
         status.detail = json.optString(StringDecoder.decode("", ""));
         // optString yields the text "null" for JSON null values
         if (JSONObject.NULL.toString().equals(status.detail)) {
            status.detail = "";
         }

         status.errorMsg = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(status.errorMsg)) {
            status.errorMsg = "";
         }

         // optBoolean returns false when the key is absent, so a missing flag reads as false.
         status.blocked = json.optBoolean(StringDecoder.decode("", ""));
         status.reported = json.optBoolean(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject buildJson(BlockStatus status, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }

      // Only non-empty strings are emitted; omitted keys parse back as empty strings, so a round
      // trip keeps the same values.
      if (status.detail != null && !status.detail.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), status.detail);
      }

      if (status.errorMsg != null && !status.errorMsg.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), status.errorMsg);
      }

      // Flags are written only when true, since a missing flag already reads back as false.
      if (status.blocked) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), status.blocked);
      }

      if (status.reported) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), status.reported);
      }

      return json;
   }
}
