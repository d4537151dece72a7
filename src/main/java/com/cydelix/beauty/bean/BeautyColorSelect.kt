/*
 * Pairs a shown color with a platform color for one selectable option.
 */
package com.cydelix.beauty.bean

data class BeautyColorSelect(var type: Int, var showColor: Int, var platformColor: Int, var isSelected: Boolean = false) {
    companion object {
        const val COLOR_TOOL = 0
        const val COLOR_GREEN = 1
        const val COLOR_BLUE = 2
    }
}
