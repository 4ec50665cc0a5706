/*
 * Holds an event type and an event value, both strings, as a JSON-mapped record.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialEventInfo extends ResponseItem {
    public String eventType, eventValue;
}
