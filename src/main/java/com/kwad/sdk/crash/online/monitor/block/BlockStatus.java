/*
 * Holds blocked and reported flags with detail and errorMsg Strings.
 */
package com.kwad.sdk.crash.online.monitor.block;

import com.kwad.sdk.core.response.base.ResponseItem;

public class BlockStatus extends ResponseItem {
    public String detail, errorMsg;
    public boolean blocked, reported;
}
