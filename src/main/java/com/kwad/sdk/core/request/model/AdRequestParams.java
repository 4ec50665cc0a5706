/*
 * Holds page and scene name strings with an integer scene type and count.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdRequestParams extends ResponseItem {
    public String pageName, sceneName;
    public int sceneType, sceneCount;
}
