package com.velberia.kim.core.utils

import android.content.Context

object KIMScreenUtil {
    /** A tablet: the screen's smallest width is 600dp or more. */
    @JvmStatic
    fun isPad(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600
}
