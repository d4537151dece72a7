/*
 * Generic bus message holding an event name, a payload of type D and an isSend flag.
 */
package cn.norvavio.yun.meeting.common.bean.bus

open class NotifyBeanBusExternal<D> @JvmOverloads constructor(event: String? = DEFAULT_EVENT) :
    BaseBeanBus() {


    // 是否主动发送
    var isSend = true


    //事件数据类型
    var event: String? = null

    // 该事件可携带的任意数据，由自己指定
    var data: D? = null

    override fun toString(): String {
        return "NotifyBeanBus(isSend=$isSend, event=$event, data=$data)"
    }

    /**
     * Runs after the field initializers, so event ends up as the constructor argument, not null.
     */
    init {
        this.event = event
    }

    companion object {
        const val DEFAULT_EVENT = ""
    }
}
