package unnamed

object CookieStore {
    /**
     * Keeps only the name=value part of each cookie: ["a=1; Path=/", "b=2"] becomes "a=1;b=2".
     */
    fun parseCookies(cookies: List<String>): String = cookies.joinToString(";") { it.substringBefore(';') }

    /**
     * Stores the same cookie string under both the url key and the host key.
     */
    fun saveCookies(url: String, host: String, cookies: String) {
        GuidePrefs.putString(url, cookies)
        GuidePrefs.putString(host, cookies)
    }
}
