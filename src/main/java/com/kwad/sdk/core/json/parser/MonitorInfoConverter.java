/*
 * Converts crash monitor settings to and from JSON: four string lists, a list of per-app monitor
 * entries that parse themselves, three numbers with decoded defaults, and a flag. parseJson and
 * toJson cast the model to CrashMonitorSettings and delegate to static helpers that use keys from
 * StringDecoder.decode. The lists and the three defaulted numbers are always written, while the
 * flag is written only when non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.AppMonitorInfo;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorSettings;
import com.kwad.sdk.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MonitorInfoConverter implements JsonParser2 {
   @Override
   public final void parseJson(JsonModel model, JSONObject json) {
      parseFields((CrashMonitorSettings)model, json);
   }

   @Override
   public final JSONObject toJson(JsonModel model, JSONObject json) {
      return buildJson((CrashMonitorSettings)model, json);
   }

   private static void parseFields(CrashMonitorSettings settings, JSONObject json) {
      if (json != null) {
         // Each list is replaced by a new ArrayList before reading, so a missing array leaves an
         // empty list rather than stale entries or null.
         settings.includeList = new ArrayList();
         JSONArray array = json.optJSONArray(StringDecoder.decode("", ""));
         // array and i are reused across all five list reads.
         int i;
         if (array != null) {
            for(i = 0; i < array.length(); ++i) {
               // Entries are cast to String, so any non-string element throws ClassCastException
               // and leaves the later fields unparsed.
               settings.includeList.add((String)array.opt(i));
            }
         }

         settings.excludeList = new ArrayList();
         array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            for(i = 0; i < array.length(); ++i) {
               settings.excludeList.add((String)array.opt(i));
            }
         }

         settings.filterList = new ArrayList();
         array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            for(i = 0; i < array.length(); ++i) {
               settings.filterList.add((String)array.opt(i));
            }
         }

         settings.tagList = new ArrayList();
         array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            for(i = 0; i < array.length(); ++i) {
               settings.tagList.add((String)array.opt(i));
            }
         }

         settings.monitorInfoList = new ArrayList();
         array = json.optJSONArray(StringDecoder.decode("", ""));
         if (array != null) {
            for(i = 0; i < array.length(); ++i) {
               // Each AppMonitorInfo reads its own fields from the array entry, giving one item
               // per position.
               AppMonitorInfo item = new AppMonitorInfo();
               item.parseJson(array.optJSONObject(i));
               settings.monitorInfoList.add(item);
            }
         }

         // defaults are parsed from decoded strings
         settings.reportLimit = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
         // Like reportLimit, the interval and sample rate fall back to decoded defaults when their
         // keys are missing; sampleRate is read as a double.
         settings.reportInterval = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
         settings.sampleRate = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")));
         settings.monitorFlag = json.optInt(StringDecoder.decode("", ""));
      }
   }

   private static JSONObject buildJson(CrashMonitorSettings settings, JSONObject json) {
      if (json == null) {
         json = new JSONObject();
      }

      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.includeList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.excludeList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.filterList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.tagList);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.monitorInfoList);
      // These three are written even when zero, since parsing an omitted key would substitute the
      // decoded default instead of 0.
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.reportLimit);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.reportInterval);
      JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.sampleRate);
      // monitorFlag has no decoded default, so a missing key reads as 0 and leaving out a zero
      // loses nothing.
      if (settings.monitorFlag != 0) {
         JsonUtils.putValue(json, StringDecoder.decode("", ""), settings.monitorFlag);
      }

      return json;
   }
}
