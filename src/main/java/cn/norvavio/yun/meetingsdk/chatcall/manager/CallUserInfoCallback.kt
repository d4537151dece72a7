/*
 * Receives the outcome of a user info lookup: a failure signal, or a success carrying a user that
 * may be null.
 */
package cn.norvavio.yun.meetingsdk.chatcall.manager

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

/**
 *  description : 获取用户信息的回调
 */
interface CallUserInfoCallback {
    fun onFailed()
    fun onSucceed(userInfo: MeetingUserBean?)
}
