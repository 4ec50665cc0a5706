/*
 * Converts between a WebCardRegisterLiveShopListener.AdLiveItemShopInfo and a JSONObject in both
 * directions. Parsing reads a status int and three strings (title, url, price), turning a JSON
 * null into "". Writing leaves out a status of 0 and any null or empty string. A missing key
 * therefore parses back as 0 or "", and the two directions stay consistent.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebCardRegisterLiveShopListener;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdLiveItemShopInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseLiveShopInfo((WebCardRegisterLiveShopListener.AdLiveItemShopInfo) jsonModel, json);
    }

    /**
     * A null json leaves the shop info unchanged. Otherwise all four fields are overwritten, and
     * missing keys yield 0 or "".
     */
    private static void parseLiveShopInfo(WebCardRegisterLiveShopListener.AdLiveItemShopInfo adLiveItemShopInfo, JSONObject json) {
        if (json != null) {
            adLiveItemShopInfo.status = json.optInt(StringDecoder.decode("", ""));
            adLiveItemShopInfo.title = json.optString(StringDecoder.decode("", ""));
            // optString gives "null" for a JSON null, and that text becomes "" here and for url
            // and price. A genuine string value "null" is cleared too.
            if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.title)) {
                adLiveItemShopInfo.title = "";
            }
            adLiveItemShopInfo.url = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.url)) {
                adLiveItemShopInfo.url = "";
            }
            adLiveItemShopInfo.price = json.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(adLiveItemShopInfo.price)) {
                adLiveItemShopInfo.price = "";
            }
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toLiveShopJson((WebCardRegisterLiveShopListener.AdLiveItemShopInfo) jsonModel, json);
    }

    /**
     * When json is null a new object is created. Otherwise the caller's object is filled in and
     * returned.
     */
    private static JSONObject toLiveShopJson(WebCardRegisterLiveShopListener.AdLiveItemShopInfo adLiveItemShopInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adLiveItemShopInfo.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveItemShopInfo.status);
        }
        String title = adLiveItemShopInfo.title;
        // This test has the same effect as the negated checks used for url and price: only a
        // non-null, non-empty value is written.
        if (title != null && !title.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveItemShopInfo.title);
        }
        String url = adLiveItemShopInfo.url;
        if (!(url == null || url.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveItemShopInfo.url);
        }
        String price = adLiveItemShopInfo.price;
        if (!(price == null || price.equals(""))) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), adLiveItemShopInfo.price);
        }
        return json;
    }
}
