package cn.norvavio.yun.meetingsdk.ui.sharecast

import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult

/** Answer of a share-permission lookup: whether sharing is allowed, and the meeting info looked up. */
interface ICheckSharePermission {
    fun callBack(isPermission: Boolean, meetingInfo: SimpleMeetingInfoResult?)
}
