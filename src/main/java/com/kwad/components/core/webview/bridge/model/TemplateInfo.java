/*
 * Holds one template id string for the bridge model.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TemplateInfo extends ResponseItem {
    public String templateId;
}
