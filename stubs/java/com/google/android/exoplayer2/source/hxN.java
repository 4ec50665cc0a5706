// Stands in for ExoPlayer's MediaSource (obfuscated names as the code uses them).
package com.google.android.exoplayer2.source;

import unnamed.PlayerId;
import unnamed.TransferListener;

public interface hxN {
    /** MediaSourceCaller */
    interface Skx {
    }

    /** prepareSource */
    void UgX(Skx caller, TransferListener mediaTransferListener, PlayerId playerId);
}
