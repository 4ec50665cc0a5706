/*
 * Maps a product's spike info (end time, sold stock, original stock) to and from a JSONObject. The
 * JsonParser2 methods cast the model and delegate to static helpers. Reading fills all three
 * fields from optional keys, and writing emits only the ones that are non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdProductInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class SpikeInfoParser
        implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonelement, JSONObject jsonobject) {
        parseFromJson((AdProductInfo.SpikeInfo) jsonelement, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonelement, JSONObject jsonobject) {
        return toJson((AdProductInfo.SpikeInfo) jsonelement, jsonobject);
    }

    private static void parseFromJson(AdProductInfo.SpikeInfo spikeinfo,
                                      JSONObject jsonobject) {
        // On null input this returns early, so the fields keep whatever values they held before.
        if (jsonobject == null) {
            return;
        }
        // optLong and optInt turn missing or non-numeric keys into 0, the same value that toJson
        // treats as absent.
        spikeinfo.endTime = jsonobject.optLong(StringDecoder.decode("", ""));
        spikeinfo.soldStock = jsonobject.optInt(StringDecoder.decode("", ""));
        spikeinfo.originalStock = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(AdProductInfo.SpikeInfo spikeinfo,
                                     JSONObject jsonobject) {
        if (jsonobject == null) {
            // A fresh object is made only when none is supplied; otherwise keys are added to the
            // caller's object and that same instance is returned.
            jsonobject = new JSONObject();
        }
        if (spikeinfo.endTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), spikeinfo.endTime);
        }
        // For example, soldStock 0 with originalStock 100 writes only the original-stock key, and
        // parsing that back restores soldStock as 0.
        if (spikeinfo.soldStock != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), spikeinfo.soldStock);
        }
        if (spikeinfo.originalStock != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), spikeinfo.originalStock);
        }
        return jsonobject;
    }
}
