/*
 * ResponseItem tying a sceneId to its list of AdPackageInfo entries.
 */
package com.kwad.sdk.scene.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class SceneInfo extends ResponseItem {
    public String sceneId;
    public List<AdPackageInfo> adPackages;
}
