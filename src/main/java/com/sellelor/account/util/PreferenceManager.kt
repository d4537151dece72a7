/*
 * Wraps one private SharedPreferences file. The object's init block opens it from UserManager's
 * context when one exists, and callers can open another file through init. Until a file is opened,
 * pref stays null, so setters do nothing and getters return false, zero or an empty string.
 */
package com.sellelor.account.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.sellelor.account.UserManager

@Suppress("MemberVisibilityCanPrivate", "unused")
internal object PreferenceManager {

    private const val SP_NAME = "gnet_account"

    private var pref: SharedPreferences? = null

    init {
        UserManager.getContext()?.let { context ->
            init(context, SP_NAME)
        }
    }

    @SuppressLint("CommitPrefEdits")
    private fun updateValue(body: SharedPreferences.Editor.() -> SharedPreferences.Editor) {
        // apply updates memory at once but writes to disk in the background, so the value is
        // readable immediately but not yet persisted.
        pref?.let {
            it.edit()
                ?.body()
                ?.apply()
        }
    }

    /**
     * Calling this again replaces the file used by all later reads and writes.
     */
    fun init(context: Context, name: String) {
        pref = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    fun setBoolean(key: String, value: Boolean) = updateValue { putBoolean(key, value) }
    fun setInt(key: String, value: Int) = updateValue { putInt(key, value) }
    fun setLong(key: String, value: Long) = updateValue { putLong(key, value) }
    fun setString(key: String, value: String) = updateValue { putString(key, value) }

    fun getBoolean(key: String): Boolean = pref?.getBoolean(key, false) ?: false
    fun getInt(key: String): Int = pref?.getInt(key, 0) ?: 0
    fun getLong(key: String): Long = pref?.getLong(key, 0L) ?: 0L
    fun getString(key: String): String = pref?.getString(key, "") ?: ""

    fun getInt(key: String, defaultValue: Int): Int = pref?.getInt(key, defaultValue) ?: defaultValue
}
