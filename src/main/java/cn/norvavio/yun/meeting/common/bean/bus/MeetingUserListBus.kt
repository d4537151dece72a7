/*
 * A notify bus whose payload is a mutable list of CombUser; an empty event name is the default.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class MeetingUserListBus : NotifyBeanBus<MutableList<CombUser>> {
    companion object {
        const val LIST_CREATE = "list.create"
    }


    constructor(busEvent: String) : super(busEvent)
    constructor() : this("")
}
