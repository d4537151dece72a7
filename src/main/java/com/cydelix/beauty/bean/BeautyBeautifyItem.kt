/*
 * One beauty setting, with default, max and min kept as strings; the companion constants list the
 * known ids.
 */
package com.cydelix.beauty.bean

data class BeautyBeautifyItem(val id: String, val default: String, val max: String, val min: String) {
    companion object {
        const val ID_LIGHT = "light"
        const val ID_FACE = "face"
        const val ID_SKIN = "skin"
        const val ID_EYE = "eye"
    }
}
