/*
 * Resumes a waiting coroutine with the sign-in config from a successful response and keeps the
 * GuidePrefs cache in step with it. Non-null data is stored before resuming, and a response
 * without data removes the cached entry.
 */
package unnamed

import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SignConfigCallback(
    private val continuation: Continuation<SignConfig?>
) : HttpResultCallback<HttpResult<SignConfig>>() {

    override fun onSuccess(result: HttpResult<SignConfig>) {
        val data = result.data
        if (data == null) {
            // The stale cache is cleared so that SignManager's helpers do not read an outdated
            // config after an empty reply.
            GuidePrefs.remove(StringDecoder.decode("", ""))
            continuation.resume(null)
        } else {
            GuidePrefs.put(StringDecoder.decode("", ""), data)
            continuation.resume(data)
        }
    }

}
