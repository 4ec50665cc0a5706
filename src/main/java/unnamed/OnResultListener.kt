/*
 * Callback for tagged request results and keyed config results. Handling the ods event is
 * optional, because its default does nothing.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface OnResultListener {

    interface ResultCallback {
        fun onResult(tag: String, result: IHttpResult<*>)
        fun onConfigResult(key: String, type: String, result: HttpResult<*>)
        fun onOdsEvent(event: String) {}
    }
}
