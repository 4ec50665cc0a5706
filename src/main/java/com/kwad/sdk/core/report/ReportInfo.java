/*
 * Holds one content string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ReportInfo extends ResponseItem {
    public String content;
}
