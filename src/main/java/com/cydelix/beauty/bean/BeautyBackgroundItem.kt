/*
 * A selectable background with a cover image; ID_BLUR is the blur entry's id.
 */
package com.cydelix.beauty.bean

data class BeautyBackgroundItem(
    val id: String,
    val platformId: String,
    val cover: String,
) {
    companion object {
        const val ID_BLUR = "blur"
    }
}
