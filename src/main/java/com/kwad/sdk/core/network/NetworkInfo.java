/*
 * Holds URL, host and network type strings with HTTP and network integer codes.
 */
package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.base.ResponseItem;

public class NetworkInfo extends ResponseItem {
    public String url, host, netType, netMessage;
    public int httpCode, netCode;
}
