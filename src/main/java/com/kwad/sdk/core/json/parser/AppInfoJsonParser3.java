/*
 * Maps an AppInfoParams to and from a flat JSONObject of device, app, network and locale fields.
 * The parseJson and toJson interface methods each cast the model and pass it to a private static
 * helper. Every key comes from a StringDecoder.decode call. Reading turns a missing key into "" or
 * 0, and writing leaves out null, "" and 0. A model read from JSON and written back therefore
 * drops those keys instead of writing defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.appinfo.AppInfoParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser3 implements JsonParser2 {
    /**
     * A null json returns at once, so every field keeps its earlier value. Otherwise every field
     * below is overwritten, even when its key is absent from json.
     */
    private static void readJson(AppInfoParams params, JSONObject json) {
        if (json == null)
            return;
        // optString gives "" for a missing key. The comparison with JSONObject.NULL.toString()
        // maps the text "null", which a JSON null can produce, to "". A missing key and a null
        // value both end up as "", and so does a real string "null".
        params.osVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.osVersion))
            params.osVersion = "";
        // optInt gives 0 when the key is missing or the value is not numeric, so 0 stands for
        // unknown in every int field here.
        params.osType = json.optInt(StringDecoder.decode("", ""));
        params.androidId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.androidId))
            params.androidId = "";
        params.screenWidth = json.optInt(StringDecoder.decode("", ""));
        params.screenHeight = json.optInt(StringDecoder.decode("", ""));
        params.appVersion = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.appVersion))
            params.appVersion = "";
        params.appName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.appName))
            params.appName = "";
        params.appId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.appId))
            params.appId = "";
        params.manufacturer = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.manufacturer))
            params.manufacturer = "";
        params.brand = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.brand))
            params.brand = "";
        params.model = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.model))
            params.model = "";
        params.osName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.osName))
            params.osName = "";
        params.networkType = json.optInt(StringDecoder.decode("", ""));
        params.ipAddress = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.ipAddress))
            params.ipAddress = "";
        params.language = json.optInt(StringDecoder.decode("", ""));
        params.locale = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.locale))
            params.locale = "";
        params.carrier = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.carrier))
            params.carrier = "";
        // These four flags are ints rather than booleans, and writeJson only writes them when they
        // are non-zero.
        params.isRooted = json.optInt(StringDecoder.decode("", ""));
        params.isEmulator = json.optInt(StringDecoder.decode("", ""));
        params.isDarkMode = json.optInt(StringDecoder.decode("", ""));
        params.isTablet = json.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's JSONObject when one is given, or into a new one, and returns
     * whichever it used. In a passed object, any key this method skips keeps its old value.
     */
    private static JSONObject writeJson(AppInfoParams params, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // A string is written only when it is neither null nor empty. For example, appName "" is
        // left out, while appName "Demo" is put under its decoded key.
        String value = params.osVersion;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.osVersion);
        // Ints are written only when non-zero, so an osType of 0 and a missing osType read back
        // the same way.
        if (params.osType != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.osType);
        value = params.androidId;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.androidId);
        if (params.screenWidth != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.screenWidth);
        if (params.screenHeight != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.screenHeight);
        value = params.appVersion;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.appVersion);
        value = params.appName;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.appName);
        value = params.appId;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.appId);
        value = params.manufacturer;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.manufacturer);
        value = params.brand;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.brand);
        value = params.model;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.model);
        value = params.osName;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.osName);
        // networkType and language follow the same rule: 0 is left out, and readJson turns the
        // missing key back into 0.
        if (params.networkType != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.networkType);
        value = params.ipAddress;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.ipAddress);
        if (params.language != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.language);
        value = params.locale;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.locale);
        value = params.carrier;
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.carrier);
        if (params.isRooted != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.isRooted);
        if (params.isEmulator != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.isEmulator);
        if (params.isDarkMode != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.isDarkMode);
        if (params.isTablet != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.isTablet);
        return result;
    }

    /**
     * The cast means any JsonModel that is not an AppInfoParams throws ClassCastException.
     */
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((AppInfoParams)model, json);
    }

    /**
     * Returns json itself when it is non-null, so one object can gather the output of several
     * parsers.
     */
    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((AppInfoParams)model, json);
    }
}
