/*
 * Holds one key string and one value string as a JSON-mapped pair.
 */
package com.kwad.components.core.webview.jshandler.keyvalue;

import com.kwad.sdk.core.response.base.ResponseItem;

public class KeyValueInfo extends ResponseItem {
    public String key, value;
}
