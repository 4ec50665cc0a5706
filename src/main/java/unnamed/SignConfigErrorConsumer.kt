/*
 * Serves as the error path for the config request. It treats the received value as a Throwable,
 * clears the cached config and resumes the coroutine with null.
 */
package unnamed

import com.quaronia.finevideo.module.sign.bean.SignConfig
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SignConfigErrorConsumer<T>(
    private val continuation: Continuation<SignConfig?>
) : Consumer<T> {

    override fun accept(t: T) {
        onError(t as Throwable)
    }

    fun onError(e: Throwable) {
        GuidePrefs.remove(StringDecoder.decode("", ""))
        continuation.resume(null)
    }
}
