package cn.norvavio.yun.meeting.common.bean.bus

/**
 * Posted on the event bus to add ([isAdd]) or remove an application pop of [type]; [id] is the
 * apply record, [isAgain] marks a repeated application.
 */
class ApplyPopNotify(
    var type: ApplyPopType = ApplyPopType.ENTER_MEETING,
    var isAdd: Boolean = true,
    var isAgain: Boolean = false,
    var id: String? = null,
    var content: String? = null
)
