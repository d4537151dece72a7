package com.cydelix.interact.third.data

import java.io.Serializable

/**
 * <p>
 *     互动中心推送的布局参数
 * </p>
 */
data class MobileWindowSize(
        /**
         * 移动端横屏下布局参数
         */
        val horizontal: WindowSize?,
        /**
         * 移动端竖屏下布局参数
         */
        val vertical:WindowSize?
): Serializable
