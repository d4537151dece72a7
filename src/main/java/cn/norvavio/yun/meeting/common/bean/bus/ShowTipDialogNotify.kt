/*
 * Bus notice for a tip dialog: title and message, empty event name.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class ShowTipDialogNotify : NotifyBeanBus<String>("") {
    /**
     * 弹窗标题
     */
    var title: String = ""
        internal set

    /**
     * 弹窗消息内容
     */
    var message: String = ""
        internal set
}
