package com.sellelor.interaction.model

/**
 *  Description :三方互动
 *  1.isFloatWindow : 是否显示浮窗
 *  2.responseUrl : 点击请求链接
 *  3.floatWindowIconUrl : 浮窗图片URL
 *  4.expandData : 扩展数据
 *
 */
data class ThirdInteraction(
    val uuid: String?, //唯一标记UUID
    var isFloatWindow: Boolean?, //是否显示浮窗
    val responseUrl: String?, //点击请求链接
    val floatWindowIconUrl: String?, //浮窗图片URL
    val expandData: String?,//扩展数据

) : IInteractionData
