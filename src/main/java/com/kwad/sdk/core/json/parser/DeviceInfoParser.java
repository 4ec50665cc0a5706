/*
 * Converts a DeviceInfoHandler.DeviceInfo2 model to and from a JSONObject, one field at a time,
 * through the JsonParser2 interface. parseJson and toJson only cast the model and hand it to
 * readFields and writeFields, which go through the same fields in the same order. Reading never
 * fails on an absent key: strings fall back to empty, ints to 0 and the one flag to false. Writing
 * leaves out every field that holds one of those defaults, so a written object read back gives the
 * same values, except that null strings come back empty. Each key is fetched from
 * StringDecoder.decode at the moment it is read or written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.handlers.DeviceInfoHandler;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * Holds no fields, so a single instance can serve any number of models and calls.
 */
public final class DeviceInfoParser implements JsonParser2 {
    /**
     * The cast runs first, so passing any model that is not a DeviceInfo2 throws
     * ClassCastException before the JSON is looked at.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((DeviceInfoHandler.DeviceInfo2) jsonModel, jSONObject);
    }

    /**
     * Returns the object it was given with entries added, or a new JSONObject when given null; a
     * null model fails with NullPointerException on the first field read in writeFields.
     */
    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((DeviceInfoHandler.DeviceInfo2) jsonModel, jSONObject);
    }

    /**
     * Every field is assigned whether or not its key is present, so a key missing from this JSON
     * replaces an earlier value with the default instead of keeping it.
     */
    private static void readFields(DeviceInfoHandler.DeviceInfo2 deviceInfo2, JSONObject jSONObject) {
        // With a null object nothing is assigned and the model keeps all of its previous values.
        if (jSONObject != null) {
            // optString yields the text "null" for JSON null values; those are stored as empty strings
            deviceInfo2.sdkType = jSONObject.optString(StringDecoder.decode("", ""));
            // This check also empties a real string whose text is null, because after optString it
            // cannot be told apart from a JSON null.
            if (JSONObject.NULL.toString().equals(deviceInfo2.sdkType)) {
                deviceInfo2.sdkType = "";
            }
            // optInt gives 0 when the key is missing or the value is not numeric, and 0 is exactly
            // the value writeFields skips.
            deviceInfo2.sdkVersionCode = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.userId = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.userId)) {
                deviceInfo2.userId = "";
            }
            // Same pattern as sdkType: read with optString, then map the text null to an empty
            // string.
            deviceInfo2.apiVersion = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.apiVersion)) {
                deviceInfo2.apiVersion = "";
            }
            // Like the other int fields, a fractional number here is cut down to its int part by
            // optInt, so 3.7 becomes 3.
            deviceInfo2.apiVersionCode = jSONObject.optInt(StringDecoder.decode("", ""));
            // A missing platform reads as 0, the same as an explicit 0 in the JSON.
            deviceInfo2.platform = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.appVersion = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.appVersion)) {
                deviceInfo2.appVersion = "";
            }
            deviceInfo2.appName = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.appName)) {
                deviceInfo2.appName = "";
            }
            deviceInfo2.appId = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.appId)) {
                deviceInfo2.appId = "";
            }
            // Each string field below repeats the read-then-check pair, and the check must stay
            // right after its own read so that it tests the value just stored.
            deviceInfo2.uuid = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.uuid)) {
                deviceInfo2.uuid = "";
            }
            deviceInfo2.ipAddress = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.ipAddress)) {
                deviceInfo2.ipAddress = "";
            }
            deviceInfo2.extraInfo = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.extraInfo)) {
                deviceInfo2.extraInfo = "";
            }
            deviceInfo2.networkType = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.networkType)) {
                deviceInfo2.networkType = "";
            }
            deviceInfo2.brand = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.brand)) {
                deviceInfo2.brand = "";
            }
            deviceInfo2.model = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.model)) {
                deviceInfo2.model = "";
            }
            deviceInfo2.manufacturer = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.manufacturer)) {
                deviceInfo2.manufacturer = "";
            }
            // osType defaults to 0 when absent; only osVersion below needs the null-text check,
            // since ints cannot carry it.
            deviceInfo2.osType = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.osVersion = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.osVersion)) {
                deviceInfo2.osVersion = "";
            }
            // sdkLevel reads as 0 when missing or not a number, the same value writeFields drops.
            deviceInfo2.sdkLevel = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.language = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.language)) {
                deviceInfo2.language = "";
            }
            deviceInfo2.locale = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.locale)) {
                deviceInfo2.locale = "";
            }
            deviceInfo2.deviceId = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.deviceId)) {
                deviceInfo2.deviceId = "";
            }
            // optBoolean gives false when the key is absent, which matches writeFields writing
            // this flag only when it is true.
            deviceInfo2.isExternal = jSONObject.optBoolean(StringDecoder.decode("", ""));
            // Width and height are read on their own, so one can be present and the other fall
            // back to 0.
            deviceInfo2.screenWidth = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.screenHeight = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.imei = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.imei)) {
                deviceInfo2.imei = "";
            }
            deviceInfo2.oaid = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.oaid)) {
                deviceInfo2.oaid = "";
            }
            deviceInfo2.serialNumber = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.serialNumber)) {
                deviceInfo2.serialNumber = "";
            }
            deviceInfo2.macAddress = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.macAddress)) {
                deviceInfo2.macAddress = "";
            }
            // Both heights default to 0 when missing, and writeFields omits them when they are 0.
            deviceInfo2.statusBarHeight = jSONObject.optInt(StringDecoder.decode("", ""));
            deviceInfo2.toolbarHeight = jSONObject.optInt(StringDecoder.decode("", ""));
            // The last field read; a field added to the model needs a matching step here and in
            // writeFields, or it will not survive a round trip.
            deviceInfo2.sessionToken = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(deviceInfo2.sessionToken)) {
                deviceInfo2.sessionToken = "";
            }
        }
    }

    /**
     * Adds only non-default values: strings that are neither null nor empty, ints that are not
     * zero, and the flag when it is true. For example, a model with sdkVersionCode 5 and every
     * other field at its default yields an object with a single entry.
     */
    private static JSONObject writeFields(DeviceInfoHandler.DeviceInfo2 deviceInfo2, JSONObject jSONObject) {
        // A supplied object is filled in place and returned as is; a new one is created only when
        // none was given.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = deviceInfo2.sdkType;
        // A null or empty sdkType writes nothing, and readFields reads the absent key back as an
        // empty string, so null and empty both end up as empty.
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.sdkType);
        }
        int i = deviceInfo2.sdkVersionCode;
        // Only zero counts as the default; negative values are written like any other nonzero
        // number.
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        String str2 = deviceInfo2.userId;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.userId);
        }
        String str3 = deviceInfo2.apiVersion;
        if (str3 != null && !str3.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.apiVersion);
        }
        int i2 = deviceInfo2.apiVersionCode;
        if (i2 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i2);
        }
        int i3 = deviceInfo2.platform;
        if (i3 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i3);
        }
        String str4 = deviceInfo2.appVersion;
        if (str4 != null && !str4.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appVersion);
        }
        String str5 = deviceInfo2.appName;
        if (str5 != null && !str5.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appName);
        }
        String str6 = deviceInfo2.appId;
        if (str6 != null && !str6.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.appId);
        }
        String str7 = deviceInfo2.uuid;
        if (str7 != null && !str7.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.uuid);
        }
        String str8 = deviceInfo2.ipAddress;
        if (str8 != null && !str8.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.ipAddress);
        }
        String str9 = deviceInfo2.extraInfo;
        if (str9 != null && !str9.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.extraInfo);
        }
        String str10 = deviceInfo2.networkType;
        if (str10 != null && !str10.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.networkType);
        }
        String str11 = deviceInfo2.brand;
        if (str11 != null && !str11.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.brand);
        }
        String str12 = deviceInfo2.model;
        if (str12 != null && !str12.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.model);
        }
        String str13 = deviceInfo2.manufacturer;
        if (str13 != null && !str13.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.manufacturer);
        }
        int i4 = deviceInfo2.osType;
        if (i4 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i4);
        }
        String str14 = deviceInfo2.osVersion;
        if (str14 != null && !str14.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.osVersion);
        }
        int i5 = deviceInfo2.sdkLevel;
        if (i5 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i5);
        }
        String str15 = deviceInfo2.language;
        if (str15 != null && !str15.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.language);
        }
        String str16 = deviceInfo2.locale;
        if (str16 != null && !str16.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.locale);
        }
        String str17 = deviceInfo2.deviceId;
        if (str17 != null && !str17.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.deviceId);
        }
        boolean z = deviceInfo2.isExternal;
        // False is never written; readFields gets false back from the absent key.
        if (z) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), z);
        }
        int i6 = deviceInfo2.screenWidth;
        if (i6 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i6);
        }
        int i7 = deviceInfo2.screenHeight;
        if (i7 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i7);
        }
        String str18 = deviceInfo2.imei;
        if (str18 != null && !str18.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.imei);
        }
        String str19 = deviceInfo2.oaid;
        if (str19 != null && !str19.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.oaid);
        }
        String str20 = deviceInfo2.serialNumber;
        if (str20 != null && !str20.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.serialNumber);
        }
        String str21 = deviceInfo2.macAddress;
        if (str21 != null && !str21.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.macAddress);
        }
        int i8 = deviceInfo2.statusBarHeight;
        if (i8 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i8);
        }
        int i9 = deviceInfo2.toolbarHeight;
        if (i9 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i9);
        }
        String str22 = deviceInfo2.sessionToken;
        if (str22 != null && !str22.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), deviceInfo2.sessionToken);
        }
        // The same object that was filled is returned, whether it was passed in or created above.
        return jSONObject;
    }
}
