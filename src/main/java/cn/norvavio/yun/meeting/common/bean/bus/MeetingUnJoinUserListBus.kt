/*
 * Bus carrying a mutable list of MeetingUnjoinedUser under the given event; the no-arg constructor
 * uses an empty event.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class MeetingUnJoinUserListBus(busEvent: String) : NotifyBeanBus<MutableList<MeetingUnjoinedUser>>(busEvent) {
    constructor(): this("")
}
