/*
 * Interface with a getKey name, an a method that takes a String and a c, and onDestroy.
 */
package com.kwad.sdk.core.webview.c;

public interface a {
    void a(String data, c callback);

    String getKey();

    void onDestroy();
}
