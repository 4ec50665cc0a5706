/*
 * Holds an int range in minRange and maxRange; nothing here checks that min is below max.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class FeedSlideConf extends ResponseItem {
    public int maxRange, minRange;
}
