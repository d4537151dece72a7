/*
 * Invited user keyed by a third-party id; only that id takes part in data-class equality and
 * hashing.
 */
package cn.norvavio.yun.meetingbase.brimezo.call

data class InviteUserBean(
    var thirdUserId: String //邀请的第三方id
) {
    var callType: Int = 0
    var phoneNum: String? = null
    var userName: String? = null //姓名
    var userPicUrl: String? = null
    var userType: Int = 0
    var wpsUserId: String? = null
    var state = -1//被邀请者呼叫状态
}
