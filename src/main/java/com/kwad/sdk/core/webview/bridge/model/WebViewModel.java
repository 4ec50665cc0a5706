/*
 * Declares no fields, so it carries only what ResponseItem provides.
 */
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewModel extends ResponseItem {
}
