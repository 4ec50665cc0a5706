/*
 * Declares no fields; it only adds a ResponseItem subtype used for StatusInfo's list entries.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class StatusItemInfo extends ResponseItem {
}
