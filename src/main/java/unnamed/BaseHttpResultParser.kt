/*
 * Turns an HTTP response into a typed result. The shared HttpResultParser.parseResponse runs
 * first, and only if it throws ConvertException does the status code decide. A 2xx body is read as
 * a JSON envelope: its code field, compared as a string with successCode, chooses between the
 * subclass's parseBody and a ResponseException carrying the message field. A 4xx status raises a
 * request exception, 500 and above a server exception, and anything else a new ConvertException. A
 * 2xx response with no body yields null.
 */
package unnamed

import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.exception.RequestParamsException
import com.drake.net.exception.ResponseException
import com.drake.net.exception.ServerResponseException
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class BaseHttpResultParser(
    val successCode: String = "0",
    val codeKey: String = "code",
    val messageKey: String = "msg"
) : HttpResultParser {

    @Throws(IOException::class, JSONException::class)
    abstract fun <R> String.parseBody(succeed: Type): R?

    @Throws(IOException::class, JSONException::class)
    override fun <R> parseResponse(succeed: Type, response: Response): R? {
        var result: Any?
        try {
            result = HttpResultParser.parseResponse<R>(succeed, response)
        } catch (ce: ConvertException) {
            result = response.code.let { code ->
                when (code) {
                    in 200..299 -> response.body?.string()?.let { body ->
                        try {
                            JSONObject(body).let {
                                // A missing code key or a non-JSON body throws JSONException, and
                                // the catch below then parses the whole body anyway.
                                val s = it.getString(codeKey)
                                if (s == successCode) {
                                    body.parseBody<R>(succeed)
                                } else {
                                    // ResponseException is not a JSONException, so it leaves the
                                    // catch below.
                                    throw ResponseException(
                                        response, it.optString(
                                            messageKey,
                                            NetConfig.app.getString(com.drake.net.R.string.no_error_message)
                                        ), null, s
                                    )
                                }
                            }
                        } catch (e: JSONException) {
                            body.parseBody<R>(succeed)
                        }
                    }
                    in 400..499 -> {
                        throw RequestParamsException(response, code.toString())
                    }
                    in 500..Int.MAX_VALUE -> throw ServerResponseException(
                        response,
                        code.toString()
                    )
                    else -> throw ConvertException(response)
                }
            }
        }
        return result as R?
    }
}
