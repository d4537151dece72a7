package com.velberia.kim.core.utils

import android.content.Context
import android.content.SharedPreferences

/** The KIM core's preference files, one a name (per logged-in user), private to the app. */
object KIMSharedPreferences {
    @JvmStatic
    fun getInstance(name: String): SharedPreferences =
        KIMAppRuntime.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
}
