/*
 * Declares no fields and carries only what ResponseItem provides.
 */
package com.kwad.sdk.core.webview.handlers.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ViewBounds extends ResponseItem {
}
