package com.cydelix.barrage.util

import android.content.Context
import android.content.res.Configuration

object KeyboardHelper {
    /** The system navigation bar's height for the current orientation, 0 where the system has none. */
    @JvmStatic
    fun getNavigationBarHeightRoom(context: Context): Int {
        val res = context.resources
        val name = if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) "navigation_bar_height" else "navigation_bar_height_landscape"
        val id = res.getIdentifier(name, "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
