/*
 * Holds an integer code and a message string as a JSON-mapped result record.
 */
package com.kwad.sdk.core.report.result;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ReportResult extends ResponseItem {
    public int code;
    public String msg;
}
