/*
 * Integer codes for which screen orientations a layout allows.
 */
package com.cydelix.data

object LayoutScreenOrientation {
    const val LANDSCAPE_ONLY = 1//仅横屏
    const val PORTRAIT_ONLY = 2//仅竖屏
    const val NO_LIMIT = 3//不限
}
