/*
 * Maps a block event record to and from JSON: four long timings, the current activity and process
 * name, and a list of stack trace samples that each parse themselves through BlockEvent.Info.
 * parseJson and toJson cast the model and hand off to parseFields and buildJson, which use keys
 * from StringDecoder.decode. On output, zero numbers and empty strings are omitted, except the
 * threshold and loop interval, which are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.block.BlockEvent;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BlockEventConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((BlockEvent)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((BlockEvent)model, json);
   }

   private static void parseFields(BlockEvent event, JSONObject json) {
      if (json != null) {
         event.blockDuration = json.optLong(StringDecoder.decode("", ""));
         // defaults are parsed from decoded strings
         event.blockTimeThreshold = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
         event.blockLoopInterval = json.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
         event.calcBlockOverhead = json.optLong(StringDecoder.decode("", ""));
         event.currentActivity = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(event.currentActivity)) {
            event.currentActivity = "";
         }

         event.processName = json.optString(StringDecoder.decode("", ""));
         if (JSONObject.NULL.toString().equals(event.processName)) {
            event.processName = "";
         }

         // The sample list is replaced on every parse, even when the array is missing, so earlier
         // samples are dropped and the field is not left null after a non-null json.
         event.stackTraceSample = new ArrayList();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            // Each array position adds one Info, in order, so the list length matches the array
            // length.
            for(int i = 0; i < array.length(); ++i) {
               BlockEvent.Info sample = new BlockEvent.Info();
               sample.parseJson(array.optJSONObject(i));
               event.stackTraceSample.add(sample);
            }
         }

      }
   }

   private static JSONObject buildJson(BlockEvent event, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }

      if (event.blockDuration != 0L) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), event.blockDuration);
      }

      // These two are written even when zero, because a missing key parses as the decoded default:
      // if a stored 0 were omitted, a later parse would restore that default rather than 0.
      JsonUtils.putValue(json, StringDecoder.decode("", ""), event.blockTimeThreshold);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), event.blockLoopInterval);
      if (event.calcBlockOverhead != 0L) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), event.calcBlockOverhead);
      }

      if (event.currentActivity != null && !event.currentActivity.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), event.currentActivity);
      }

      if (event.processName != null && !event.processName.equals("")) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), event.processName);
      }

      // The sample list is written unconditionally, including when it is empty.
      JsonUtils.putValue(json, StringDecoder.decode("", ""), event.stackTraceSample);
      return json;
   }
}
