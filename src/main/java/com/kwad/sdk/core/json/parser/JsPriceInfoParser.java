/*
 * Maps an AppInfoHandler.PriceInfo, a double price and an int status, to and from a JSONObject.
 * Only non-zero values are written, and reading resets both fields from the object given.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsPriceInfoParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AppInfoHandler.PriceInfo priceInfo = (AppInfoHandler.PriceInfo)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        // optDouble returns NaN, not 0.0, when the key is missing or not a number.
        priceInfo.price = jsonobject.optDouble(StringDecoder.decode("", ""));
        priceInfo.status = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AppInfoHandler.PriceInfo priceInfo = (AppInfoHandler.PriceInfo)jsonmodel;
        if(jsonobject == null)
        {
            // The caller's object is reused when provided, so the result may already hold other
            // keys.
            jsonobject = new JSONObject();
        }
        // A price of exactly 0.0 is left out; for example, price 0.0 and status 2 produce an
        // object with only the status key.
        if(priceInfo.price != 0.0D)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), priceInfo.price);
        }
        if(priceInfo.status != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), priceInfo.status);
        }
        return jsonobject;
    }
}
