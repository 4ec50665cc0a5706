/*
 * View callbacks for HTTP results; the error and refresh-finished hooks default to doing nothing.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

interface VideoMakeCompletedContract {

    interface View {
        fun onHttpResult(requestCode: Int, result: HttpResult<*>)
        fun onHttpError(message: String) {}
        fun onRefreshFinished() {}
    }
}
