/*
 * Carries meeting socket lifecycle events over the bus: the companion names open, message, close
 * and failure events, and the serializable Data payload holds whichever of message, close code and
 * reason, or failure reason applies.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

class SocketEventBus(event: String? = "") : NotifyBeanBus<SocketEventBus.Data>(event) {
    class Data : Serializable {
        var message: String? = ""
            internal set
        /**
         * -1 means no close code was set; the string fields default to empty but also accept null.
         */
        var closeCode = -1
            internal set
        var closeReason: String? = ""
            internal set
        var failReason: String? = ""
            internal set
        override fun toString(): String {
            return "Data(message=$message, closeCode=$closeCode, closeReason=$closeReason, failReason=$failReason)"
        }
    }

    companion object {
        /**
         * 会议的socket打开了
         */
        const val BASE_SOCKET_OPEN = "base_socket_open"

        /**
         * socket接收到消息
         */
        const val BASE_SOCKET_MSG = "base_socket_msg"

        /**
         * 会议的socket关闭了
         */
        const val BASE_SOCKET_CLOSE = "base_socket_close"

        /**
         * 会议的socket失败了
         */
        const val BASE_SOCKET_FAIL = "base_socket_fail"
    }
}
