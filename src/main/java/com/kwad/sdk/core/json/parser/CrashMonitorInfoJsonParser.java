/*
 * Maps a CrashMonitorInfo to and from a JSONObject through one nested settings object. That object
 * parses itself with its own parseJson and is written with JsonUtils.putModel. The parseJson and
 * toJson overrides only cast the model and delegate to the static helpers below.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorInfo;
import com.kwad.sdk.crash.online.monitor.model.CrashMonitorSettings;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CrashMonitorInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((CrashMonitorInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((CrashMonitorInfo) model, jSONObject);
    }

    private static void readFields(CrashMonitorInfo crashMonitorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // A new CrashMonitorSettings replaces the old one on each parse. This happens even when
        // the nested key is missing and optJSONObject hands null to it.
        crashMonitorInfo.settings = new CrashMonitorSettings();
        crashMonitorInfo.settings.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(CrashMonitorInfo crashMonitorInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), crashMonitorInfo.settings);
        return jSONObject;
    }
}
