/*
 * Bridges a successful reward response into a suspended coroutine: it resumes the continuation
 * with the payload's money value, or with null when the response carries no data.
 */
package unnamed

import com.quaronia.finevideo.module.sign.bean.SignReward
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class RewardCallback(
    private val continuation: Continuation<String?>
) : HttpResultCallback<HttpResult<SignReward>>() {

    override fun onSuccess(result: HttpResult<SignReward>) {
        val data = result.data
        if (data == null) {
            continuation.resume(null)
        } else {
            continuation.resume(data.money)
        }
    }

}
