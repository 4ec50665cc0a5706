/*
 * Callback interface that receives one File result, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.File;

/**
 * 文件结果回调，在主线程调用
 */
public interface FileCallback {
    @UiThread
    void onFile(@Nullable File file);
}
