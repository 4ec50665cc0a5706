/*
 * Pairs an interactSuccess flag with an integer closeType as a JSON-mapped record.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebCloseStatus extends ResponseItem {
    public boolean interactSuccess;
    public int closeType;
}
