/*
 * Copies the fields of an AdMatrixInfo.AggregationCardInfo to and from a JSONObject, with
 * parseJson reading values in and toJson writing them out. Both methods cast the incoming
 * JsonModel, so passing any other model type throws ClassCastException. Keys come from
 * StringDecoder at each call rather than from constants.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AggregationCardInfoParser implements JsonParser2
{
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AdMatrixInfo.AggregationCardInfo aggregationcardinfo = (AdMatrixInfo.AggregationCardInfo)jsonmodel;
        if(jsonobject == null)
        {
            return;
        }
        // optInt gives 0 when the key is absent or not a number, so a missing changeTime and an
        // explicit 0 look the same afterwards.
        aggregationcardinfo.changeTime = jsonobject.optInt(StringDecoder.decode("", ""));
        aggregationcardinfo.maxTimesPerDay = jsonobject.optInt(StringDecoder.decode("", ""));
        // Unlike the two int fields, a missing intervalTime falls back to a decoded default rather
        // than 0; that decoded text is turned into a Long here, so text that is not a number would
        // throw NumberFormatException.
        aggregationcardinfo.intervalTime = jsonobject.optLong(StringDecoder.decode("", ""), (new Long(StringDecoder.decode("", ""))).longValue());
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject)
    {
        AdMatrixInfo.AggregationCardInfo aggregationcardinfo = (AdMatrixInfo.AggregationCardInfo)jsonmodel;
        if(jsonobject == null)
        {
            jsonobject = new JSONObject();
        }
        // Zero is treated as unset and left out, so serialising and then parsing again still gives
        // changeTime 0.
        if(aggregationcardinfo.changeTime != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), aggregationcardinfo.changeTime);
        }
        if(aggregationcardinfo.maxTimesPerDay != 0)
        {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), aggregationcardinfo.maxTimesPerDay);
        }
        // intervalTime is written even when it is 0.
        JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), aggregationcardinfo.intervalTime);
        return jsonobject;
    }
}
