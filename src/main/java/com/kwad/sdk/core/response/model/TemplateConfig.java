/*
 * Holds the location, version and checksum of an h5 page, all as Strings.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TemplateConfig extends ResponseItem {
    public String h5Url, h5Version, h5Checksum;
}
