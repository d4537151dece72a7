/*
 * Keeps the meeting's screen-share state in DataEngine.dataHelper in step with websocket responses
 * and notifications about screen sharing, tokens, the speaker and user updates. Each handler
 * builds a ScreenShareBeanBus through a ScreenShareMapper, usually starting from the stored
 * screenShare value, and writes it back with setScreenShare. Several of these writes happen only
 * when the result's isSend flag is set. Paths driven by the speaker end in applyUserScreenShare,
 * which compares the speaker's screenStatus with the current share state. Token-get results skip
 * the store and are posted on the event bus instead.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.mapper.ScreenShareMapper
import cn.norvavio.yun.meeting.common.bean.mapper.UserUpdateDataMapperHelper
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingSpeakerChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenGet
import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenRenew
import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotation.MAutoService

import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * Registered under the key "ScreenSharePlugin" as a singleton exposing IMSCallBack,
 * ICommonLifeCycle and IParamsInitialization. Its two callback adapters are handed out through
 * getMSResponseCallBack and getMSNotifyCallBack.
 */
@MAutoService(key = "ScreenSharePlugin", mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class], singleton = true)
class MeetingScreenSharePlugin : DataPluginBase() {

    /**
     * 订阅 websocket 响应消息通知广播
     */
    val responseCallBack: MSResponseCallBackAdapter = object : MSResponseCallBackAdapter() {
        override fun onScreenShareLeave(message: BaseResponseMessage?) {
            LogUtil.d("ScreenSharePlugin", "onScreenShareLeave")
            // Null messages and any errorCode other than 0 are dropped before shared state is
            // touched, so a failed leave request leaves the stored share data as it was.
            message ?: return
            if (message.errorCode != 0)
                return
            // Goes through dispatchScreenShareResult with the stored screenShare value, so the
            // result is built from the current state under the leave event name.
            dispatchScreenShareResult("response_screen_share_leavel", message, DataEngine.dataHelper.screenShare.value)
        }

        override fun onScreenShareJoin(message: BaseResponseMessage?) {
            LogUtil.d("ScreenSharePlugin", "onScreenShareJoin")
            message ?: return
            if (message.errorCode != 0)
                return
            // This mapper changes no fields and always returns true. Only the event name and the
            // stored value passed to notifyMapper shape the result.
            val screenShare = object : ScreenShareMapper<BaseResponseMessage>() {
                override fun map(serverData: BaseResponseMessage, busData: ScreenShareBeanBus.Data): Boolean {
                    LogUtil.d("NotifyDataMapper", "onScreenShareJoin cur bus data is $busData")
                    return true
                }
            }.notifyMapper("response_screen_share_join_rtc", message, DataEngine.dataHelper.screenShare.value) as ScreenShareBeanBus
            // The result is written back only when isSend is set; otherwise the stored share data
            // is kept.
            if (screenShare.isSend) {
                LogUtil.d("ScreenSharePlugin", "onScreenShareJoin result data is $screenShare")
                DataEngine.dataHelper.setScreenShare(screenShare)
            } else {
                LogUtil.d("ScreenSharePlugin", "onScreenShareJoin data no change")
            }
        }

        // 返回token参数
        override fun onScreenShareToken(responseTokenGet: ResponseRtcScreenTokenGet?) {
            LogUtil.d("ScreenSharePlugin", "onScreenShareToken")
            // The token payload is not stored in dataHelper but posted on the event bus. Nothing
            // is posted when the response or its data is null.
            responseTokenGet?.data?.let {
                EventBusHelper.getInstance().post(it)
            }
        }

        override fun onScreenShareNewToken(responseTokenGet: ResponseRtcScreenTokenRenew?) {
            LogUtil.d("ScreenSharePlugin", "onScreenShareNewToken")
            responseTokenGet ?: return
            val screenShare = object : ScreenShareMapper<ResponseRtcScreenTokenRenew>() {
                // Copies the channel name, token and RTC user id from the renew payload into the
                // bus data. A missing agoraUserId becomes -1, and a missing data block sets the
                // channel name and token to null.
                override fun map(serverData: ResponseRtcScreenTokenRenew, busData: ScreenShareBeanBus.Data): Boolean {
                    LogUtil.d("NotifyDataMapper", "onScreenShareNewToken | cur bus data is $busData")
                    busData.channelName = serverData.data?.channelName
                    busData.token = serverData.data?.token
                    busData.rtcUserId = serverData.data?.agoraUserId ?: -1
                    return true
                }
            }.notifyMapper("response_screen_share_re_get_token", responseTokenGet, DataEngine.dataHelper.screenShare.value) as ScreenShareBeanBus
            LogUtil.d("ScreenSharePlugin", "onScreenShareNewToken | result data is $screenShare")
            // Unlike the join and leave paths, the renewed token is stored without an isSend
            // check.
            DataEngine.dataHelper.setScreenShare(screenShare)
        }

        override fun onScreenShareState(message: BaseResponseMessage?) {
            LogUtil.d("ScreenSharePlugin", "onScreenShareState")
            message ?: return
            if (message.errorCode != 0)
                return
            // The mapping is left to ScreenShareStateDataMapper, and its result is stored without
            // an isSend check.
            val screenShare: ScreenShareBeanBus = ScreenShareStateDataMapper().notifyMapper("response_screen_share_state_change", message, DataEngine.dataHelper.screenShare.value) as ScreenShareBeanBus
            DataEngine.dataHelper.setScreenShare(screenShare)
        }

        override fun onMeetingInfo(msg: MeetingGetInfoResponse?) {
            LogUtil.d("ScreenSharePlugin", "onMeetingInfo")
            val meeting = msg?.data?.meeting ?: return
            // Returns early when no speaker user is known locally. When one is known, the speaker
            // applied is the one carried in the meeting info response.
            if (DataEngine.dataHelper.getSpeakerUser() == null) {
                return
            }
            applyUserScreenShare(MeetingUserBean.createFromWS(meeting.speaker))
        }

        override fun onUserList(response: UserListGetResponse?) {
            LogUtil.d("ScreenSharePlugin", "onMeetingInfo")
            response?.data?.users?.users?.let { userList ->
                val filterSpeaker = userList.filter { it?.userId == DataEngine.dataHelper.getSpeaker()?.data?.userId }
                if (filterSpeaker.isNotEmpty()) {
                    LogUtil.d("ScreenSharePlugin", "meetingSpeakerUpdateScreenShare")
                    // When several entries share the speaker's id, only the first is applied.
                    applyUserScreenShare(MeetingUserBean.createFromWS(filterSpeaker[0]))
                }
            }
        }
    }


    /**
     * 订阅 websocket 通知消息通知广播
     */
    private val notifyCallBack = object : MSNotifyCallBackAdapter() {

        override fun notifyScreenShareSwitch(notifyMessage: BaseNotificationMessage?) {
            LogUtil.d("ScreenSharePlugin", "notifyScreenShareSwitch")
            notifyMessage?.let {
                // Passes null as the current data, so the switch mapper does not start from the
                // stored share state. The result is stored without an isSend check.
                val screenShare = ScreenShareSwitchDataMapper().notifyMapper("notify_screen_share_state_change", it, null) as ScreenShareBeanBus
                DataEngine.dataHelper.setScreenShare(screenShare)
            }
        }

        override fun notifyScreenShareUserSwitch(notifyMessage: BaseNotificationMessage?) {
            LogUtil.d("ScreenSharePlugin", "notifyScreenShareUserSwitch")
            notifyMessage?.let {
                // Follows the same pattern as the switch notification, using
                // ScreenShareUserSwitchDataMapper and null current data.
                val screenShare = ScreenShareUserSwitchDataMapper().notifyMapper("notify_screen_share_user_switch", it, null) as ScreenShareBeanBus
                DataEngine.dataHelper.setScreenShare(screenShare)
            }
        }

        override fun notifySpeakerChanged(message: NotificationMeetingSpeakerChanged?) {
            message?.data?.let {
                // 主讲人发生变化时，若旧主讲人正在共享屏幕则结束共享
                val filter = (it.newSpeakerUserId == it.oldSpeakerUserId) &&
                        (it.newSpeakerWpsUserId == it.oldSpeakerWpsUserId)
                if (!filter) {
                    val oldSpeakerUserId = it.oldSpeakerUserId
                    // Sharing is ended only if the old speaker is the user recorded as sharing and
                    // sharing is still active. For example, an old speaker "u1" with share info
                    // userId "u1" and isShareIng true dispatches bus_end_share.
                    if (TextUtils.equals(oldSpeakerUserId, DataEngine.dataHelper.getScreenShareInfo().userId) &&
                        DataEngine.dataHelper.getScreenShareInfo().isShareIng
                    ) {
                        // A fresh BaseResponseMessage and null current data are passed, so this
                        // end event does not start from the stored screenShare value.
                        dispatchScreenShareResult("bus_end_share", BaseResponseMessage(), null)
                    }
                }
            }
        }

        override fun notifyUserUpdate(notifyMessage: UserUpdateNotification?) {
            LogUtil.d("ScreenSharePlugin", "notifyUserUpdate | data=${notifyMessage?.data?.json}")
            notifyMessage?.data?.let { userUpdate ->
                userUpdate.user?.let { user ->
                    if (!user.isRealJoined) {
                        LogUtil.i("ScreenSharePlugin", "notifyUserUpdate | user isRealJoined is false")
                        return@notifyUserUpdate
                    }
                }
                // Only action 0 goes on; any other action value returns here.
                val action = userUpdate.action.toInt()
                // 只关心用户更新（action 为 0）
                if (action != 0) {
                    LogUtil.d("ScreenSharePlugin", "notifyUserUpdate no user update")
                    return@notifyUserUpdate
                }
                val userId = userUpdate.userID
                val speakerUid: String? = DataEngine.dataHelper.getSpeakerUser()?.userId
                // TextUtils.equals treats two nulls as equal, so a null userID passes this check
                // when no speaker user is known.
                if (!TextUtils.equals(userId, speakerUid)) {
                    // 其他人更新不处理
                    LogUtil.d("ScreenSharePlugin", "notifyUserUpdate userId($userId) not equals speakerUid($speakerUid)")
                    return@notifyUserUpdate
                }
                // Updates rejected by onNotifyUserUpdateDiffHandler are dropped before any share
                // state is worked out.
                if (!UserUpdateDataMapperHelper.onNotifyUserUpdateDiffHandler(userUpdate)) {
                    LogUtil.w("ScreenSharePlugin", "notifyUserUpdate parse failed ...")
                    return@notifyUserUpdate
                }
                // A null user becomes a null bean, which applyUserScreenShare ignores.
                handleUserUpdate(userUpdate.user?.let { MeetingUserBean.createFromWS(it) })
            }
        }
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? = responseCallBack

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? = notifyCallBack

    /**
     * 处理主讲人的用户更新
     */
    @Suppress("KDocUnresolvedReference")
    private fun handleUserUpdate(userUpdate: MeetingUserBean?) {
        applyUserScreenShare(userUpdate)
    }

    companion object {
        private val defaultFlag: Int = 0

        /**
         * 根据用户的屏幕共享状态更新共享数据
         */
        private fun applyUserScreenShare(userUpdate: MeetingUserBean?) {
            // A null bean does nothing. Otherwise the speaker's screenStatus and ids are compared
            // with the stored share data, and one of three branches is chosen.
            userUpdate?.let { update ->
                val screenShare = object : ScreenShareMapper<MeetingUserBean>() {
                    override fun map(serverData: MeetingUserBean, busData: ScreenShareBeanBus.Data): Boolean {
                        LogUtil.d("NotifyDataMapper", "notifyUserUpdate bus data is $busData")
                        // First branch: while a share is active, a screenStatus of 1 or 0 ends it.
                        // The ids are cleared to -1 and an empty string, and resultEvent becomes
                        // bus_end_share.
                        return if (busData.isShareIng &&
                            (serverData.screenStatus == 1 || serverData.screenStatus == 0)
                        ) {
                            resultEvent = "bus_end_share"
                            busData.isShareIng = false
                            busData.isLocalShareIng = false
                            busData.rtcUserId = -1
                            busData.wpsUserId = -1
                            busData.userId = ""
                            true
                        } else if (busData.isShareIng && serverData.screenStatus == 3 &&
                            (busData.wpsUserId != serverData.wpsUserId || busData.userId != serverData.userId)
                        ) {
                            resultEvent = "bus_share_user_change"
                            busData.isShareIng = true
                            busData.isLocalShareIng = DataEngine.dataHelper.isLocalUserId(serverData.userId)
                            busData.rtcUserId = serverData.screenAgoraUserId
                            busData.wpsUserId = serverData.wpsUserId
                            busData.userId = serverData.userId
                            true
                        } else if (!busData.isShareIng && serverData.screenStatus == 3) {
                            resultEvent = "bus_start_share"
                            busData.isShareIng = true
                            busData.isLocalShareIng = DataEngine.dataHelper.isLocalUserId(serverData.userId)
                            busData.rtcUserId = serverData.screenAgoraUserId
                            busData.wpsUserId = serverData.wpsUserId
                            busData.userId = serverData.userId
                            true
                        } else
                            false
                    }

                }.notifyMapper(serverData = update, notifyData = DataEngine.dataHelper.screenShare.value) as ScreenShareBeanBus
                // The result is stored only when isSend is set.
                if (screenShare.isSend) {
                    LogUtil.d("ScreenSharePlugin", "notifyUserUpdate result data is $screenShare")
                    DataEngine.dataHelper.setScreenShare(screenShare)
                } else {
                    LogUtil.d("ScreenSharePlugin", "notifyUserUpdate data no change")
                }
            }
        }

        /**
         * 分发屏幕共享结果
         */
        @Suppress("KDocUnresolvedReference")
        private fun dispatchScreenShareResult(event: String, resultBean: BaseResponseMessage, currentScreenShare: ScreenShareBeanBus?) {
            // The mapper makes no field edits and returns true, so the outcome rests on the event
            // name and the current data given to notifyMapper. Both the leave response and the
            // speaker-change end event use this helper.
            val screenShare = object : ScreenShareMapper<BaseResponseMessage>() {
                override fun map(serverData: BaseResponseMessage, busData: ScreenShareBeanBus.Data): Boolean {
                    LogUtil.d("NotifyDataMapper", "onScreenShareLeave cur bus data is $busData")
                    return true
                }
            }.notifyMapper(event, resultBean, currentScreenShare) as ScreenShareBeanBus
            // The result is written back only when isSend is set, whichever event called this
            // helper.
            if (screenShare.isSend) {
                LogUtil.d("ScreenSharePlugin", "onScreenShareLeave result data is $screenShare")
                DataEngine.dataHelper.setScreenShare(screenShare)
            } else {
                LogUtil.d("ScreenSharePlugin", "onScreenShareLeave data no change")
            }
        }
    }
}
