/*
 * Turns meeting-socket callbacks for a call into posts on the default EventBus, so call screens
 * can react without holding the socket. Three adapter objects are handed to the base class through
 * the getters. One covers the raw socket lifecycle and text, one covers server notifications, and
 * one covers request responses. Each callback wraps its result in a CallSocketEventBus or a
 * CallNotifyBean, keyed by an event string that subscribers match on. The connect-success response
 * stores the connection data, and the user-leave notification later compares against it.
 */
package cn.norvavio.yun.meetingsdk.callqueue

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
import org.greenrobot.eventbus.EventBus

class CallSocketMessageCallback : MeetingSocketCallBackAdapter() {
    companion object {
        private const val TAG = "CallSMCallback"
    }

    /**
     * Lifecycle events such as "base_socket_close" put their details in a Data object that is
     * created only when the event needs one.
     */
    private val meetingBaseCallBack = object : MSBaseCallBackAdapter() {
        override fun onSocketOpen() {
            LogUtil.i(TAG, "onSocketOpen()")
            val bus = CallSocketEventBus("base_socket_open")
            EventBus.getDefault().post(bus)
        }

        override fun onSocketClosed(code: Int, reason: String?) {
            LogUtil.i(TAG, "onSocketClosed()")
            CallSocketEventBus().apply {
                this.event = "base_socket_close"
                // Makes sure data is non-null, so the safe-call assignments of close code and
                // reason below take effect instead of being skipped.
                this.data = this.data ?: CallSocketEventBus.Data()
                this.data?.closeCode = code
                this.data?.closeReason = reason
                EventBus.getDefault().post(this)
            }
        }

        override fun onSocketFailure(reason: String?) {
            LogUtil.i(TAG, "onSocketFailure()")
            CallSocketEventBus().apply {
                this.event = "base_socket_fail"
                this.data = this.data ?: CallSocketEventBus.Data()
                this.data?.failReason = reason
                EventBus.getDefault().post(this)
            }
        }

        override fun onSocketMessage(text: String?) {
            // A null message is dropped and nothing is posted; only non-null text reaches
            // subscribers.
            text?.let {
                CallSocketEventBus().apply {
                    this.event = "base_socket_msg"
                    this.data = CallSocketEventBus.Data()
                    this.data?.message = text
                    EventBus.getDefault().post(this)
                }
            }
        }
    }

    private val notifyCallBack = object : MSNotifyCallBackAdapter() {
        // 通知用户离开
        override fun notifyUserLeave(data: NotificationCommon?) {
            LogUtil.i(TAG, "notification  notifyUserLeave")
            data?.let {
                // A user_id that is missing or not a String becomes an empty string.
                val userId: String =
                    if (it.map["user_id"] is String) it.map["user_id"] as String else ""
                val reason = CommonUtil.parseInt(it.map["reason"], -1)
                // Only the leave of the user saved by wssConnectSuccess is posted. Before any
                // successful connect, connectData is null, so the comparison fails for any
                // non-null userId and the event is never sent.
                if (TextUtils.equals(userId, connectData?.user_id)) {
                    CallNotifyBean<Int>("meeting.user.leave").apply {
                        this.data = reason
                        EventBus.getDefault().post(this)
                    }
                }
            }
        }

        // 用户加入成功通知
        override fun notifyUserJoinAllow(data: RemoteAcceptCallNotify?) {
            super.notifyUserJoinAllow(data)
            LogUtil.i(TAG, "notifyUserJoinAllow()")
            // The accept event always carries true; the notification payload is not inspected.
            CallNotifyBean<Boolean>("chat.call.accept").apply {
                this.data = true
                EventBus.getDefault().post(this)
            }
        }

        // 会议结束通知
        override fun notifyMeetingClose(data: NotificationMeetingClose?) {
            LogUtil.i(TAG, "notification  notifyMeetingClose")
            // A missing data or closeScene falls back to 0. That value is used both as the IdName
            // id and as the input to Constant.getCloseSceneTxt for the label.
            val closeScene = data?.data?.closeScene ?: 0
            CallNotifyBean<IdName>("chat.call.over").apply {
                this.data = IdName(closeScene, Constant.getCloseSceneTxt(closeScene))
                EventBus.getDefault().post(this)
            }
        }
    }

    private val responseCallBack = object : MSResponseCallBackAdapter(null) {
        // 请求失败信息返回
        override fun onConnectError(data: ErrorResponse?) {
            LogUtil.i(TAG, "onConnectError()")
            CallNotifyBean<Int>("wss.connect.error").apply {
                // A null error response is reported as -1.
                this.data = data?.errorCode ?: -1
                EventBus.getDefault().post(this)
            }
        }

        override fun wssConnectSuccess(data: ResponseWssConnectSuccess?) {
            super.wssConnectSuccess(data)
            LogUtil.i(TAG, "wssConnectSuccess() data = $data")
            // Stored before posting, so subscribers of "wss.connect.success" and later leave
            // notifications see the same connection data.
            connectData = data?.data
            CallNotifyBean<ResponseWssConnectSuccess.DataBean?>("wss.connect.success")
                .apply {
                    this.data = data?.data
                    EventBus.getDefault().post(this)
                }
        }

        // Only logs after the superclass call; no event is posted for this response.
        override fun userSingleChatAgree(data: BaseResponseMessage?) {
            super.userSingleChatAgree(data)
            LogUtil.i(TAG, "userSingleChatAgree()")
        }

        override fun userGroupChatAccept(data: BaseResponseMessage?) {
            super.userGroupChatAccept(data)
            LogUtil.d(TAG, "agree group chat call")
            CallNotifyBean<Boolean>("group.chat.call.accept").apply {
                // Success means errorCode 0, so errorCode 0 gives true and 5 gives false. A null
                // response maps to -1 and therefore to false.
                this.data = (data?.errorCode ?: -1) == 0
                EventBus.getDefault().post(this)
            }
        }

        override fun userGroupChatRefuse(data: BaseResponseMessage?) {
            super.userGroupChatRefuse(data)
            LogUtil.d(TAG, "refuse group chat call")
            CallNotifyBean<Boolean>("group.chat.call.refuse").apply {
                // Same rule as the accept response: true only when errorCode is 0.
                this.data = (data?.errorCode ?: -1) == 0
                EventBus.getDefault().post(this)
            }
        }
    }

    /**
     * The base class fetches the handlers through these three getters, and each getter returns the
     * same instance on every call.
     */
    override fun getMSBaseCallBack(): MSBaseCallBackAdapter {
        return meetingBaseCallBack
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter {
        return responseCallBack
    }

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter {
        return notifyCallBack
    }

    /**
     * Null until the first wssConnectSuccess, then replaced on every later success, and set to
     * null when a response lacks data.
     */
    private var connectData: ResponseWssConnectSuccess.DataBean? = null
}
