/*
 * Reads and writes the title and subTitle of a CommercialDesc through a JSONObject. A key that is
 * absent or JSON null becomes "" when read, and an empty or null string is skipped when written,
 * so the two methods treat blank and missing as the same thing.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.desc.CommercialDesc;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialDescParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        CommercialDesc desc = (CommercialDesc)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        desc.title = jsonobject.optString(StringDecoder.decode("", ""));
        // JSONObject.NULL.toString() is "null", the text optString returns for a JSON null value;
        // it is replaced with "".
        if(JSONObject.NULL.toString().equals(desc.title))
        {
            desc.title = "";
        }
        desc.subTitle = jsonobject.optString(StringDecoder.decode("", ""));
        if(JSONObject.NULL.toString().equals(desc.subTitle))
        {
            desc.subTitle = "";
        }
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        CommercialDesc desc = (CommercialDesc)jsonmodel;
        // With a null jsonobject the result is a new object; otherwise keys are added to the one
        // supplied.
        if(jsonobject == null)
        {
            jsonobject = new JSONObject();
        }
        // For example, a title of "" writes no key, and parsing that output gives "" again.
        if(desc.title != null && !desc.title.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), desc.title);
        }
        if(desc.subTitle != null && !desc.subTitle.equals(""))
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), desc.subTitle);
        }
        return jsonobject;
    }
}
