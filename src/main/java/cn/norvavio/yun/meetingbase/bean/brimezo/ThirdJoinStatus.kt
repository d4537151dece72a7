/*
 * Follows a meeting-join attempt from start to success, failure, retry or abandonment, plus the
 * SDK-not-ready case.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

// 封装事件
enum class ThirdJoinStatus {
    /**
     * 开始加入会议
     */
    JOIN_START,

    /**
     * 未初始化sdk成功
     */
    JOIN_NO_INIT,

    /**
     * 加入成功
     */
    JOIN_SUCCESS,

    /**
     * 加入失败
     */
    JOIN_FAILED,

    JOIN_RETRY,

    /**
     * 放弃加入会议
     */
    JOIN_ABANDON
    ;

}
