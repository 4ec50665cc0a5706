/*
 * Keeps an int count with long firstTime and lastTime values.
 */
package com.kwad.components.core.counter;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ResultCounter extends ResponseItem {
    public int count;
    public long firstTime, lastTime;
}
