/*
 * Root shape of the bundled beauty config JSON that Gson parses.
 */
package com.cydelix.beauty.bean

data class BeautyData(
    val virtual_bg: List<BeautyBackgroundGroup>,
    val beauty: BeautyBeautifyData,
    val VFX: BeautyEffectData
)
