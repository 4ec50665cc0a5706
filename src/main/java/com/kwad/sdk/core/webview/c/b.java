/*
 * Holds three string fields that parseJson fills from a JSON object and toJson writes into a new
 * one.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class b implements b_2 {
    public String aCI;
    public String data;
    public String aCJ;

    @Override
    public final void parseJson(@Nullable JSONObject jsonObject) {
        // A null object leaves all three fields as they were rather than clearing them.
        if (jsonObject == null) {
            return;
        }
        // optString gives an empty string for an absent key, so after a non-null parse a missing
        // key is never left as null.
        aCI = jsonObject.optString(StringDecoder.decode("", ""));
        data = jsonObject.optString(StringDecoder.decode("", ""));
        aCJ = jsonObject.optString(StringDecoder.decode("", ""));
    }

    @Override
    public final JSONObject toJson() {
        // Builds a new object on each call, so later changes to the fields do not alter an object
        // returned earlier.
        JSONObject jsonObject = new JSONObject();
        t.putValue(jsonObject, StringDecoder.decode("", ""), aCI);
        t.putValue(jsonObject, StringDecoder.decode("", ""), data);
        t.putValue(jsonObject, StringDecoder.decode("", ""), aCJ);
        return jsonObject;
    }
}
