package com.cydelix.interact.third.data

import java.io.Serializable

/**
 * <p>
 * 云厅互动中心推送给客户端的数据
 * </p>
 */
data class InteractionStartContent(
        /**
         * 互动uuid
         */
        val iteractid:String?,

        /**
         * 是否需要显示悬浮图标 0=否，1=是
         */
        val nofloatIcon: Int?,
        /**
         * 互动的URL
         */
        val url:String?,
        /**
         * 悬浮icon的URL
         */
        val floatWindowIconUrl: String?,
        /**
         * 悬浮窗的展示布局，包含了PC端的布局参数和移动端的布局参数
         */
        val mobileParam: MobileWindowSize? = null,
        val pcParam: WindowSize? = null,
        /**
         * 互动分类
         */
        val typeid:Int? = null,
        /**
         * 互动名称
         */
        val name:String? = null,
        /**
         * icon地址
         */
        val iconurl:String? = null

): Serializable
