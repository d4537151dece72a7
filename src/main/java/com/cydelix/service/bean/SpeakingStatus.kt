package com.cydelix.service.bean

/**
 * 举手发言消息状态
 */
object SpeakingStatus {
    /**
     * 取消弹通知
     */
    val CANCEL_TIPS = 0L

    /**
     * 申请解除静音或关闭上课失败
     */
    val SELF_MUTE = 1L

    /**
     * 下课、交卷以及退出成功，再次弹出通知
     */
    val NOT_SELF_MUTE = 2L
    /**
     * 第一次主动上课请求之后，或者重新回到页面之后判断需要弹出消息
     */
    val SELF_UNMUTE_SPEAKING = 3L

}
