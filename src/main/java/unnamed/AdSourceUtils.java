package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * 媒体源的默认方法实现
 */
public final class AdSourceUtils {

    /**
     * 判断媒体源是否可以准备。
     * @param mediaSource 媒体源对象
     * @return 始终返回 true
     */
    public static boolean canPrepare(MediaSource mediaSource) {
        // Does not look at the source at all.
        return true;
    }

    /**
     * 以未设置的播放器标识准备来源。
     * @param mediaSource 媒体源对象
     * @param caller       调用方
     * @param mediaTransferListener 传输侦听器
     */
    @Deprecated
    public static void prepareSource(MediaSource mediaSource, MediaSource.MediaSourceCaller caller, @Nullable TransferListener mediaTransferListener) {
        // Always passes PlayerId.UNSET. Callers that have a player identity must call prepareSource on the
        // source themselves.
        mediaSource.prepareSource(caller, mediaTransferListener, PlayerId.UNSET);
    }

    /**
     * @return 始终返回{@code null}
     */
    @Nullable
    public static Timeline getSelectedTrack(MediaSource mediaSource) {
        return null;
    }

}
