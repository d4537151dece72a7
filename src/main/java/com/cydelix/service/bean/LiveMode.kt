package com.cydelix.service.bean

/**
 * Class description: 直播模式的常量
 */
object LiveMode {
    /**
     * 未设置状态
     */
    const val NONE = -1
    /**
     * 正常模式
     */
    const val NORMAL = 0
    /**
     * Test mode, distinct from both NONE (unset) and NORMAL.
     */
    const val TEST = 1
}
