package com.norvavio.woa.sdk.push.preference

import android.content.Context

/** The push settings, kept in the app's "push_preference" shared preferences. */
object PushPreferenceStore {
    private const val NAME = "push_preference"

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
}
