package com.cydelix.service.bean

/**
 * 直播状态常量
 */
object LiveStatus {
    /**
     * 异常
     */
    const val EXCEPTION = -1L
    /**
     * 初始状态
     */
    const val NONE = 0L
    /**
     * 开始推流
     */
    const val START = 1L
    /**
     * 切换布局
     */
    const val CHANGE_LAYOUT = 2L
    /**
     * 查询直播消息
     */
    const val QUERY = 3L
    /**
     * 结束推流
     */
    const val STOP = 4L
    /**
     * 暂停推流
     */
    const val PAUSE = 5L
    /**
     * 恢复推流
     */
    const val RESUME = 6L
}
