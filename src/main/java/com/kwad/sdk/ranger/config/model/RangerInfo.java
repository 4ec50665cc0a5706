/*
 * Field-less ResponseItem that RangerConfigItem.infos holds as elements.
 */
package com.kwad.sdk.ranger.config.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RangerInfo extends ResponseItem {
}
