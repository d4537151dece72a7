/*
 * An open notify bus whose payload is a mutable list of MeetingUserBean.
 */
package cn.norvavio.yun.meeting.common.bean.bus

open class MultiDeviceListBus : NotifyBeanBus<MutableList<MeetingUserBean>> {
    constructor(busEvent: String) : super(busEvent)
    constructor() : this("")
}
