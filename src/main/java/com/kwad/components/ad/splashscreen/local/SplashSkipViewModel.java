/*
 * Holds skipSecond, an int number of seconds for the splash skip view.
 */
package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SplashSkipViewModel extends ResponseItem {
    public int skipSecond;
}
