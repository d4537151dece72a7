/*
 * Green and blue screen choices, each with a type and two ARGB colours.
 */
package com.cydelix.beauty.bean

enum class BeautyColorEnum(val type: Int, val showColor: Int, val platformColor: Int) {
    COLOR_GREEN(1, 0xFF23C07D.toInt(), 0xFF00FF00.toInt()),//绿幕
    COLOR_BLUE(2, 0xFF4F8BFF.toInt(), 0xFF0000FF.toInt())//蓝幕
}
