/*
 * Mutable state for background selection, green-screen mode, picked colour and tip count.
 */
package com.cydelix.beauty.bean

data class BeautyBackgroundStatus(
    var selectedId: String?,
    var enableGreen: Boolean,
    var greenScreenType: Int,
    var pickColor: String?,
    var tipCount: Int
)
