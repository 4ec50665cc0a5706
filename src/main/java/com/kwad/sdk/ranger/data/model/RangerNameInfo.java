/*
 * ResponseItem holding one name string and one value string.
 */
package com.kwad.sdk.ranger.data.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RangerNameInfo extends ResponseItem {
    public String name, value;
}
