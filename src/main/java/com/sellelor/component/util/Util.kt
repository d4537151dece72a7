/*
 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5.
 */
package com.sellelor.component.util

import android.content.Context

object Util {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
