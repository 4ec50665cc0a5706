/*
 * Holds llsid and creativeId longs, an integer score and level, and a source string.
 */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class BasicReportInfo extends ResponseItem {
    public long llsid, creativeId;
    public int score, scoreLevel;
    public String source;
}
