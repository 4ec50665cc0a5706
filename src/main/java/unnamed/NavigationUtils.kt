package unnamed

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object NavigationUtils {
    /** Opens the page registered under the ARouter path. */
    fun navigate(path: String, context: Context?) {
        ARouter.getInstance().build(path).navigation(context)
    }
}
