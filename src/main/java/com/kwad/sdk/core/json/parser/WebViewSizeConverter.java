/*
 * Reads and writes a web view's height as a single integer field in JSON, under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewSize;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewSizeConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((WebViewSize)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((WebViewSize)model, json);
   }

   private static void parseFields(WebViewSize size, JSONObject json) {
      if (json != null) {
         // Only height is handled; a missing key sets it to 0.
         size.height = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject buildJson(WebViewSize size, JSONObject json) {
      // When the caller passes a JSONObject, the height is added to it and that same object is
      // returned.
      if (json == null) {
         json = new JSONObject();
      }

      // A zero height is omitted, which parses back to 0.
      if (size.height != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), size.height);
      }

      return json;
   }
}
