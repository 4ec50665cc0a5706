/*
 * Listener that receives each action's result and, separately, a signal when that action finishes
 * loading.
 */
package unnamed

import com.quaronia.finevideo.mvp.model.bean.IHttpResult

interface PresenterContract {

    interface LoadStateListener {
        fun onResult(action: String, result: IHttpResult<*>)
        fun onFinishLoad(action: String)
    }
}
