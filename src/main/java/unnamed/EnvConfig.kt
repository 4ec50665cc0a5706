package unnamed

/**
 * The backend's address. The base URL is the system property [BASE_URL], which the start command and the
 * tests set to the local stand-in server; without it requests fail and no host is called.
 */
object EnvConfig {

    const val BASE_URL = "finevideo.baseUrl"

    fun isTestEnv(): Boolean = ChannelConfig.isTestModeEnabled()

    fun getBaseUrl(): String = System.getProperty(BASE_URL).orEmpty()
}
