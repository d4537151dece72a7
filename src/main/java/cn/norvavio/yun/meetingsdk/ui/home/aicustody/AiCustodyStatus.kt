/*
 * Defines the three AI custody status codes, with helpers that check them, tell whether custody
 * has started, and map them to report strings.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

/**
 * 首页 AI 托管状态
 *
 * - 0：空闲
 * - 1：托管待发起
 * - 2：托管进行中
 */
object AiCustodyStatus {

    const val IDLE = 0
    const val WAITING = 1
    const val ACTIVE = 2

    @JvmStatic
    fun isValid(status: Int): Boolean =
        status == IDLE || status == WAITING || status == ACTIVE

    /**
     * True for WAITING or ACTIVE, and false for IDLE or any unknown value.
     */
    @JvmStatic
    fun isStarted(status: Int): Boolean =
        status == WAITING || status == ACTIVE

    /**
     * 上报使用的状态值，未知状态按空闲处理。
     */
    @JvmStatic
    fun reportValue(status: Int): String =
        when (status) {
            WAITING -> "waiting"
            ACTIVE -> "active"
            else -> "idle"
        }
}
