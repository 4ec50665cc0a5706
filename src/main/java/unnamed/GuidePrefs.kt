/*
 * Stores typed values in one SharedPreferences file as strings tagged with a type letter and a
 * colon, so an Int 5 is kept as "i:5". Each typed getter accepts only its own tag, so a key
 * written as one type reads back as the default under another; get decodes by whatever tag is
 * stored. Other objects are stored as their class name plus Gson JSON. Writes use apply and are
 * asynchronous, and the many alias functions forward to a few core ones.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson

object GuidePrefs {
    private val gson = Gson()
    /**
     * Fetched on every use from the application context that Utils holds.
     */
    private val prefs get() = Utils.getApp().getSharedPreferences("guide_prefs", Context.MODE_PRIVATE)

    private fun write(key: String, type: Char, value: String) = prefs.edit().putString(key, "$type:$value").apply()

    /**
     * Requires at least two characters, with the tag first and a colon second; anything else
     * counts as missing.
     */
    private fun read(key: String, type: Char): String? =
        prefs.getString(key, null)?.takeIf { it.length > 1 && it[0] == type && it[1] == ':' }?.substring(2)

    /**
     * toBoolean is true only for "true" in any letter case, so any other stored text reads as
     * false.
     */
    fun getBoolean(key: String, default: Boolean = false): Boolean = read(key, 'b')?.toBoolean() ?: default
    fun putBoolean(key: String, value: Boolean) = write(key, 'b', value.toString())
    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
    fun saveDataLocal(key: String, value: Boolean) = putBoolean(key, value)
    fun getBooleanDataLocal(key: String, default: Boolean = false) = getBoolean(key, default)
    fun isShown(key: String, default: Boolean = false) = getBoolean(key, default)
    fun setShown(key: String, value: Boolean) = putBoolean(key, value)
    fun isFlagSet(key: String) = getBoolean(key)
    fun setFlag(key: String, value: Boolean) = putBoolean(key, value)

    /**
     * A number that cannot be parsed falls back to the default.
     */
    fun getInt(key: String, default: Int = 0): Int = read(key, 'i')?.toIntOrNull() ?: default
    fun putInt(key: String, value: Int) = write(key, 'i', value.toString())
    fun readInt(key: String, default: Int = 0) = getInt(key, default)
    fun saveValueLocal(key: String, value: Any?) = put(key, value)

    fun getLong(key: String, default: Long = 0L): Long = read(key, 'l')?.toLongOrNull() ?: default
    fun putLong(key: String, value: Long) = write(key, 'l', value.toString())

    fun getString(key: String, default: String = ""): String = read(key, 's') ?: default
    /**
     * A null value removes the key instead of storing an empty string.
     */
    fun putString(key: String, value: String?) = if (value == null) remove(key) else write(key, 's', value)
    fun getSetting(key: String) = getString(key)
    fun putSetting(key: String, value: String?) = putString(key, value)
    fun getCachedString(key: String) = getString(key)

    /**
     * Returns null rather than an empty string when no path is stored, unlike getString.
     */
    fun getLocalPath(url: String?): String? = url?.let { read(it, 's') }
    fun setDownloadPath(url: String?, path: String?) { if (url != null) putString(url, path) }
    fun clearDownloadPath(url: String?) { if (url != null) remove(url) }

    fun put(key: String, value: Any?) {
        // Boolean, Int, Long and String get their own tags. Anything else, including a Float, is
        // stored in object form as "o:className\nJSON".
        when (value) {
            null -> remove(key)
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is String -> putString(key, value)
            else -> write(key, 'o', value.javaClass.name + "\n" + gson.toJson(value))
        }
    }

    fun get(key: String): Any? {
        val raw = prefs.getString(key, null) ?: return null
        // Values not in the tagged format, such as entries written by other code, read as null.
        if (raw.length < 2 || raw[1] != ':') return null
        val value = raw.substring(2)
        return when (raw[0]) {
            'b' -> value.toBoolean()
            'i' -> value.toIntOrNull()
            'l' -> value.toLongOrNull()
            's' -> value
            'o' -> try {
                // Splits at the first newline: the class name comes before it and the JSON after.
                // An unknown class or bad JSON gives null.
                gson.fromJson(value.substringAfter('\n'), Class.forName(value.substringBefore('\n')))
            } catch (e: Exception) {
                null
            }
            else -> null
        }
    }

    fun putObject(key: String, value: Any?) = put(key, value)
    fun getObject(key: String) = get(key)
    fun getCache(key: String) = get(key)

    /**
     * True for any stored entry, whether tagged or not.
     */
    fun contains(key: String) = prefs.contains(key)
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
