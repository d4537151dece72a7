/*
 * Holds the mutable state of one filter-list row, either a title or a filter, with its selection
 * flags and float max, default and current values.
 */
package com.cydelix.beauty.bean

data class BeautyFilterUIData(
    var type: Int, //view 类型
    var id: String? = null, //filter id
    var platformId: String? = null, //filter platformId
    var title: String? = null,
    var imgPath: String? = null, // 图片
    var isSelected: Boolean = false, //是否选中
    var isLast: Boolean = false, //是否是最后一个
    var max: Float = 0f,
    var default: Float = 0f,
    var value: Float = 0f
) {
    companion object {
        /**
         * Values for type, marking a row as none, a title or a filter.
         */
        const val TYPE_NONE = 0
        const val TYPE_TITLE = 1
        const val TYPE_FILTER = 2
        const val FILTER_ORIGIN = "origin"
    }
}
