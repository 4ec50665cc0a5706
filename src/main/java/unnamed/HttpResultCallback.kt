package unnamed

/**
 * Receives the parsed answer of a RetrofitHelper request, on the main thread. T is the whole envelope
 * (HttpResult<X> or HttpResultList<X>); RetrofitHelper parses the body into it.
 */
abstract class HttpResultCallback<T> {

    abstract fun onSuccess(result: T)
}
