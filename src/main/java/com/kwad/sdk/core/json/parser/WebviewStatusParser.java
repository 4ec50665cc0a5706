/*
 * Transfers the int id and int status of a WebviewStatusHandler.StatusData between the model and a
 * JSONObject. parseJson gives 0 for missing keys, and toJson writes only non-zero values, so zero
 * and absent mean the same thing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.WebviewStatusHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebviewStatusParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        WebviewStatusHandler.StatusData statusData = (WebviewStatusHandler.StatusData)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        // optInt returns 0 when the key is missing or cannot be read as a number, for both id and
        // status.
        statusData.id = jsonobject.optInt(StringDecoder.decode("", ""));
        statusData.status = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        WebviewStatusHandler.StatusData statusData = (WebviewStatusHandler.StatusData)jsonmodel;
        if(jsonobject == null)
        {
            // Without an object from the caller a new one is created; otherwise the given one is
            // filled in and returned.
            jsonobject = new JSONObject();
        }
        // For example, an id of 0 with status 1 writes only the status key, and parsing that
        // output restores id as 0.
        if(statusData.id != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), statusData.id);
        }
        if(statusData.status != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), statusData.status);
        }
        return jsonobject;
    }
}
