/*
 * Holds one layout record and sorts it by usage: 1 is a start layout, 2 is a middle layout, and 3
 * or null is a regular layout; realType reads the category type only for copies.
 */
package com.cydelix.meeting.bizeditor.data

/**
 * A copy has type 0 and a category whose isCustom is false. With type 0 and isCustom true,
 * realType returns 0; with a null category, it falls back to type.
 */
data class LayoutInfo(
    val id: Long = 0,
    val title: String?,
    var type: Int?,
    var default: Int?,
    val userId: Long?,
    val createdAt: Long?,
    val usage: Int?,
    var layoutCategory: LayoutCategory?,
    val sortNum: Int?,
    /** 缺省处理失败的布局  */
    var isHandleException: Boolean = false
) {
    /**
     * 如果是副本区分布局类型,使用真实的[layoutCategory.type]
     * 如果是自建布局，使用[type]
     */
    val realType: Int?
        get() = if (isCopyLayout()) layoutCategory?.type else type

    /**
     * 是否是副本（在不为自定义布局的情况下）
     */
    fun isCopyLayout() = type == 0 && layoutCategory?.isCustom == false

    /**
     * 中间布局
     */
    fun isMiddleLayout() = usage == 2

    /**
     * 常规布局
     */
    fun isRegularLayout() = usage == null || usage == 3

    /**
     * 入会布局
     */
    fun isStartLayout() = usage == 1
}
