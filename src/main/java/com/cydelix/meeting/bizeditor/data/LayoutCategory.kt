package com.cydelix.meeting.bizeditor.data

/**
 * @property isCustom 是否为自定义布局
 *
 * @property type 服务器定义的布局类型
 *
 */
data class LayoutCategory(
        val isCustom: Boolean,
        val type: Int?
)
