package com.sellelor.cast.core.callback

/**
 * 投屏的异常文案错误
 */

enum class ProjectionState(val value: Int) {
    /**
     * Each value is a distinct Int from 200 to 208; reusing one would make two errors
     * indistinguishable.
     */
    CANCEL(200),
    ERROR_BOX_INFO(201),//通过大屏ID获取 会议ID 以及微享盒子的joinKey
    ERROR_MEETING_CHECK(202),//会议状态检查
    ERROR_JOIN_KEY(203),//通过微享盒子 加入会议的런callInvite的时候
    ERROR_BOX_CALL(204),//通过微享盒子 加入会议的런callInvite的时候
    ERROR_BOX_CALL_TIMEOUT(205),//通过微享盒子 加入会议的런callInvite的时候
    ERROR_MEETING_JOIN(206),//通过原有的 sdk方式 加入会议
    ERROR_PROJECTION(207),//投屏
    ERROR_INVALID_CODE(208),//无效的七位短号

}
