/*
 * Holds a list of tag strings; the list is null until assigned.
 */
package com.kwad.sdk.commercial.report.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class ReportTagList extends ResponseItem {
    public List<String> tags;
}
