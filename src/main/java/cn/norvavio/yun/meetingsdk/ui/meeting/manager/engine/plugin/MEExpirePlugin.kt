/*
 * Turns meeting-expiry notifications into view events and sends a hangup-cancel command over the
 * meeting websocket. handleExpireTime branches on expireReason: one value posts the seconds left
 * before expiry, another posts a cancel event, and any other value is ignored.
 * sendMeetingHangupCancelMsg builds a meeting.hangup.cancel command carrying the local user id and
 * the access code, and sends it only while the socket is connected.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class MEExpirePlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback), IMEExpirePlugin {
    companion object {
        const val TAG = "MEExpirePlugin"
        /**
         * Offset for the view event ids, which therefore come out as 121 and 122.
         */
        private const val BASE_VALUE = 100

        /**
         * 通知view：到期时间剩余
         */
        const val VIEWMODEL_NOTIFY_MEETING_HANGUP_EXPIRE = BASE_VALUE + 21

        /**
         * 通知view：取消到期挂断倒计时
         */
        const val VIEWMODEL_NOTIFY_MEETING_HANGUP_CANCEL = BASE_VALUE + 22
    }

    var socketCallBack: MeetingSocketCallBackAdapter? = null

    /**
     * Host activity read through a weak reference; it is null once the reference is cleared.
     */
    val activity: Activity?
        get() = mHostActWeak?.get() as FragmentActivity?

    fun handleExpireTime(data: NotificationMeetingExpire.DataBean?) {
        data?.let {
            val expireReason = it.expireReason
            if (expireReason == 1) {
                // expireTime is compared in seconds: with expireTime 1000 and a clock of 940500
                // ms, 1000 − 940 = 60 seconds remain.
                mEngine?.notifyEvent(VIEWMODEL_NOTIFY_MEETING_HANGUP_EXPIRE, (it.expireTime - System.currentTimeMillis()/1000).toInt())
            } else if (expireReason == 2) {
                mEngine?.notifyEvent(VIEWMODEL_NOTIFY_MEETING_HANGUP_CANCEL, null)
            } else {}
        }
    }

    override fun sendMeetingHangupCancelMsg() {
        // Does nothing when the websocket control or its helper is missing; while disconnected,
        // the command is dropped, not queued.
        mEngine?.getWebSocketCtrl()?.getWebsocketApiHelper()?.let {
            val accessCode = getMeetingData()?.accessCode
            val localUserId = getMeetingData()?.getLocalUserId()
            if (it.isConnected) {
                val command =
                    RequestCommonCommand<Any>()
                command.args = HashMap<String, String>()
                command.command = "meeting.hangup.cancel"
                (command.args as HashMap<String, String>)["user_id"] = localUserId.orEmpty()
                (command.args as HashMap<String, String>)["access_code"] = accessCode.orEmpty()
                it.sendCommand(command)
            }
        }
    }

}
