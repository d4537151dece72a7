package cn.norvavio.yun.meeting.common.bean.bus

/**
 * Carries a list of MeetingUserBean. The no-argument form uses an empty event name.
 */
open class MultiDeviceListBus : NotifyBeanBus<List<MeetingUserBean>> {
    constructor(busEvent: String) : super(busEvent)
    constructor() : this("")
}
