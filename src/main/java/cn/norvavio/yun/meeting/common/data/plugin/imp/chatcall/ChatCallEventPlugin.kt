/*
 * Translates connection, chat-call and meeting messages from the socket layer into EventBusHelper
 * posts and a few DataEngine.dataHelper updates. Replies arrive through the response adapter and
 * server pushes through the notify adapter; the two getters expose both. The connection-success
 * reply stores the local user id, the unique id and the limited-scene state. The user-leave
 * handler later compares against that stored user id.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp.chatcall

import android.util.Log
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meeting.common.bean.server.chatcall.RemoteAcceptCallNotify
import cn.norvavio.yun.meeting.common.constant.Constant
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationShowToast
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService
import cn.norvavio.yun.meetingbase.event.EventBusHelper

@MAutoService(
    key = "ChatCallEventPlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
class ChatCallEventPlugin : DataPluginBase() {
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return msNotifyCallBackAdapter
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallBack
    }

    private val responseCallBack = object : MSResponseCallBackAdapter(null) {
        /**
         * 连接出错
         * @param response
         */
        override fun onConnectError(response: ErrorResponse?) {
            Log.i("ChatCallEventPlugin", "onConnectError()")
            val eventBus = NotifyBeanBus<Any>("wss.connect.error")
            // Posts even when response is null, using -1 as the code in that case, so subscribers
            // always learn of the error.
            eventBus.data = response?.errorCode ?: -1
            EventBusHelper.getDefault().post(eventBus)
        }

        /**
         * 组聊，同意通话link
         * @param message
         */
        override fun userGroupChatAccept(message: BaseResponseMessage?) {
            super.userGroupChatAccept(message)
            LogUtil.d("ChatCallEventPlugin", "agree group chat call")
            val eventBus = NotifyBeanBus<Any>("group.chat.call.accept")
            // True only when a message is present and its errorCode is 0. A null message falls
            // back to -1 and so posts false, but the event is still sent.
            eventBus.data = (message?.errorCode ?: -1) == 0
            EventBusHelper.getDefault().post(eventBus)
        }

        /**
         * 组聊，拒绝通话link
         * @param message
         */
        override fun userGroupChatRefuse(message: BaseResponseMessage?) {
            super.userGroupChatRefuse(message)
            LogUtil.d("ChatCallEventPlugin", "refuse group chat call")
            val eventBus = NotifyBeanBus<Any>("group.chat.call.refuse")
            // Same Boolean rule as the accept reply, under the refuse tag.
            eventBus.data = (message?.errorCode ?: -1) == 0
            EventBusHelper.getDefault().post(eventBus)
        }

        /**
         * 单聊，同意通话
         * @param message
         */
        override fun userSingleChatAgree(message: BaseResponseMessage?) {
            super.userSingleChatAgree(message)
            LogUtil.i("ChatCallEventPlugin", "userSingleChatAgree()")
        }

        /**
         * 服务器管网关连接成功
         * @param success
         */
        override fun wssConnectSuccess(success: ResponseWssConnectSuccess?) {
            super.wssConnectSuccess(success)
            LogUtil.i("ChatCallEventPlugin", "wssConnectSuccess() data = $success")
            // Each id is stored only when present, so a reply without it keeps whatever dataHelper
            // held before.
            success?.data?.user_id?.let {
                DataEngine.dataHelper.setLocalUserId(it)
            }
            success?.data?.unique_id?.let {
                DataEngine.dataHelper.setLocalUniqueId(it)
            }
            // isConure records whether the reply carried a limited_scene. If it did, scene and msg
            // are copied where non-null. If it did not, a fresh LimitedSceneBus is stored instead,
            // which replaces a restriction set by an earlier connection on every success that
            // lacks one.
            var isConure = false
            success?.let {
                it.data?.limited_scene?.let { limited_scene ->
                    isConure = true
                    val limitedSceneBus = LimitedSceneBus()
                    limited_scene.scene?.let { scene ->
                        limitedSceneBus.errorScene = scene
                    }
                    limited_scene.msg?.let { msg ->
                        limitedSceneBus.tips = msg
                    }
                    DataEngine.dataHelper.setLimitedSceneBus(limitedSceneBus)
                }
            }
            if (!isConure) {
                DataEngine.dataHelper.setLimitedSceneBus(LimitedSceneBus())
            }
            // Posted with no data, and only after the ids and limited-scene state are saved, so
            // subscribers that read dataHelper on this event see the new values.
            var eventBus: NotifyBeanBus<Any> = NotifyBeanBus<Any>("wss.connect.success")
            EventBusHelper.getDefault().post(eventBus)
        }

    }

    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {
        override fun notifyMeetingClose(notify: NotificationMeetingClose?) {
            LogUtil.i("ChatCallEventPlugin", "notification  notifyMeetingClose")
            // A missing notify or data gives close scene 0. The code is paired in an IdName with
            // its text from Constant.getCloseSceneTxt, and the event is posted in every case.
            val closeScene = notify?.data?.closeScene ?: 0
            val eventBus = NotifyBeanBus<Any>("chat.call.over")
            val idName = IdName(closeScene, Constant.getCloseSceneTxt(closeScene))
            eventBus.data = idName
            EventBusHelper.getDefault().post(eventBus)
        }

        override fun notifyUserLeave(notify: NotificationCommon?) {
            LogUtil.i("ChatCallEventPlugin", "notification  notifyUserLeave")
            notify?.let {
                val curUserId: String =
                    DataEngine.dataHelper.getLocalUserId()
                // user_id becomes an empty string when the map value is absent or not a String,
                // such as a numeric id. It then matches only if the stored local id is also empty.
                val user_id: String = if (it.map!!.get("user_id") is String) {
                    it.map!!["user_id"] as String
                } else {
                    ""
                }
                LogUtil.i(
                    "ChatCallEventPlugin",
                    "notification  notifyUserLeave | curUserId=$curUserId user_id=$user_id"
                )
                // reason is parsed by CommonUtil.parseInt with -1 as its fallback and is sent as
                // the event data.
                val reason = CommonUtil.parseInt(it.map!!["reason"], -1)
                // Leave notices for other users are only logged. The bus event fires only when the
                // leaving user is the local user stored by wssConnectSuccess.
                if (curUserId == user_id) {
                    val clsUserLeaveBus = NotifyBeanBus<Any>("meeting.user.leave")
                    clsUserLeaveBus.data = reason
                    EventBusHelper.getDefault().post(clsUserLeaveBus)
                }
            }
        }

        override fun notifyUserJoinAllow(notify: RemoteAcceptCallNotify?) {
            super.notifyUserJoinAllow(notify)
            Log.i("ChatCallEventPlugin", "notifyUserJoinAllow()")
            val eventBus = NotifyBeanBus<Any>("chat.call.accept")
            // Always posts true, whatever the notification holds.
            eventBus.data = true
            EventBusHelper.getDefault().post(eventBus)
        }

        override fun notifyShowToast(notify: NotificationShowToast?) {
            Log.i("ChatCallEventPlugin", "MeetingNotifyCB notifyShowToast()")
            // Nothing is posted unless notify, its data and the message are all non-null; the
            // checks run in that order.
            notify ?: return
            notify.data ?: return
            notify.data?.message ?: return
            val showToastNotify = ShowToastNotify()
            showToastNotify.message = notify.data!!.message
            EventBusHelper.getDefault().post(showToastNotify)
        }
    }
}
