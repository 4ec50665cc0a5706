package unnamed

/** Where the ad SDK's page hooks (agreement, home, logout, channel) are registered. */
object ActivityHooks {

    interface Callback {
        fun canInit(): Boolean
        fun showAgreement()
        fun hideAgreement()
        fun openHome()
        fun onIdle()
        fun channel(): String
        val versionName: String
        val isDebug: Boolean
        fun logout()
    }

    var callback: Callback? = null
        private set

    fun register(callback: Callback) {
        this.callback = callback
    }
}
