package cn.norvavio.yun.meeting.meetingscreenshare.iInterface

/** The screen-cast receiver's mirror events, as ScreenCastDataHelper turns them into ScreenCastStatusBus. */
interface ScreenCastCallback {
    fun onTXMirrorReportVideoInfo(ip: String?, name: String?, width: Int, height: Int): Int

    fun onTXMirrorStart(ip: String?, name: String?, deviceType: Int): Int

    fun onTXMirrorStop(ip: String?, name: String?): Int
}
