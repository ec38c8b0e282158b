// Stands for MMKV (com.tencent:mmkv), whose served AAR only carries Android native code that cannot
// load here. Only the members the app uses; each store id keeps its values in SharedPreferences of
// that name.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {
    fun encode(key: String, value: String?) = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: Int) = prefs.edit().putInt(key, value).commit()
    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeBool(key: String) = prefs.getBoolean(key, false)
    fun decodeInt(key: String) = prefs.getInt(key, 0)
    fun allKeys(): Array<String>? = prefs.all.keys.toTypedArray()
    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).commit()
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private var context: Context? = null

        /**
         * Only keeps the application context; mmkvWithID then ignores its mode and gives null
         * before this call, where MMKV throws IllegalStateException.
         */
        fun initialize(ctx: Context) {
            context = ctx.applicationContext
        }

        /** Null before [initialize]. */
        fun mmkvWithID(id: String, mode: Int): MMKV? =
            context?.let { MMKV(it.getSharedPreferences(id, Context.MODE_PRIVATE)) }
    }
}
