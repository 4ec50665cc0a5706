/*
 * Moves the three message strings of an AnrReason between the model and a JSONObject. parseJson
 * turns absent and JSON-null values into empty strings, and toJson leaves empty or null fields
 * out. An AnrReason with blank fields therefore becomes a JSONObject without those keys, and
 * parsing that object gives empty strings back.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.crash.model.message.AnrReason;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AnrReasonParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AnrReason anrreason = (AnrReason)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        anrreason.mTag = jsonobject.optString(StringDecoder.decode("", ""));
        // optString returns the text "null" when the JSON value is JSONObject.NULL, so this
        // comparison maps it to "". A genuine message whose text is exactly "null" is cleared as
        // well.
        if(JSONObject.NULL.toString().equals(anrreason.mTag))
        {
            anrreason.mTag = "";
        }
        anrreason.mShortMsg = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(anrreason.mShortMsg))
        {
            anrreason.mShortMsg = "";
        }
        anrreason.mLongMsg = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(anrreason.mLongMsg))
        {
            anrreason.mLongMsg = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AnrReason anrreason = (AnrReason)jsonmodel;
        if(jsonobject == null)
        {
            // When the caller passes an object, fields are added to it and the same instance is
            // returned, so existing keys with equal names are overwritten.
            jsonobject = new JSONObject();
        }
        // A null or empty string is skipped, which matches parseJson producing "" for a missing
        // key.
        if(anrreason.mTag != null && !anrreason.mTag.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), anrreason.mTag);
        }
        if(anrreason.mShortMsg != null && !anrreason.mShortMsg.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), anrreason.mShortMsg);
        }
        if(anrreason.mLongMsg != null && !anrreason.mLongMsg.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), anrreason.mLongMsg);
        }
        return jsonobject;
    }
}
