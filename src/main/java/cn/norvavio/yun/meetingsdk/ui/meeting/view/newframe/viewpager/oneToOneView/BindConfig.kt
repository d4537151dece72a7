package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.oneToOneView

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode

/**
 * How a [MeetingUserBigView] binds its member: corner radius (negative leaves the corners as they
 * are), whether the role badges and network status show, the render mode (null picks it from the
 * frame's orientation), the stream pulled (null pulls the big one), and the rotate, zoom and
 * exit-fullscreen controls.
 */
class BindConfig(
    var roundCorner: Int = -1,
    var roleShow: Boolean = true,
    var netStatusShow: Boolean = true,
    var renderMode: KSRTCRenderMode? = null,
    var streamType: KSRTCPullStreamParam.StreamType? = null
) {
    var isCanRotate: Boolean = false
    var isZoom: Boolean = false
    var isShowExitFull: Boolean = false
}
