/*
 * Carries a file-open failure's code, level, message and source channel, which defaults to "WSS",
 * on an empty-string payload.
 */
package cn.norvavio.yun.meeting.common.bean.bus

/**
 * 文件打开失败通知
 */
class FileOpenFailedNotify : NotifyBeanBus<String>("") {

    /** errorCode */
    var errorCode: Int = 0
        internal set

    /** level */
    var level: Int = 0
        internal set

    /** errorMsg */
    var errorMessage: String = ""
        internal set

    /** 来源通道，默认 WSS */
    var from: String = "WSS"
        internal set
}
