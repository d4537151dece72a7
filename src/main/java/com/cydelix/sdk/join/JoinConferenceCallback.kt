package com.cydelix.sdk.join

/**
 * 会议加入回调接口, 用于接收加入会议的结果
 */
interface JoinConferenceCallback {
    /**
     * 加入会议成功回调
     */
    fun onJoinSuccess()

    /**
     * 加入会议失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    fun onJoinFailed(code: Int, msg: String)
}
