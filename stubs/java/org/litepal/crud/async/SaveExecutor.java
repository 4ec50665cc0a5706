// Stands in for LitePal: the handle of an asynchronous save, reporting its result on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private SaveCallback callback;
    private Boolean result;

    public synchronized void listen(SaveCallback callback) {
        this.callback = callback;
        deliver();
    }

    public synchronized void finish(boolean success) {
        result = success;
        deliver();
    }

    private void deliver() {
        if (callback == null || result == null) return;
        SaveCallback cb = callback;
        boolean success = result;
        callback = null;
        new Handler(Looper.getMainLooper()).post(() -> cb.onFinish(success));
    }
}
