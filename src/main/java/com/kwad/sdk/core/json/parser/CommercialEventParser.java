/*
 * Converts a CommercialEvent between the model and a JSONObject, covering one status code, five
 * strings, three long timestamps and two int codes. parseJson returns at once for a null object;
 * for any other object every field is reset, so keys that are absent overwrite earlier values with
 * "" or 0. toJson writes only non-empty strings and non-zero numbers. Because defaults are dropped
 * on write and restored on read, a write followed by a parse gives back the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.download.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        // The cast comes first and throws ClassCastException for any model that is not a
        // CommercialEvent.
        CommercialEvent event = (CommercialEvent)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        // status defaults to 0 when missing, the same value toJson leaves out.
        event.status = jsonobject.optInt(StringDecoder.decode("", ""));
        // Each of the five string fields below follows the same pattern: optString gives "", or
        // "null" for JSON null, and "null" is replaced with "".
        event.url = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(event.url))
        {
            event.url = "";
        }
        event.packageName = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(event.packageName))
        {
            event.packageName = "";
        }
        event.downloadId = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(event.downloadId))
        {
            event.downloadId = "";
        }
        event.apkUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(event.apkUrl))
        {
            event.apkUrl = "";
        }
        event.installUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(event.installUrl))
        {
            event.installUrl = "";
        }
        // The three time fields are read with optLong, so a missing key or one that is not a
        // number gives 0L.
        event.downloadStartTime = jsonobject.optLong(StringDecoder.decode("", ""));
        event.downloadTime = jsonobject.optLong(StringDecoder.decode("", ""));
        event.installTime = jsonobject.optLong(StringDecoder.decode("", ""));
        // downloadStatus and source are separate int fields from status; each defaults to 0
        // independently.
        event.downloadStatus = jsonobject.optInt(StringDecoder.decode("", ""));
        event.source = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        CommercialEvent event = (CommercialEvent)jsonmodel;
        if(jsonobject == null)
        {
            // A new object is created only when the caller supplies none; a supplied object is
            // filled in place and returned.
            jsonobject = new JSONObject();
        }
        // A zero status is not written; zero is the value parseJson gives for a missing key, so
        // the round trip still holds.
        if(event.status != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.status);
        }
        // String fields are written only when non-null and non-empty, which also keeps equals from
        // being called on null.
        if(event.url != null && !event.url.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.url);
        }
        if(event.packageName != null && !event.packageName.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.packageName);
        }
        if(event.downloadId != null && !event.downloadId.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.downloadId);
        }
        if(event.apkUrl != null && !event.apkUrl.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.apkUrl);
        }
        if(event.installUrl != null && !event.installUrl.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.installUrl);
        }
        // Timestamps are compared with 0L; for example, installTime 0 means the key is omitted.
        if(event.downloadStartTime != 0L)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.downloadStartTime);
        }
        if(event.downloadTime != 0L)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.downloadTime);
        }
        if(event.installTime != 0L)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.installTime);
        }
        if(event.downloadStatus != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.downloadStatus);
        }
        if(event.source != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), event.source);
        }
        return jsonobject;
    }
}
