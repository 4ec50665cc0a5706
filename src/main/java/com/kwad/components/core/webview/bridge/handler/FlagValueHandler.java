/*
 * Nests Params, which carries a boolean flag and an int value together.
 */
package com.kwad.components.core.webview.bridge.handler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class FlagValueHandler {
    public static class Params extends ResponseItem {
        public boolean flag;
        public int value;
    }
}
