/*
 * Field-less ResponseItem whose entries RangerData.rangerItems holds.
 */
package com.kwad.sdk.ranger.item;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RangerItem extends ResponseItem {
}
