/*
 * Wraps another serializable object with a result code fixed at 1; toJson writes the code and
 * passes the wrapped object to t.a under a second key, and parseJson ignores its input.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.b_2;
import com.kwad.sdk.utils.t;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class f implements b_2 {

    public final int result;

    public final b_2 aCK;

    public f(b_2 data) {
        // The code is always 1 here, unlike e, whose code comes from the caller.
        this.result = 1;
        this.aCK = data;
    }

    @Override
    public final void parseJson(@Nullable JSONObject json) {
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        t.putValue(json, StringDecoder.decode("", ""), result);
        t.a(json, StringDecoder.decode("", ""), aCK);
        return json;
    }
}
