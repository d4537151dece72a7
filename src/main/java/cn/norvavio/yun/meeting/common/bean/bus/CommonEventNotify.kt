package cn.norvavio.yun.meeting.common.bean.bus

/** A failed socket request reported on the event bus, e.g. "start_record_fail" with the server's code and message. */
class CommonEventNotify {
    var event: String? = null
    var errorCode: Int = 0
    var errorMsg: String? = null

    override fun toString(): String {
        return "CommonEventNotify(event=$event, errorCode=$errorCode, errorMsg=$errorMsg)"
    }
}
