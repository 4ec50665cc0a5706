/*
 * OkHttp interceptor that proceeds with the request and returns the response unchanged. When the
 * URL contains user/login or user/register and the response carries set-cookie headers, it first
 * parses those headers and saves them to CookieStore under the URL and host.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class LoginCookieInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val proceed = chain.proceed(request)
        val url = request.url.toString()
        val host = request.url.host
        if ((url.contains("user/login") || url.contains("user/register")) && proceed.headers("set-cookie").isNotEmpty()) {
            val cookies = proceed.headers("set-cookie")
            CookieStore.saveCookies(url, host, CookieStore.parseCookies(cookies))
        }
        return proceed
    }
}
