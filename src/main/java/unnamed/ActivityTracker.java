/*
 * Keeps a weak reference to the activity most recently created or resumed, so getCurrent and
 * current return it without keeping it alive. Tracking starts only once an instance is registered
 * as the Application's lifecycle callbacks. The constructor ignores its config.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak so a finished activity can be collected; get then returns null.
     */
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public ActivityTracker(SceneAdParams config) {
    }

    public static Activity getCurrent() {
        return current.get();
    }

    public static Activity current() {
        return getCurrent();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { current = new WeakReference<>(activity); }
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) { current = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    /**
     * Clears only when the destroyed activity is the tracked one; for example, if A is resumed
     * over B and B is destroyed, A stays current.
     */
    @Override public void onActivityDestroyed(Activity activity) { if (current.get() == activity) current = new WeakReference<>(null); }
}
