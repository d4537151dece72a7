/*
 * Groups required audio and video decoration options with optional product-defined and
 * developer-defined layout lists.
 */
package com.cydelix.meeting.bizeditor.data

/**
 * Only the two layout lists may be null.
 */
data class ConfLayouts(
    val audioDecorationOptions: AudioDecorationOptions,
    val videoDecorationOptions: VideoDecorationOptions,

    /**
     * 产品定义的信息布局
     */
    val product: List<LayoutInfo>?,
    /**
     * 开发者自定义的信息布局
     */
    val custom: List<LayoutInfo>?,
)
