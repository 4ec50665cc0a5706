/*
 * Bridge handler that parses the incoming message as JSON into a request of url, method and
 * params, forwards it through a request wrapper, and relays the response or error to a stored
 * callback. The callback is kept in a field so results arriving later can reach it, and onDestroy
 * clears it, after which results are dropped.
 */
package com.kwad.sdk.core.webview.d;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.c;
import com.kwad.sdk.core.webview.request.WebCardGetDataResponse;
import com.kwad.sdk.core.webview.request.b;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class b_2 implements com.kwad.sdk.core.webview.c.a {
    private c aCP;

    @Override
    public final void a(String msg, @NonNull final c handlerCallback) {
        // Stored before parsing so both the parse-error branch and the wrapper's results use this
        // callback.
        this.aCP = handlerCallback;

        final a getDataRequest = new a();
        try {
            getDataRequest.parseJson(new JSONObject(msg));
            a(getDataRequest);
        } catch (JSONException e) {
            // Malformed JSON reports code -1 and logs the stack trace; no request is sent.
            if (this.aCP != null) {
                this.aCP.onError(-1, StringDecoder.decode("", ""));
            }
            com.kwad.sdk.core.e.c.printStackTraceOnly(e);
        }
    }

    private void a(a getDataRequest) {
        final b getDataRequestWrapper = new b();
        getDataRequestWrapper.a(getDataRequest, new b.a() {
            @Override
            public final void a(@NonNull WebCardGetDataResponse webCardGetDataResponse) {
                // Checked again because onDestroy may have cleared the callback by the time the
                // result arrives.
                if (aCP != null) {
                    aCP.a(webCardGetDataResponse);
                }
            }

            @Override
            public final void onError(int code, String msg) {
                if (aCP != null) {
                    // The wrapper's code and message are passed through unchanged.
                    aCP.onError(code, msg);
                }
            }
        });
    }

    @Override
    @NonNull
    public final String getKey() {
        return StringDecoder.decode("", "");
    }

    @Override
    public final void onDestroy() {
        // Dropping the reference stops later results from reaching a callback that is no longer in
        // use.
        this.aCP = null;
    }

    @KsJson
    public static final class a extends com.kwad.sdk.core.response.a.a implements com.kwad.sdk.core.b_2 {
        public String url;
        public String method;
        public String params;
    }
}
