package com.sellelor.account.constants

/**@Description 通知设置
 */
enum class NotifyType(val code: Int) {
    /**
     * 通知设置打开
     */
    NOTIFY_ENABLED(1),

    /**
     * 通知设置关闭
     */
    NOTIFY_DISABLED(0),
}
