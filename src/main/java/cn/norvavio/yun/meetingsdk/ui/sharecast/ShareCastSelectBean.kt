/*
 * Holds one share-cast selection request: meeting flags, link and access codes, and the target TV
 * device and room. deviceId and wpsUserId are read from MeetingSDKApp once, when the bean is
 * built.
 */
package cn.norvavio.yun.meetingsdk.ui.sharecast

import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp

class ShareCastSelectBean(
    var isQuit: Boolean,
    var inMeeting: Boolean,
    var linkId: String?,
    var accessCode: String?,
    var tvDeviceId: String?,
    var tvRoomId: Long,
) {
    var deviceId: String? = MeetingSDKApp.getInstance().deviceId
    var wpsUserId: String? = MeetingSDKApp.getInstance().wpsUserId

    override fun toString(): String {
        return "ShareCastSelectBean(inMeeting=$inMeeting, linkId=$linkId, accessCode=$accessCode, tvDeviceId=$tvDeviceId, tvRoomId=$tvRoomId, deviceId=$deviceId, wpsUserId=$wpsUserId)"
    }
}
