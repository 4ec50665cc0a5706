/*
 * ResponseItem with three switches that turn off shake, rotate and slide.
 */
package com.kwad.sdk.internal.api;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SplashExtraDataImpl extends ResponseItem {
    public boolean disableShake, disableRotate, disableSlide;
}
