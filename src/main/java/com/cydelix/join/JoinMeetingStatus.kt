/*
 * Pairs each meeting-join outcome with a numeric code and an English message: 0 marks success, and
 * the failures use 10001 through 10006.
 */
package com.cydelix.join

enum class JoinMeetingStatus(
    var code: Long,
    val exception: String
) {
    STATUS_SUCCEEDED(0L, "succeeded"),
    STATUS_NETWORK_CONNECT_FAILED(10001, "network connect failed"), //网络异常
    STATUS_NETWORK_RECONNECT_FAILED(10002, "network reconnect failed"), //网络重连
    STATUS_NETWORK_AUTH_FAILED(10003, "network auth failed"), //网络鉴权失败
    STATUS_GET_MEETING_INFO_FAILED(10004, "get meeting info failed"), //获取会议失败
    STATUS_GET_USER_INFO_FAILED(10005, "get user info failed"), //获取用户失败
    STATUS_CANCEL_MEETING(10006, "status cancel meeting"), //取消会议
}
