/*
 * Tracks the latest ad state as an untyped value, plus finished and skipped flags derived from the
 * states set. VIDEO_FINISHED sets finished; PREPARING or LOADING clears both flags for a new
 * attempt; any other state leaves them as they are. isVideoPending and its aliases report whether
 * a show is still outstanding.
 */
package unnamed;

import com.quaronia.finevideo.common.ad.AdState;

import java.util.Objects;

public class AdStateHolder {
    /**
     * Compared with Objects.equals, so null and values of any type are accepted.
     */
    private Object state;
    private boolean finished;
    private boolean skipped;

    public Object getState() { return state; }
    public Object currentState() { return state; }

    public void setState(Object newState) {
        if (Objects.equals(newState, AdState.VIDEO_FINISHED)) {
            finished = true;
        } else if (Objects.equals(newState, AdState.PREPARING) || Objects.equals(newState, AdState.LOADING)) {
            finished = false;
            skipped = false;
        }
        state = newState;
    }

    public void updateState(Object newState) { setState(newState); }

    public boolean isPlayFinished() { return finished; }
    public boolean isSkipped() { return skipped; }
    public boolean wasSkipped() { return skipped; }
    /**
     * Only PREPARING or LOADING clear this flag, so a skip set here survives VIDEO_FINISHED.
     */
    public void setSkipped(boolean value) { skipped = value; }
    public void setSkippedVideo(boolean value) { skipped = value; }
    public void setVideoSkipped(boolean value) { skipped = value; }
    public void markSkipped() { skipped = true; }

    public boolean isVideoPending() {
        // For example, LOADING gives true, VIDEO_FINISHED gives false, and a null state that never
        // finished gives true.
        return !finished && !Objects.equals(state, AdState.LOAD_FAILED) && !Objects.equals(state, AdState.SHOW_FAILED);
    }

    public boolean isUnfinished() { return isVideoPending(); }
    public boolean hasPendingShow() { return isVideoPending(); }
    public boolean isNotFinished() { return isVideoPending(); }
}
