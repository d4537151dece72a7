/*
 * Holds one gesture effect as three non-null strings: an id, a platform id and a cover.
 */
package com.cydelix.beauty.bean

/**
 * description:手势数据对象
 **/
data class BeautyEffectGesture(val id: String, val platformId: String, val cover: String) {
    companion object {
        //愛心
        const val ID_HEART = "heart"

        //点赞
        const val ID_LIKE = "like"
    }
}
