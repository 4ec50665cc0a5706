/*
 * Holds two integer ids, actTypeId and sceneTypeId, as a JSON-mapped record.
 */
package com.kwad.sdk.contentalliance.coupon.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ActivityInfo extends ResponseItem {
    public int actTypeId, sceneTypeId;
}
