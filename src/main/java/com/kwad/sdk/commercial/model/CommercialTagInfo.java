/*
 * Holds one tagName string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CommercialTagInfo extends ResponseItem {
    public String tagName;
}
