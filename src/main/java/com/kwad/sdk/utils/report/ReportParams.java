/*
 * ResponseItem carrying three int values.
 */
package com.kwad.sdk.utils.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ReportParams extends ResponseItem {
    public int firstValue, secondValue, thirdValue;
}
