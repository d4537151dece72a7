/*
 * UI row state for one beauty setting; imgPath is an Int, not a path string.
 */
package com.cydelix.beauty.bean

data class BeautyBeautifyUIData(var id: String, var title: String?, var imgPath: Int = 0, var isSelected: Boolean = false,
                                var max: Float = 0f, var default: Float = 0f, var value: Float = 0f)
