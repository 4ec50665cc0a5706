/*
 * Bundles an error URL, a reason text and two integer codes into one JSON-mapped record.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebErrorInfo extends ResponseItem {
    public String errorUrl, errorReason;
    public int errorCode, errorType;
}
