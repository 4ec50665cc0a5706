/*
 * Nests PageExtra with count and failCount ints; ReportRecord declares a different, field-less
 * PageExtra.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ReportCounter {
    public static class PageExtra extends ResponseItem {
        public int count, failCount;
    }
}
