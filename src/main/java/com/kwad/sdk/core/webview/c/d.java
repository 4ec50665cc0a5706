/*
 * Handler that answers every call by sending error code -1 to the callback; its key is an empty
 * string and onDestroy does nothing.
 */
package com.kwad.sdk.core.webview.c;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public final class d implements a {
    @Override
    public final void a(String s, @NonNull c handlerCallback) {
        handlerCallback.onError(-1, StringDecoder.decode("", ""));
    }

    @Override
    @NonNull
    public final String getKey() {
        return "";
    }

    @Override
    public final void onDestroy() {

    }
}
