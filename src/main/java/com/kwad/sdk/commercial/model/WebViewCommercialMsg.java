/*
 * Holds category, tag, key and event strings, a double rate, and two raw JSONObject payloads, msg
 * and extraParam, kept as untyped JSON.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import org.json.JSONObject;

public class WebViewCommercialMsg extends ResponseItem {
    public String category, tag, primaryKey, eventId, suffixRatio;
    public JSONObject msg, extraParam;
    public double rate;
}
