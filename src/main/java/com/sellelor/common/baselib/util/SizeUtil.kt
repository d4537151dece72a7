/*
 * Converts between dp and px using the display density, adding 0.5 before truncating to round: at
 * density 1.5, 3 dp gives 5 px.
 */
package com.sellelor.common.baselib.util

object SizeUtil {

    fun dp2px(dp: Int): Int {
        return (dp * BaseContextHolder.getContext().resources.displayMetrics.density + 0.5f).toInt()
    }

    fun px2dp(px: Int): Int {
        return (px / BaseContextHolder.getContext().resources.displayMetrics.density + 0.5f).toInt()
    }
}
