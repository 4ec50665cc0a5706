/*
 * ResponseItem with a latitude/longitude pair plus range and rate ints.
 */
package com.kwad.sdk.kgeo;

import com.kwad.sdk.core.response.base.ResponseItem;

public class KGeoInfo extends ResponseItem {
    public double latitude, longitude;
    public int range, rate;
}
