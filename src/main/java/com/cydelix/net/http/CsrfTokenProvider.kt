/*
 * Returns one process-wide CSRF token: taken from memory, else from private SharedPreferences,
 * else a new random UUID that is saved and cached.
 */
package com.cydelix.net.http

import android.content.Context

import androidx.core.content.edit

import java.util.UUID

/**
 * 缓存并复用 CSRF token。
 */
object CsrfTokenProvider {
    private const val PREF_NAME = "tang_sdk_security"
    private const val KEY_CSRF_VALUE = "csrf_value"

    @Volatile
    private var cachedValue: String? = null

    /**
     * 获取现有 token，若不存在则生成并持久化。内部使用双重检查，避免并发重复生成。
     *
     * @param context 安卓上下文，用于访问 SharedPreferences。
     */
    fun getOrCreate(context: Context): String {
        // Fast path without locking; the volatile field makes a value set by another thread
        // visible here.
        cachedValue?.let { return it }
        synchronized(this) {
            cachedValue?.let { return it }
            val sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val existing = sp.getString(KEY_CSRF_VALUE, null)
            // A blank stored value is treated as missing and replaced by a new one.
            if (!existing.isNullOrBlank()) {
                cachedValue = existing
                return existing
            }
            val newValue = UUID.randomUUID().toString()
            sp.edit {
                putString(KEY_CSRF_VALUE, newValue)
            }
            cachedValue = newValue
            return newValue
        }
    }
}
