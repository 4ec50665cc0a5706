/*
 * Holds one playableExtraData string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.jshandler.playable;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PlayableDataParams extends ResponseItem {
    public String playableExtraData;
}
