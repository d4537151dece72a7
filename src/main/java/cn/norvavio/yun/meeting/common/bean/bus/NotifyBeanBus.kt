/*
 * A generic event with a typed payload and an optional event name. Setters are internal, so only
 * this module fills them; isSend starts true.
 */
package cn.norvavio.yun.meeting.common.bean.bus

open class NotifyBeanBus<D>(
        event: String? = DEFAULT_EVENT,
) : BaseBeanBus() {
    var data: D? = null
        internal set

    //是否发送
    internal var isSend: Boolean = true

    //事件信息
    var event: String? = event
        internal set

    override fun toString(): String {
        return "NotifyBeanBus(isSend=$isSend, event=$event, data=$data)"
    }

    companion object {
        const val DEFAULT_EVENT = ""
    }
}
