/*
 * Holds an ad's display type with its display duration.
 */
package com.kwad.components.core.display;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdDisplayInfo extends ResponseItem {
    public int displayType;
    public long displayDuration;
}
