/*
 * Bus notice for a toast, with level 0, a message, and a source defaulting to WSS.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class ShowToastNotify : NotifyBeanBus<String>("") {
    /**
     * showToast级别
     */
    var level = 0
        internal set

    /**
     * showToast消息内容
     */
    var message: String = ""
        internal set

    /**
     * 数据来源
     */
    var from: String = "WSS"
        internal set
}
