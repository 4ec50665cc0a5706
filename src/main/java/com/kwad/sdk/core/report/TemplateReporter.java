/*
 * Nests ReportExtraInfo with template id and extra strings and integer render, load, error and
 * cost values; differs from ReportContext's field-less class of the same name.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TemplateReporter {
    public static class ReportExtraInfo extends ResponseItem {
        public String templateId, templateExtra;
        public int renderType, renderState, loadStep, errorCode, costTime;
    }
}
