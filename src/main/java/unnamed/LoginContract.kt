/*
 * The view side of login: it receives tagged request results and login failure codes.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.HttpResult

interface LoginContract {
    interface View {
        fun onRequestResult(tag: String, result: HttpResult<*>)

        fun onLoginFailed(code: Int)
    }
}
