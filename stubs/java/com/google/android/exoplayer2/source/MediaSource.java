// Stands in for ExoPlayer's MediaSource.
package com.google.android.exoplayer2.source;

import unnamed.PlayerId;
import unnamed.TransferListener;

/**
 * Declares only the prepare call.
 */
public interface MediaSource {
    interface MediaSourceCaller {
    }

    void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId);
}
