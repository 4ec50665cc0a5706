/*
 * ResponseItem pairing a string key with an int value.
 */
package com.kwad.sdk.ranger.data.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class KeyValuePair extends ResponseItem {
    public String key;
    public int value;
}
