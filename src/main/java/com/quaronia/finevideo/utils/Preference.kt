/*
 * Stores typed values in a single app-wide SharedPreferences file and lets them be used as Kotlin
 * delegated properties. Property reads and writes go through getValue and setValue to readValue
 * and writeValue. These pick a typed getter or putter from the runtime type of the default or of
 * the new value. Any other type is turned into a string by Java object serialization plus URL
 * encoding. The companion holds the one shared prefs handle, so every instance and the key helpers
 * use the same file.
 */
package com.quaronia.finevideo.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.quaronia.finevideo.AppContext
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.reflect.KProperty
import unnamed.StringDecoder

class Preference<T>(val key: String, private val defaultValue: T) {

    companion object {

        private val prefsFileName = StringDecoder.decode("", "")
        /**
         * The file is opened on first use, so AppContext.getInstance() must already return a
         * context before any preference is touched.
         */
        private val prefs: SharedPreferences by lazy { AppContext.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE) }

        fun containsKey(key: String) = prefs.contains(key)

        fun getAll2(): Map<String, *> = prefs.all

        fun removeKey(key: String) = prefs.edit().remove(key).apply()

        fun clearAll() = prefs.edit().clear().apply()
    }

    /**
     * The type check is made on defaultValue, not on what is stored, so a Preference built with 0
     * always reads through getInt.
     */
    fun readValue(name: String, defaultValue: T): T = with(prefs) {
        @Suppress("UNCHECKED_CAST")
        val result: Any? = when (defaultValue) {
            is Long -> getLong(name, defaultValue)
            is String -> getString(name, defaultValue)!!
            is Int -> getInt(name, defaultValue)
            is Boolean -> getBoolean(name, defaultValue)
            is Float -> getFloat(name, defaultValue)
            else -> deserialize(getString(name, serialize(defaultValue))!!)
        }
        result as T
    }

    fun <A> deserialize(str: String): A {
        val dataStr = URLDecoder.decode(str, StringDecoder.decode("", ""))
        val data = dataStr.toByteArray(Charset.forName(StringDecoder.decode("", "")))
        val byteStream = ByteArrayInputStream(data)
        val ois = ObjectInputStream(byteStream)
        val obj = ois.readObject() as A

        ois.close()
        byteStream.close()
        return obj
    }

    /**
     * Writes obj with ObjectOutputStream, turns the bytes into a string and URL-encodes it so it
     * can be kept with putString; deserialize undoes these steps in reverse order.
     */
    fun <A> serialize(obj: A): String {
        val byteStream = ByteArrayOutputStream()
        val objectStream = ObjectOutputStream(byteStream)

        objectStream.writeObject(obj)

        val dataStr = byteStream.toString(StringDecoder.decode("", ""))
        val enString = URLEncoder.encode(dataStr, StringDecoder.decode("", ""))

        objectStream.close()
        byteStream.close()

        return enString
    }

    @SuppressLint("CommitPrefEdits")
    fun writeValue(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> putString(name, serialize(value))
        }.apply()
    }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return readValue(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = writeValue(key, value)
}
