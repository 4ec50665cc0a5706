/*
 * ResponseItem describing one package: names, iconUrl and packageUrl, version, md5, two type ints
 * and a preload switch.
 */
package com.kwad.sdk.scene.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdPackageInfo extends ResponseItem {
    public String packageName, appName, iconUrl, packageUrl, version, md5;
    public int loadType, packageType;
    public boolean preload;
}
