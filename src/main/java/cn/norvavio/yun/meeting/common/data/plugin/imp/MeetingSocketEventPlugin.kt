/*
 * Turns the four base socket callbacks (open, message, failure and close) into SocketEventBus
 * objects and passes each one to DataEngine.dataHelper.setSocketEvent. Each bus is tagged with one
 * of the string event names in the companion object. A message or failure also carries a Data
 * payload. The plugin registers itself as a singleton through MAutoService. Its one adapter is
 * created with the plugin and handed out by getMSBaseCallBack, so every caller gets the same
 * callback object.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter

import com.dalralia.annotation.MAutoService

@MAutoService(
    key = "MSEventPlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
class MeetingSocketEventPlugin :
    DataPluginBase() {
    private val meetingSocketBaseCallBack = object : MSBaseCallBackAdapter() {
        override fun onSocketMessage(message: String?) {
            // A null message is dropped without emitting any event, so a base_socket_msg event
            // always carries a non-null message.
            if (message == null) {
                return
            }
            val bus = SocketEventBus()
            bus.event = BASE_SOCKET_MSG
            val data = SocketEventBus.Data()
            data.message = message
            bus.data = data
            DataEngine.dataHelper.setSocketEvent(bus)
        }

        override fun onSocketFailure(reason: String?) {
            val bus = SocketEventBus()
            bus.event = BASE_SOCKET_FAIL
            // Data is created here unless the constructor already supplied one; the reason is
            // stored as given, so a failure event can carry a null failReason.
            val data = bus.data ?: SocketEventBus.Data()
            bus.data = data
            bus.data?.failReason = reason
            DataEngine.dataHelper.setSocketEvent(bus)
        }

        override fun onSocketClosed(code: Int, reason: String?) {
            val bus = SocketEventBus()
            bus.event = BASE_SOCKET_CLOSE
            // The close code and the reason go into the same Data object, and only the reason may
            // be null.
            val data = bus.data ?: SocketEventBus.Data()
            bus.data = data
            bus.data?.closeCode = code
            bus.data?.closeReason = reason
            DataEngine.dataHelper.setSocketEvent(bus)
        }

        override fun onSocketOpen() {
            // An open event carries no payload, so the event name is passed straight to the
            // constructor.
            val bus = SocketEventBus(BASE_SOCKET_OPEN)
            DataEngine.dataHelper.setSocketEvent(bus)
        }
    }

    override fun getMSBaseCallBack(): MSBaseCallBackAdapter? {
        return meetingSocketBaseCallBack
    }

    /**
     * These names are the only way to tell the four socket states apart in the single event stream
     * that setSocketEvent receives.
     */
    companion object {
        private const val BASE_SOCKET_OPEN = "base_socket_open"
        private const val BASE_SOCKET_MSG = "base_socket_msg"
        private const val BASE_SOCKET_FAIL = "base_socket_fail"
        private const val BASE_SOCKET_CLOSE = "base_socket_close"
    }
}
