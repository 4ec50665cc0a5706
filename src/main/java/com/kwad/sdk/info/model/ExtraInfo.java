/*
 * Holds an int type with page, url, source, scene and extra Strings.
 */
package com.kwad.sdk.info.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ExtraInfo extends ResponseItem {
    public int type;
    public String pageName, url, source, scene, extra;
}
