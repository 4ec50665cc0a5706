/*
 * Result pair of an int code and a string, fixed in the constructor and written out by toJson;
 * parseJson ignores its input, so instances only serialize.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class e implements b_2 {
    private final int result;
    private final String alr;

    public e(int result, String str) {
        this.result = result;
        alr = str;
    }

    @Override
    public final void parseJson(@Nullable JSONObject jsonObject) {
    }

    @Override
    public final JSONObject toJson() {
        // Both final fields go into a fresh object on each call, so repeated calls yield equal but
        // separate objects.
        JSONObject jsonObject = new JSONObject();
        t.putValue(jsonObject, StringDecoder.decode("", ""), result);
        t.putValue(jsonObject, StringDecoder.decode("", ""), alr);
        return jsonObject;
    }
}
