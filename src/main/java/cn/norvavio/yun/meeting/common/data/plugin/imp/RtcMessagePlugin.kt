/*
 * Turns RTC socket traffic into shared state and bus events. Token replies are merged into the
 * RtcInfo bus held by DataEngine.dataHelper. Join and leave replies, and remote mic, camera and
 * audio switches, are reposted on the default EventBusHelper. The two getters hand the socket
 * layer two anonymous adapters, and each callback builds a one-off mapper or NotifyBeanBus for
 * every message. Both token paths go through refreshAgoraToken and differ only in the action
 * string, which decides how many RtcInfo fields are overwritten.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.RemoteAVOptBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.mapper.RemoteAVOptMapper
import cn.norvavio.yun.meeting.common.bean.mapper.RtcInfoDataMapper
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.bean.server.RtcTokenGetResponse
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService
import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * agora rtc
 */
@MAutoService(
    key = "RtcMessagePlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
class RtcMessagePlugin : DataPluginBase() {

    companion object {
        const val ZERO_VALUE = 0

        @JvmStatic
        fun refreshAgoraToken(
            dataBean: RtcTokenGetResponse.RtcTokenGetResponseData?,
            action: String
        ) {
            // The mapper captures action. The token is copied every time, but the uid, app id,
            // channel, encryption, push-stream limit, access point, proxy and domain settings are
            // copied only when action is not "rtc_token_renew". A renewal therefore keeps the
            // channel setup from the last full fetch and replaces just the token.
            val rtcInfoDataMapper =
                object :
                    RtcInfoDataMapper<RtcTokenGetResponse.RtcTokenGetResponseData>() {
                    override fun map(
                        serverData: RtcTokenGetResponse.RtcTokenGetResponseData,
                        bean: RtcDetailInfoBus.RtcInfo
                    ): Boolean {
                        bean.agoraToken = serverData.token
                        if (!TextUtils.equals("rtc_token_renew", action)) {
                            bean.localAgoraUid = serverData.agoraUserId
                            bean.agoraAppId = serverData.appId
                            bean.currentAgoraChannelName = serverData.channelName
                            bean.encryptionMode = serverData.encryptionMode
                            bean.encryptionSecret = serverData.encryptionSecret
                            bean.maxPushStreamCount = serverData.maxPushStreamCount
                            bean.localAccessPoint = serverData.localAccessPoint
                            bean.cloudProxy = serverData.cloudProxy
                            bean.domainLimit = serverData.domainLimit
                        }
                        return true
                    }
                }
            // A null dataBean leaves the stored RtcInfo untouched. Otherwise the mapper gets the
            // current bus from dataHelper, and only a non-null result from notifyMapper is written
            // back and logged.
            dataBean?.let {
                val data = DataEngine
                val rtcInfoBus =
                    rtcInfoDataMapper.notifyMapper(action, dataBean, data.dataHelper.getRtcInfoBus())
                if (rtcInfoBus != null) {
                    LogUtil.d("RtcMessagePlugin", "refreshAgoraToken : $rtcInfoBus")
                    data.dataHelper.setRtcInfoBus(rtcInfoBus)
                }
            }
        }
    }

    /**
     * Both getters return the adapter instances held in the fields below, so the same objects come
     * back on every call.
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return msNotifyCallBackAdapter
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallBack
    }

    /**
     * Each of the three handlers maps the notification data into a RemoteAVOptBus.Data, copying
     * the on flag and userID, and posts the mapper's result. They differ only in the action tag:
     * "opt_mic", "opt_camera" or "opt_audio".
     */
    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {
        override fun notifyMicStatusChange(notify: RTCUserSwitchNotification?) {
            notify?.data?.let {
                val remoteAVOptMapper =
                    object :
                        RemoteAVOptMapper() {
                        override fun map(
                            serverData: RTCUserSwitchNotification.RTCUserSwitchNotificationData,
                            bean: RemoteAVOptBus.Data
                        ): Boolean {
                            bean.on = serverData.on
                            bean.userID = serverData.userID
                            return true
                        }
                    }
                // Unlike refreshAgoraToken, no existing bus is passed in, so the event is built
                // from the notification alone. A null notify or data skips the post entirely.
                val eventBus = remoteAVOptMapper.notifyMapper("opt_mic", it, null)
                EventBusHelper.getDefault().post(eventBus)
            }
        }

        override fun notifyCameraStatusChange(notify: RTCUserSwitchNotification?) {
            notify?.data?.let {
                val remoteAVOptMapper =
                    object :
                        RemoteAVOptMapper() {
                        override fun map(
                            serverData: RTCUserSwitchNotification.RTCUserSwitchNotificationData,
                            bean: RemoteAVOptBus.Data
                        ): Boolean {
                            bean.on = serverData.on
                            bean.userID = serverData.userID
                            return true
                        }
                    }
                // Same mapping as the mic handler, tagged "opt_camera".
                val eventBus = remoteAVOptMapper.notifyMapper("opt_camera", it, null)
                EventBusHelper.getDefault().post(eventBus)
            }
        }

        override fun notifyAudioStatusChange(notify: RTCUserSwitchNotification?) {
            notify?.data?.let {
                val remoteAVOptMapper =
                    object :
                        RemoteAVOptMapper() {
                        override fun map(
                            serverData: RTCUserSwitchNotification.RTCUserSwitchNotificationData,
                            bean: RemoteAVOptBus.Data
                        ): Boolean {
                            bean.on = serverData.on
                            bean.userID = serverData.userID
                            return true
                        }
                    }
                // Same mapping as the mic handler, tagged "opt_audio".
                val eventBus = remoteAVOptMapper.notifyMapper("opt_audio", it, null)
                EventBusHelper.getDefault().post(eventBus)
            }
        }
    }

    private val responseCallBack = object : MSResponseCallBackAdapter(null) {
        /**
         * 获取agora_rtc_token
         * @param response
         */
        override fun onGetToken(response: RtcTokenGetResponse?) {
            // A null response or any nonzero errorCode is dropped, so a failed fetch leaves the
            // previous RtcInfo in place.
            response ?: return
            if (response.errorCode != 0) {
                return
            }
            // "rtc_token_get" takes the full-copy branch in refreshAgoraToken, which fills the
            // channel, uid and encryption fields along with the token.
            refreshAgoraToken(response.data, "rtc_token_get")
        }

        /**
         * 刷新agora_rtc_token
         * @param response
         */
        override fun onGetNewToken(response: RtcTokenGetResponse?) {
            response ?: return
            if (response.errorCode != 0) {
                return
            }
            // "rtc_token_renew" only swaps agoraToken. Every other RtcInfo field keeps its value
            // from the last full fetch.
            refreshAgoraToken(response.data, "rtc_token_renew")
        }

        override fun onRtcJoin(message: BaseResponseMessage?) {
            message ?: return
            val eventBus = NotifyBeanBus<Any>("rtc.joined")
            // The data is a Boolean: errorCode 0 posts true and any other code posts false, so
            // subscribers hear about failures too. Only a null message suppresses the event.
            eventBus.data = message.errorCode == 0
            EventBusHelper.getDefault().post(eventBus)
        }

        override fun onRtcLeave(message: BaseResponseMessage?) {
            message ?: return
            val eventBus = NotifyBeanBus<Any>("rtc.leave.channel")
            // Same true/false rule as onRtcJoin, under the "rtc.leave.channel" tag.
            eventBus.data = message.errorCode == 0
            EventBusHelper.getDefault().post(eventBus)
        }
    }

}
