package cn.norvavio.yun.meetingbase.brimezo.xy

/** What the XY meeting engine plugin reports back; code 0 is success. */
interface XyMeetingCallback {
    fun initStatus(code: Int, errorCode: String?, msg: String?)
    fun joinStatus(code: Int, errorCode: String?, errorMsg: String?)
    fun loginStatus(code: Int, errorMsg: String?)
    fun reLogin()
}
