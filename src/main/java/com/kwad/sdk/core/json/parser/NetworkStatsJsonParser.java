/*
 * Converts a NetworkStats model to and from a JSONObject through the JsonParser2 contract.
 * parseJson casts the model and fills its timing, byte, count, error and type fields from keyed
 * values; toJson casts it and writes only the fields that differ from 0 or the empty string.
 * Reading and writing each use their own StringDecoder.decode call per field, so adding or
 * renaming a field means touching both methods in the same way to keep round trips intact.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.network.NetworkStats;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class NetworkStatsJsonParser implements JsonParser2 {
    /**
     * 将json中的字段设置给 NetworkStats
     */
    private static void parseNetworkStats(NetworkStats networkStats, JSONObject jsonObject) {
        // A null object returns before any field is touched, so the model keeps whatever it held;
        // with a non-null object every field below is reassigned, and a missing key resets that
        // field to 0 or "".
        if (jsonObject == null) {
            return;
        }
        // optLong returns 0 for a missing key or a non-numeric value and truncates fractions, so a
        // stored 12.8 becomes 12.
        networkStats.dnsTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.connectTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.sslTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // retryCount, errorCode, statusCode, result and the type and priority fields are read with
        // optInt, so a value beyond the int range does not survive the read intact.
        networkStats.retryCount = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.requestTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.responseTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.sendTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.receiveTime = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.totalBytes = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.sentBytes = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.receivedBytes = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.packetCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.errorCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.timeoutCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.redirectCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.cacheHitCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.cacheMissCount = jsonObject.optLong(StringDecoder.decode("", ""));
        networkStats.errorCode = jsonObject.optInt(StringDecoder.decode("", ""));
        // optString gives the text "null" for a JSON null; the check below folds that into "",
        // matching what toJson treats as absent.
        networkStats.errorMessage = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkStats.errorMessage)) {
            networkStats.errorMessage = "";
        }
        networkStats.statusCode = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.result = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.lastUpdateTime = jsonObject.optLong(StringDecoder.decode("", ""));
        // domain gets the same "null" to "" folding as errorMessage, so both string fields are
        // never left holding the literal "null".
        networkStats.domain = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(networkStats.domain)) {
            networkStats.domain = "";
        }
        networkStats.protocolType = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.connectionType = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.networkType = jsonObject.optInt(StringDecoder.decode("", ""));
        networkStats.priority = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * 将 NetworkStats 中的字段添加到json中
     */
    private static JSONObject toNetworkStatsJson(NetworkStats networkStats, JSONObject jsonObject) {
        // A null target gets a fresh object; a supplied one is filled in place and returned, so
        // the caller's object is changed.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Each numeric field is written only when non-zero; for example dnsTime 0 is omitted and
        // reads back as 0 through optLong, so zeros survive a round trip without taking space.
        if (networkStats.dnsTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.dnsTime);
        }
        if (networkStats.connectTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.connectTime);
        }
        if (networkStats.sslTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.sslTime);
        }
        if (networkStats.retryCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.retryCount);
        }
        if (networkStats.requestTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.requestTime);
        }
        if (networkStats.responseTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.responseTime);
        }
        if (networkStats.sendTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.sendTime);
        }
        if (networkStats.receiveTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.receiveTime);
        }
        if (networkStats.totalBytes != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.totalBytes);
        }
        if (networkStats.sentBytes != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.sentBytes);
        }
        if (networkStats.receivedBytes != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.receivedBytes);
        }
        if (networkStats.packetCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.packetCount);
        }
        if (networkStats.errorCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.errorCount);
        }
        if (networkStats.timeoutCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.timeoutCount);
        }
        if (networkStats.redirectCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.redirectCount);
        }
        if (networkStats.cacheHitCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.cacheHitCount);
        }
        if (networkStats.cacheMissCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.cacheMissCount);
        }
        if (networkStats.errorCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.errorCode);
        }
        // Null and empty messages are both skipped; a null message therefore reads back as "", not
        // null.
        if (networkStats.errorMessage != null && !networkStats.errorMessage.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.errorMessage);
        }
        if (networkStats.statusCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.statusCode);
        }
        if (networkStats.result != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.result);
        }
        if (networkStats.lastUpdateTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.lastUpdateTime);
        }
        // domain follows the same rule as errorMessage: only a non-empty string is written.
        if (networkStats.domain != null && !networkStats.domain.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.domain);
        }
        if (networkStats.protocolType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.protocolType);
        }
        if (networkStats.connectionType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.connectionType);
        }
        if (networkStats.networkType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.networkType);
        }
        if (networkStats.priority != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), networkStats.priority);
        }
        // The returned object holds only the non-default fields, so an all-default model yields an
        // object with no keys added.
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if the model is not a NetworkStats.
        parseNetworkStats((NetworkStats) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toNetworkStatsJson((NetworkStats) jsonModel, jsonObject);
    }
}
