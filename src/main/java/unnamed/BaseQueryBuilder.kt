/*
 * Base for query builders. Each subclass adds typed parameters, and builder() exposes the single
 * HttpUrl.Builder held by each instance so the caller can finish and build the URL.
 */
package unnamed

import okhttp3.HttpUrl

abstract class BaseQueryBuilder {
    private val urlBuilder = HttpUrl.Builder()

    fun builder(): HttpUrl.Builder = urlBuilder

    abstract fun addBooleanQueryParameter(name: String, value: Boolean?)
    abstract fun addQueryParameter(name: String, value: String?, encoded: Boolean)
    abstract fun addNumberQueryParameter(name: String, value: Number?)
    abstract fun addStringQueryParameter(name: String, value: String?)
}
