package cn.norvavio.yun.meetingbase.brimezo.xy

/** Commands into the XY meeting engine plugin. */
interface XyMeetingControl {
    fun login(account: String?, name: String?)
}
