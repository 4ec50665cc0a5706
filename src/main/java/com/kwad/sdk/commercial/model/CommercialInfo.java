/*
 * Gathers creative, llsid and position ids as longs with template, error and status details in one
 * JSON-mapped record.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialInfo extends ResponseItem {
    public long creativeId, llsid, posId;
    public String templateId, templateVersion, errorMsg, message;
    public int errorCode, status, code;
}
