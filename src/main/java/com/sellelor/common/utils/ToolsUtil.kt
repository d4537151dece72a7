/*
 * Debounces clicks with one shared timestamp, so the window spans every caller.
 */
package com.sellelor.common.utils

object ToolsUtil {
    private var lastClickTime: Long = 0
    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        // A tap 499 ms after the last accepted one returns true and does not move the timestamp.
        // At 500 ms the tap is accepted and becomes the new reference.
        return if (time - lastClickTime < 500) {
            true
        } else {
            lastClickTime = time
            false
        }
    }

}
