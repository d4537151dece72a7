/*
 * Wraps a private SharedPreferences file that init opens by name. The getters return false, 0, ""
 * or the given default when a key is missing or init has not run. Each setter writes one key
 * through updateValue and does nothing before init.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceHelper {

    private var pref: SharedPreferences? = null

    private fun updateValue(value: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // getter called right after a setter sees the new value.
        pref?.edit()?.value()?.apply()
    }

    fun getBoolean(key: String): Boolean {
        return pref?.getBoolean(key, false) ?: false
    }

    fun getInt(key: String): Int {
        return pref?.getInt(key, 0) ?: 0
    }

    fun getLong(key: String): Long {
        return pref?.getLong(key, 0) ?: 0
    }

    fun getString(key: String): String {
        return pref?.getString(key, "") ?: ""
    }

    fun init(context: Context, name: String) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun putValues(action: () -> Unit) {
        val editor = pref?.edit()
        action.invoke()
        editor?.apply()
    }

    fun setBoolean(key: String, value: Boolean) {
        updateValue { putBoolean(key, value) }
    }

    fun setInt(key: String, value: Int) {
        updateValue { putInt(key, value) }
    }

    fun setLong(key: String, value: Long) {
        updateValue { putLong(key, value) }
    }

    fun setString(key: String, value: String) {
        updateValue { putString(key, value) }
    }

    fun getInt(key: String, default: Int): Int {
        return pref?.getInt(key, default) ?: default
    }
}
