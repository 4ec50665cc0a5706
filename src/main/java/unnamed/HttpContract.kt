/*
 * Callback contract for API calls: either a result tagged with a request type, or an error
 * message.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface HttpContract {

    interface ApiResultListener {
        fun onResult(type: Int, response: IHttpResult<*>)
        fun onError(msg: String)
    }
}
