/*
 * Supplies one random device id per install. It is generated once as a UUID, stored in private
 * preferences, and cached in memory so later calls skip the preferences read.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.Utils
import java.util.UUID

object DeviceIdHelper {
    private var deviceId: String? = null

    @JvmStatic
    fun init(application: Application?) {
        getDeviceId(application)
    }

    @JvmStatic
    fun getDeviceId(context: Context? = null): String {
        deviceId?.let { return it }
        // With no context, the application context from Utils is used.
        val prefs = (context ?: Utils.getApp()).getSharedPreferences("device_id", Context.MODE_PRIVATE)
        // A new id is generated only when none is stored yet. apply writes it asynchronously, but
        // the in-memory copy holds it straight away.
        val id = prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
        deviceId = id
        return id
    }

    @JvmStatic fun getPhoneId() = getDeviceId()
    /**
     * Always returns an empty string.
     */
    @JvmStatic fun getIdentifier() = ""
    /**
     * Joins the manufacturer, model and API level, separated by spaces.
     */
    @JvmStatic fun getDeviceInfo(context: Context?) = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.SDK_INT}"
}

typealias DeviceUtils = DeviceIdHelper
typealias PhoneIdHelper = DeviceIdHelper
typealias UserDeviceInfo = DeviceIdHelper
typealias IdentifierHolder = DeviceIdHelper
