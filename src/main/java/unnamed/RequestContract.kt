/*
 * Callback that takes HTTP results keyed by request id, plus a message string.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface RequestContract {

    interface ResultCallback {
        fun showMessageIfValid(msg: String)
        fun onHttpResult(requestId: String, result: IHttpResult<*>)
    }
}
