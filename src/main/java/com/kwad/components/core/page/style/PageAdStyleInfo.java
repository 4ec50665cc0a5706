/*
 * Holds an ad style and a style flag, both as ints.
 */
package com.kwad.components.core.page.style;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PageAdStyleInfo extends ResponseItem {
    public int adStyle, styleFlag;
}
