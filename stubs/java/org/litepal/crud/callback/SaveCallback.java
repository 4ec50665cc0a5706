// Stands in for LitePal: the callback of an asynchronous save.
package org.litepal.crud.callback;

public interface SaveCallback {
    void onFinish(boolean success);
}
