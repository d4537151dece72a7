/*
 * Groups display options for video and data views; by default the video border shows and name text
 * colour follows the skin.
 */
package com.cydelix.service.bean

import androidx.annotation.ColorRes

data class ViewConfiguration(
    /**
     * 显示视频白边，默认显示
     */
    val isVideoViewShowBorder: Boolean = true,

    /**
     * 设置文字显示颜色是否支持皮肤，默认支持
     */
    val isDataViewNameSupportSkin: Boolean = true,

    /**
     * 设置显示文字颜色,当 isDataViewNameSupportSkin 为false 时，需要自定义颜色
     */
    @ColorRes val dataViewNameColor: Int? = null
)
