/*
 * Holds one render group's orientation, share flags, split-screen position, video counts and
 * layout identity; every field has a default, so construction needs no arguments.
 */
package com.cydelix.data

data class RenderGroupsDTO(
        val orientation: String? = null,

    /**
     * 是否包含共享流
     */
        val hasShare:Int = 0,

        val hasShareVideo:Int = 0,

    /**
     * 当前是第几个分屏
     */
        val screenIndex:Int = 0,

    /**
     * 分屏总数
     */
        val screenCount:Int = 0,

        val videoCount:Int = 0,

        val actualVideoCount:Int = 0,

        val layoutId: String? = null,

        val layoutVersion:Int = 0,

        val isLayoutLinked:Boolean = false
        )
