/*
 * A handler bound to the main looper that acts on a GIF drawable it holds only through a weak
 * reference. Pending messages therefore do not keep the drawable alive, and they are dropped once
 * it has been collected.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A {@link Handler} on the main thread that invalidates the drawable or notifies its animation listeners.
 */
public class FrameInvalidateHandler extends Handler {

    public static final int MSG_INVALIDATE = -1;
    public final WeakReference<GifDrawable> drawableRef;

    public FrameInvalidateHandler(GifDrawable drawable) {
        super(Looper.getMainLooper());
        this.drawableRef = new WeakReference(drawable);
    }

    @Override
    public void handleMessage(Message msg) {
        final GifDrawable drawable = drawableRef.get();
        if (drawable == null) {
            return;
        }
        // MSG_INVALIDATE (-1) triggers invalidateSelf. Any other what value is passed as the
        // argument to onAnimationCompleted on each AnimationListener the loop yields.
        if (msg.what == MSG_INVALIDATE) {
            drawable.invalidateSelf();
        } else {
            for (AnimationListener listener :
                    drawable.h) {
                listener.onAnimationCompleted(msg.what);
            }
        }
    }
}
