package cn.norvavio.yun.meetingbase.brimezo.call

/**
 * 主叫页面需要用到的model
 */
data class CallInfo(
    var userName: String? = null, // 用户昵称
    var userPicUrl: String? = null, // 主叫方头像
    var accessCode: String? = null, // 会议码
    var callBgURL: String? = null, // 拨打电话的背景图
    var companyName: String? = null, // 用户所在单位
    var wpsUserId: String? = null, // 用户id
    var meetingRoomId: Long = 0,
    var companyId: String? = null
)
