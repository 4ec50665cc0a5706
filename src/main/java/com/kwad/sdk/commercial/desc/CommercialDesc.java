/*
 * Holds a title and a subtitle string as a JSON-mapped record.
 */
package com.kwad.sdk.commercial.desc;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialDesc extends ResponseItem {
    public String title, subTitle;
}
