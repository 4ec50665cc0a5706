/*
 * Pairs an int page with a String identity in one ResponseItem.
 */
package com.kwad.sdk.core.scene;

import com.kwad.sdk.core.response.base.ResponseItem;

public class URLPackage extends ResponseItem {
    public int page;
    public String identity;
}
