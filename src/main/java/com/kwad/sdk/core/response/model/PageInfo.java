/*
 * Carries a single int pageType, which is zero until assigned.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PageInfo extends ResponseItem {
    public int pageType;
}
