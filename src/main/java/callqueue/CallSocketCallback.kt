/*
 * Turns the meeting socket's three callback groups (connection state, server pushes and request
 * responses) into objects posted on the event bus, each tagged with an event string. The socket
 * layer gets each group through the getter methods, which always return the same instances.
 * wssConnectSuccess stores the connection data, and notifyUserLeave later compares the leaving
 * user against its user_id. As a result, leave events are posted only after a successful connect,
 * and only for the current user.
 */
package callqueue

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meeting.common.bean.server.chatcall.RemoteAcceptCallNotify
import cn.norvavio.yun.meeting.common.constant.Constant
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallNotifyBean
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallSocketEventBus
import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * Socket连接回调分发器；
 * - 将各类回调封装为事件，通过事件总线发出
 */
class CallSocketCallback : MeetingSocketCallBackAdapter() {

    /**
     * Null until wssConnectSuccess runs, and set back to null if a success arrives without data.
     */
    private var connectData: ResponseWssConnectSuccess.DataBean? = null
    fun setConnectData(connectData: ResponseWssConnectSuccess.DataBean?) {
        this.connectData = connectData
    }

    private val baseCallback = object : MSBaseCallBackAdapter() {
        override fun onSocketClosed(code: Int, reason: String?) {
            LogUtil.i("CallSMCallback", "onSocketClosed()")
            EventBusHelper.getDefault().post(CallSocketEventBus().apply {
                event = "base_socket_close"
                // Creates a Data only when the new event has none, so the close code and reason
                // always have somewhere to go.
                data = data ?: CallSocketEventBus.Data()
                data?.closeCode = code
                data?.closeReason = reason
            })
        }

        override fun onSocketFailure(reason: String?) {
            LogUtil.i("CallSMCallback", "onSocketFailure()")
            EventBusHelper.getDefault().post(CallSocketEventBus().apply {
                event = "base_socket_fail"
                data = data ?: CallSocketEventBus.Data()
                data?.failReason = reason
            })
        }

        override fun onSocketMessage(message: String?) {
            // Null messages are dropped without posting anything.
            message?.let {
                EventBusHelper.getDefault().post(CallSocketEventBus().apply {
                    event = "base_socket_msg"
                    data = CallSocketEventBus.Data()
                    data?.message = message
                })
            }
        }

        override fun onSocketOpen() {
            LogUtil.i("CallSMCallback", "onSocketOpen()")
            // The open event carries only its name and no data.
            EventBusHelper.getDefault().post(CallSocketEventBus("base_socket_open"))
        }
    }

    private val notifyCallback = object : MSNotifyCallBackAdapter() {
        override fun notifyMeetingClose(notify: NotificationMeetingClose?) {
            LogUtil.i("CallSMCallback", "notification  notifyMeetingClose")
            // A missing notification or close scene becomes 0, which is then paired with
            // Constant's text for that scene.
            val closeScene = notify?.data?.closeScene ?: 0
            EventBusHelper.getDefault().post(CallNotifyBean<IdName>("chat.call.over").apply {
                data = IdName(closeScene , Constant.getCloseSceneTxt(closeScene))
            })
        }

        override fun notifyUserJoinAllow(notify: RemoteAcceptCallNotify?) {
            // Posts whatever the notify contains, and the payload is always true.
            super.notifyUserJoinAllow(notify)
            LogUtil.i("CallSMCallback", "notifyUserJoinAllow()")
            EventBusHelper.getDefault().post(CallNotifyBean<Boolean>("chat.call.accept").apply {
                data = true
            })
        }

        override fun notifyUserLeave(notificationCommon: NotificationCommon?) {
            LogUtil.i("CallSMCallback", "notification  notifyUserLeave")
            notificationCommon?.let { common ->
                val user_id = common.map["user_id"] as? String ?: ""
                val reason : Int = CommonUtil.parseInt(common.map["reason"],-1)
                // TextUtils.equals never matches an empty or real id against a null connectData,
                // so nothing is posted before a connect succeeds.
                if (TextUtils.equals(user_id , connectData?.user_id)) {
                    EventBusHelper.getDefault().post(CallNotifyBean<Int>("meeting.user.leave").apply {
                        data = reason
                    })
                }
            }
        }

    }

    private val responseCallback = object : MSResponseCallBackAdapter(null) {
        override fun onConnectError(response: ErrorResponse?) {
            LogUtil.i("CallSMCallback", "onConnectError()")
            EventBusHelper.getDefault().post(CallNotifyBean<Int>("wss.connect.error").apply {
                // A null response is reported as error code -1.
                data = response?.errorCode ?: -1
            })
        }

        override fun userGroupChatAccept(response: BaseResponseMessage?) {
            super.userGroupChatAccept(response)
            LogUtil.d("CallSMCallback", "agree group chat call")
            EventBusHelper.getDefault().post(CallNotifyBean<Boolean>("group.chat.call.accept").apply {
                // The payload is true only when errorCode is 0; a null response gives false.
                data = response?.errorCode == 0
            })
        }

        override fun userGroupChatRefuse(response: BaseResponseMessage?) {
            super.userGroupChatRefuse(response)
            LogUtil.d("CallSMCallback", "refuse group chat call")
            EventBusHelper.getDefault().post(CallNotifyBean<Boolean>("group.chat.call.refuse").apply {
                // Same rule as acceptance: true only for errorCode 0.
                data = response?.errorCode == 0
            })
        }

        override fun userSingleChatAgree(response: BaseResponseMessage?) {
            super.userSingleChatAgree(response)
            // Only logs; no event is posted for a single-chat agreement.
            LogUtil.i("CallSMCallback", "userSingleChatAgree()")
        }

        override fun wssConnectSuccess(response: ResponseWssConnectSuccess?) {
            super.wssConnectSuccess(response)
            LogUtil.i("CallSMCallback", "wssConnectSuccess() data = $response")
            // Stored before posting so that notifyUserLeave can match against this user_id.
            setConnectData(response?.data)
            EventBusHelper.getDefault().post(CallNotifyBean<ResponseWssConnectSuccess.DataBean>("wss.connect.success").apply {
                data = response?.data
            })
        }
    }

    /**
     * 消息推送回调
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter {
        // Returns the same instance on every call, so all callers share the state the callbacks
        // read.
        return notifyCallback
    }

    /**
     * 发送消息的Response回调
     */
    override fun getMSResponseCallBack(): MSResponseCallBackAdapter {
        return responseCallback
    }

    /**
     * socket回调，主要是连接状态与消息
     */
    override fun getMSBaseCallBack(): MSBaseCallBackAdapter {
        return baseCallback
    }

}
