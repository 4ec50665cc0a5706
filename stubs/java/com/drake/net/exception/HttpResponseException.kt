// Stands in for Net (com.drake.net) 3.x: the exceptions thrown for an HTTP response.
package com.drake.net.exception

import okhttp3.Response
import java.io.IOException

/**
 * Each exception is an IOException that keeps the Response it came from; ResponseException adds an
 * optional tag.
 */
open class HttpResponseException(
    val response: Response,
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)

class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

class RequestParamsException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

class ServerResponseException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    val tag: Any? = null
) : HttpResponseException(response, message, cause)
