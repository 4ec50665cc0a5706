/*
 * Holds status, code and extra code integers with message and detail strings; not the
 * download-package class of the same name.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialEvent extends ResponseItem {
    public int status, code, extraCode;
    public String message, detail;
}
