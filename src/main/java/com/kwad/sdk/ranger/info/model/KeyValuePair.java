/*
 * Field-less ResponseItem that serves as the element type of RangerPairInfo.pairs.
 */
package com.kwad.sdk.ranger.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class KeyValuePair extends ResponseItem {
}
