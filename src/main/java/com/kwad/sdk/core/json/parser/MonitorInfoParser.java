/*
 * Converts an AppMonitorInfo with seven string fields (app id, app name, SDK version, package
 * name, device id, OS version, channel) to and from JSON. Each field is read with optString, and
 * the text of JSONObject.NULL is turned into an empty string. toJson writes only non-null,
 * non-empty strings, into the caller's object or a new one, so empty fields never appear in the
 * output.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.AppMonitorInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MonitorInfoParser implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((AppMonitorInfo)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return toJsonFields((AppMonitorInfo)model, json);
   }

   private static void parseFields(AppMonitorInfo info, JSONObject json) {
      if(json != null) {
         // optString gives "" for a missing key, so a missing key and an empty value read the
         // same.
         info.appId = json.optString(StringDecoder.decode("", ""));
         // A JSON null comes back as the text of JSONObject.NULL; mapping it to "" keeps that text
         // out of the model and out of any later toJson output.
         if(JSONObject.NULL.toString().equals(info.appId)) {
            info.appId = "";
         }

         info.appName = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.appName)) {
            info.appName = "";
         }

         info.sdkVersion = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.sdkVersion)) {
            info.sdkVersion = "";
         }

         info.packageName = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.packageName)) {
            info.packageName = "";
         }

         // deviceId gets the same reading and null-text mapping as the fields before it.
         info.deviceId = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.deviceId)) {
            info.deviceId = "";
         }

         info.osVersion = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.osVersion)) {
            info.osVersion = "";
         }

         info.channel = json.optString(StringDecoder.decode("", ""));
         if(JSONObject.NULL.toString().equals(info.channel)) {
            info.channel = "";
         }

      }
   }

   private static JSONObject toJsonFields(AppMonitorInfo info, JSONObject json) {
      JSONObject result = json;
      // A null argument gets a new object; otherwise fields are added to the caller's object,
      // which is also the return value.
      if(json == null) {
         result = new JSONObject();
      }

      // Example: appId "" writes no key, and parsing that output gives "" back from optString.
      if(info.appId != null && !info.appId.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appId);
      }

      if(info.appName != null && !info.appName.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.appName);
      }

      if(info.sdkVersion != null && !info.sdkVersion.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.sdkVersion);
      }

      if(info.packageName != null && !info.packageName.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.packageName);
      }

      // Null and empty values are skipped alike, so a null deviceId reads back as "" after a round
      // trip.
      if(info.deviceId != null && !info.deviceId.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.deviceId);
      }

      if(info.osVersion != null && !info.osVersion.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.osVersion);
      }

      if(info.channel != null && !info.channel.equals("")) {
         JsonUtils.putValue(result, StringDecoder.decode("", ""), info.channel);
      }

      // Returns the object that was filled, either the caller's or the new one created above.
      return result;
   }
}
