/*
 * Interface with one onError method that reports an int code and a String message.
 */
package com.kwad.sdk.core.webview.c;

public interface c {
    void onError(int code, String msg);
}
