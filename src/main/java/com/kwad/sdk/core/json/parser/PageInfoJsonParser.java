/*
 * Converts a PageInfo2 model to and from a JSONObject for the JsonParser2 contract: parseJson
 * fills its three string fields and toJson writes back those that are non-empty. Both directions
 * fetch each key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.model.PageInfo2;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PageInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException when handed any model other than PageInfo2.
        parsePageInfo((PageInfo2) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return togglePageInfoJson((PageInfo2) jsonModel, jsonObject);
    }

    /**
     * 将json中的字段设置给 PageInfo
     */
    private static void parsePageInfo(PageInfo2 pageInfo, JSONObject jsonObject) {
        // A null object leaves the model as it was; otherwise all three fields are replaced, with
        // a missing key giving "".
        if (jsonObject == null) {
            return;
        }
        pageInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as "null", so it is reset to "" here, as for title
        // and params below.
        if (JSONObject.NULL.toString().equals(pageInfo.url)) {
            pageInfo.url = "";
        }
        pageInfo.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(pageInfo.title)) {
            pageInfo.title = "";
        }
        pageInfo.params = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(pageInfo.params)) {
            pageInfo.params = "";
        }
    }

    /**
     * 将 PageInfo 中的字段添加到json中
     */
    private static JSONObject togglePageInfoJson(PageInfo2 pageInfo, JSONObject jsonObject) {
        // Absent a target a new object is created; a supplied one is filled in place and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are omitted, so a field left out reads back as "" on the next
        // parse.
        if (pageInfo.url != null && !pageInfo.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageInfo.url);
        }
        if (pageInfo.title != null && !pageInfo.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageInfo.title);
        }
        if (pageInfo.params != null && !pageInfo.params.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), pageInfo.params);
        }
        return jsonObject;
    }
}
