/*
 * Keeps the meeting's host, speaker and creator records in DataEngine.dataHelper in step with the
 * server, from full meeting-info replies and from host and speaker change pushes, and also stores
 * the layout poll user list. Each role update follows the same path: compare the stored user with
 * the incoming one, pick a change tag, re-sort the combined user list if the identity moved, then
 * run a MeetingUserDataMapper that copies server fields into the stored bus object and reports
 * whether anything differed. When the mapper result has isSend set, the user is stored and, if the
 * local user gained or lost the role, the apply-to-speak state is cleared through the
 * ApplySpeakPlugin service. The two callback objects are exposed through the getter overrides.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingUserDataMapper
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationLayoutPolledUsersChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingSpeakerChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseLayoutPolledUsers
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ApplySpeakPluginInterface
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meeting.common.util.SortTool
import cn.norvavio.yun.meetingbase.R as MeetingBaseR
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotation.MAutoService
import com.dalralia.annotationmanager.service.MServiceLoader

import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * 同步 会议中用户信息
 */
@MAutoService(
    key = "MUserInfoPlugin",
    mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class],
    singleton = true
)
/**
 * The annotation registers one shared instance under the key "MUserInfoPlugin" for the three
 * listed interfaces.
 */
class MeetingUserInfoPlugin : DataPluginBase() {
    /**
     * Handles replies to requests this client sent: layout poll list, host and speaker set
     * results, and the full meeting info.
     */
    private val responseCallback = object : MSResponseCallBackAdapter() {
        //布局轮询用户列表
        override fun onLayoutPolledUsersResponse(users: ResponseLayoutPolledUsers?) {
            super.onLayoutPolledUsersResponse(users)
            LogUtil.i(TAG, "onLayoutPolledUsersResponse: $users")
            // A null reply or missing data is passed on as null rather than ending the method
            // early.
            DataEngine.dataHelper.setLayoutPolledUsers(users?.data?.layoutPolledUsers)
        }

        // 没有主持人权限
        override fun onMeetingHostSet(message: BaseResponseMessage?) {
            // Only error code 207 raises a toast. Every other code, success included, is ignored
            // here.
            if (message != null && message.errorCode == 207) {
                val notify = ShowToastNotify().apply {
                    this.message = AppUtil.getString(MeetingBaseR.string.meetingbase_not_allow_host, "")
                }
                EventBusHelper.getDefault().post(notify)
            }
        }

        // Processes a full meeting snapshot in a fixed order: host, then speaker, then creator.
        override fun onMeetingInfo(response: MeetingGetInfoResponse?) {
            LogUtil.i(TAG, "onMeetingInfo: ")
            // 只获取原始用户数据
            val meeting = response?.data?.meeting ?: return

            // If curr_user is null, neither the overseas flag nor the poll-notify flag is touched.
            meeting.curr_user?.run {
                DataEngine.dataHelper.setLocalOverseas(is_oversea_user)
                DataEngine.dataHelper.setLayoutPollNotifyEnable(layoutPollNotify)
            }

            // The stored host is read before the mapper below overwrites it, so every comparison
            // is against the prior state.
            val host = DataEngine.dataHelper.getHost()?.data

            //1、处理主持人
            val isOldHost = DataEngine.dataHelper.isHost()
            // Comparisons are null-safe. A stored null against an incoming host gives true, and
            // both null gives false.
            val hostChanged = host?.userId != meeting.host?.userId
            val isDiffHost = host?.combUserUniqueKey != meeting.host?.combUserUniqueKey
            // The tag is non-empty only when a host was already stored. For a stored null and an
            // incoming userId, hostChanged is true but the tag is "", so a first assignment is not
            // tagged as a change.
            val hostTag = if (host != null && (hostChanged || isDiffHost)) {
                TAG_HOST_CHANGE
            } else {
                ""
            }
            // 判断排序
            if (hostChanged || isDiffHost) {
                // The sort runs on any identity change, even when meeting.host is null, in which
                // case a null host key is passed.
                SortTool.sortCombUserList(
                    DataEngine.dataHelper.getCombUserList(),
                    DataEngine.dataHelper.getSpeakerUser()?.combUserUniqueKey,
                    meeting.host?.combUserUniqueKey,
                    DataEngine.dataHelper.localCombUserUniqueKey
                )
            }
            if (meeting.host != null) {
                (object : MeetingUserDataMapper<WSUserBean>() {
                    // isDiff is evaluated before copyProperties, because after the copy the two
                    // objects would compare equal.
                    override fun map(serverData: WSUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                        val diff = MeetingUserDataMapper.isDiff(serverData, busData)
                        busData.copyProperties(serverData)
                        return diff
                    }
                }.notifyMapper(hostTag, meeting.host, DataEngine.dataHelper.getHost()) as BaseUserBus)
                    .apply {
                        // The change flags come from the comparisons above, not from the mapper's
                        // diff result.
                        userIdChanged = hostChanged
                        wpsUserIdChanged = isDiffHost
                        uniqueIdChanged = isDiffHost
                    }.also {
                        // 更新属性 旧角色现角色 判断主持人角色发生变化
                        if (it.isSend) {
                            DataEngine.dataHelper.setHost(it)
                            val isNewHost =
                                DataEngine.dataHelper.localCombUserUniqueKey == meeting.host.combUserUniqueKey
                            // Losing the host role clears the old apply list. Any change in either
                            // direction clears the local apply status, so a host who loses the
                            // role gets both clears.
                            if (isOldHost && !isNewHost) {
                                clearOldSpeakApplyList()
                            }
                            if (isOldHost != isNewHost) {
                                clearLocalApplySpeakStatus()
                            }
                        }
                    }
            }

            //2、处理主讲人
            val speaker = DataEngine.dataHelper.getSpeaker()?.data
            // Captured before setSpeaker so the local speaker-role change can be detected.
            val isOldSpeaker = DataEngine.dataHelper.isSpeaker()
            val isDiffSpeakerUserId = speaker?.userId != meeting.speaker?.userId
            val isDiffSpeakerUniqueKey =
                speaker?.combUserUniqueKey != meeting.speaker?.combUserUniqueKey
            // As with the host, a first speaker assignment, with nothing stored, gets an empty
            // tag.
            val speakerTag = if (speaker != null && (isDiffSpeakerUserId || isDiffSpeakerUniqueKey)) {
                TAG_SPEAKER_CHANGE
            } else {
                ""
            }
            // 判断排序
            if (isDiffSpeakerUserId || isDiffSpeakerUniqueKey) {
                // The new speaker key is paired with the stored hostUser key, which is read after
                // the host step above has run.
                SortTool.sortCombUserList(
                    DataEngine.dataHelper.getCombUserList(),
                    meeting.speaker?.combUserUniqueKey,
                    DataEngine.dataHelper.hostUser?.combUserUniqueKey,
                    DataEngine.dataHelper.localCombUserUniqueKey
                )
            }
            if (meeting.speaker != null) {
                (object : MeetingUserDataMapper<WSUserBean>() {
                    override fun map(serverData: WSUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                        val diff = MeetingUserDataMapper.isDiff(serverData, busData)
                        busData.copyProperties(serverData)
                        return diff
                    }
                }.notifyMapper(speakerTag, meeting.speaker, DataEngine.dataHelper.getSpeaker()) as BaseUserBus)
                    .apply {
                        userIdChanged = isDiffSpeakerUserId
                        wpsUserIdChanged = isDiffSpeakerUniqueKey
                        uniqueIdChanged = isDiffSpeakerUniqueKey
                    }.also {
                        // 更新属性 旧角色现角色 判断主讲人角色发生变化
                        if (it.isSend) {
                            DataEngine.dataHelper.setSpeaker(it)
                            val isNewSpeaker =
                                DataEngine.dataHelper.localCombUserUniqueKey == meeting.speaker.combUserUniqueKey
                            // For the speaker only the local apply status is cleared, and only
                            // when the local user's speaker role flipped.
                            if (isOldSpeaker != isNewSpeaker) {
                                clearLocalApplySpeakStatus()
                            }
                        }
                    }
            }

            //3、处理创建人
            val creator = DataEngine.dataHelper.creator.value?.data
            // The creator step does no re-sort and no apply-speak clearing. It only maps and
            // stores.
            val isDiffCreatorUserId = creator?.userId != meeting.creator?.userId
            val isDiffCreatorUniqueKey =
                creator?.combUserUniqueKey != meeting.creator?.combUserUniqueKey
            val creatorTag = if (creator != null && (isDiffCreatorUserId || isDiffCreatorUniqueKey)) {
                TAG_CREATOR_CHANGE
            } else {
                ""
            }
            if (meeting.creator != null) {
                (object : MeetingUserDataMapper<WSUserBean>() {
                    override fun map(serverData: WSUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                        val diff = MeetingUserDataMapper.isDiff(serverData, busData)
                        busData.copyProperties(serverData)
                        return diff
                    }
                }.notifyMapper(creatorTag, meeting.creator, DataEngine.dataHelper.creator.value) as BaseUserBus)
                    .apply {
                        userIdChanged = isDiffCreatorUserId
                        wpsUserIdChanged = isDiffCreatorUniqueKey
                        uniqueIdChanged = isDiffCreatorUniqueKey
                    }.also {
                        if (it.isSend) {
                            DataEngine.dataHelper.setCreator(it)
                        }
                    }
            }
        }

        // 没有主讲人权限
        override fun onMeetingSpeakerSet(message: BaseResponseMessage?) {
            // Only error code 208 raises the presenter-permission toast.
            if (message != null && message.errorCode == 208) {
                val notify = ShowToastNotify().apply {
                    this.message = AppUtil.getString(MeetingBaseR.string.meetingbase_not_allow_presenter, "")
                }
                EventBusHelper.getDefault().post(notify)
            }
        }
    }

    /**
     * Returns the same callback instance on every call.
     */
    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallback
    }

    /**
     * Handles server-initiated pushes. Host and speaker changes carry old and new user id, wps
     * user id and unique id.
     */
    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {
        // 会议主持人变化
        override fun notifyHostChanged(changed: NotificationMeetingHostChanged?) {
            LogUtil.i(TAG, "notifyHostChanged: ")
            val data = changed?.data ?: return

            // The new host is looked up among the source users by user id. If absent, nothing
            // below updates and an error is logged.
            val newHostUser = DataEngine.dataHelper?.getSourceUserByUserId(data.newHostUserId)
            val isOldHost = DataEngine.dataHelper.isHost()

            // Despite its name, isNewHost is true when old and new user ids are equal, meaning the
            // host user id did not change.
            val isNewHost = data.newHostUserId == data.oldHostUserId
            val hostChanged = !isNewHost
            val hostOtherChanged =
                data.newHostWpsUserId != data.oldHostWpsUserId
            val isDiffUniqueKey =
                data.newHostUniqueId != data.oldHostUniqueId

            // The tag is empty only when both user id and unique id are unchanged. For example,
            // same userId, same uniqueId and a different wpsUserId gives tag "" but
            // wpsUserIdChanged true.
            val hostTag =
                if (isNewHost && !isDiffUniqueKey) "" else TAG_HOST_CHANGE

            // 判断排序
            if (!isNewHost || isDiffUniqueKey) {
                newHostUser?.let {
                    // The current speaker's unique id is taken from getSpeakerUniqueId, and the
                    // new host's key from the looked-up user.
                    SortTool.sortCombUserList(
                        DataEngine.dataHelper.getCombUserList(),
                        DataEngine.dataHelper.getSpeakerUniqueId(),
                        it.combUserUniqueKey,
                        DataEngine.dataHelper.localCombUserUniqueKey
                    )
                }
            }

            newHostUser?.let { user ->
                if (isDiffUniqueKey) {
                    val notify = ShowToastNotify().apply {
                        message = AppUtil.getApp()
                            .getString(R.string.meetingcommon_has_become_moderator, user.name)
                    }
                    EventBusHelper.getDefault().post(notify)
                }
                (object : MeetingUserDataMapper<MeetingUserBean>() {
                    override fun map(serverData: MeetingUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                        val diff = MeetingUserDataMapper.isDiff(serverData, busData)
                        busData.copyProperties(serverData)
                        return diff
                    }
                }.notifyMapper(hostTag, user, DataEngine.dataHelper.getHost()) as BaseUserBus)
                    .apply {
                        userIdChanged = hostChanged
                        wpsUserIdChanged = hostOtherChanged
                        uniqueIdChanged = isDiffUniqueKey
                    }.also {
                        // 更新属性 旧角色现角色 判断主持人角色发生变化
                        if (it.isSend) {
                            DataEngine.dataHelper.setHost(it)
                            // This isNewHost shadows the outer one and compares the local user's
                            // key with the new host's key.
                            val isNewHost = DataEngine.dataHelper.localCombUserUniqueKey ==
                                user.combUserUniqueKey
                            if (isOldHost && !isNewHost) {
                                clearOldSpeakApplyList()
                            }
                            if (isOldHost != isNewHost) {
                                clearLocalApplySpeakStatus()
                            }
                        }
                    }
            }
            // Reached when the lookup failed. Sorting, toast and mapping were all skipped for this
            // push.
            if (newHostUser == null) {
                LogUtil.e(TAG, "can't find newHostUser newHostUserId :  " + data.newHostUserId)
            }
        }

        // 会议主讲人变化
        override fun notifySpeakerChanged(changed: NotificationMeetingSpeakerChanged?) {
            LogUtil.d(
                TAG,
                "notifySpeakerChanged() called with: data = $changed"
            )
            val data = changed?.data ?: return

            // The lookup mirrors the host case. Unlike the host path, no toast is posted for a
            // speaker change.
            val newSpeakerUser = DataEngine.dataHelper?.getSourceUserByUserId(data.newSpeakerUserId)
            val isOldSpeaker = DataEngine.dataHelper.isSpeaker()
            // True when the speaker user id is unchanged, matching the host naming above.
            val isNewSpeaker = data.newSpeakerUserId == data.oldSpeakerUserId
            val speakerChanged = !isNewSpeaker
            val speakerOtherChanged =
                data.newSpeakerWpsUserId != data.oldSpeakerWpsUserId
            val isDiffUniqueKey =
                data.newSpeakerUniqueId != data.oldSpeakerUniqueId

            // A wps-id-only change leaves the tag empty but still sets wpsUserIdChanged.
            val speakerTag =
                if (isNewSpeaker && !isDiffUniqueKey) "" else TAG_SPEAKER_CHANGE

            // 判断排序
            if (!isNewSpeaker || isDiffUniqueKey) {
                newSpeakerUser?.let {
                    // The host key comes from the stored hostUniqueId, and the new speaker key
                    // from the looked-up user.
                    SortTool.sortCombUserList(
                        DataEngine.dataHelper.getCombUserList(),
                        it.combUserUniqueKey,
                        DataEngine.dataHelper.hostUniqueId,
                        DataEngine.dataHelper.localCombUserUniqueKey
                    )
                }
            }

            newSpeakerUser?.let { user ->
                (object : MeetingUserDataMapper<MeetingUserBean>() {
                    override fun map(serverData: MeetingUserBean, busData: BaseUserBus.SimpleUser): Boolean {
                        val diff = MeetingUserDataMapper.isDiff(serverData, busData)
                        busData.copyProperties(serverData)
                        return diff
                    }
                }.notifyMapper(
                    speakerTag,
                    user,
                    DataEngine.dataHelper.getSpeaker()
                ) as BaseUserBus).apply {
                    userIdChanged = speakerChanged
                    wpsUserIdChanged = speakerOtherChanged
                    uniqueIdChanged = isDiffUniqueKey
                }.also {
                    // 更新属性 旧角色现角色 判断主讲人角色发生变化
                    if (it.isSend) {
                        DataEngine.dataHelper.setSpeaker(it)
                        // This shadows the outer isNewSpeaker and tests whether the local user is
                        // now the speaker.
                        val isNewSpeaker = DataEngine.dataHelper.localCombUserUniqueKey ==
                            user.combUserUniqueKey
                        if (isOldSpeaker != isNewSpeaker) {
                            clearLocalApplySpeakStatus()
                        }
                    }
                }
            }
            // Logged when the new speaker id is not among the source users. No state was changed.
            if (newSpeakerUser == null) {
                LogUtil.e(TAG, "can't find newSpeakerUser newSpeakerUserId :  " + data.newSpeakerUserId)
            }
        }

        /**
         * 布局轮询用户列表
         */
        override fun notifyUserPolledLstChange(changed: NotificationLayoutPolledUsersChanged?) {
            super.notifyUserPolledLstChange(changed)
            LogUtil.d(
                TAG,
                "notifyUserPolledLstChange | $changed"
            )
            // A null notification or missing data forwards null to the data helper.
            DataEngine.dataHelper.setLayoutPolledUsers(changed?.data?.layoutPolledUsers)
        }
    }

    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return msNotifyCallBackAdapter
    }

    /**
     * The ApplySpeakPlugin service is looked up on every call. If none is registered, nothing is
     * cleared.
     */
    private fun clearOldSpeakApplyList() {
        LogUtil.d(TAG, "me's role has changed, clearOldSpeakApplyList")
        val plugin = MServiceLoader.load(ApplySpeakPluginInterface::class.java).get("ApplySpeakPlugin")
        if (plugin != null) {
            plugin.clearOldSpeakApplyList()
        }
    }

    /**
     * Same lookup as above. It is called whenever the local user's host or speaker role flips in
     * either direction.
     */
    private fun clearLocalApplySpeakStatus() {
        LogUtil.d(TAG, "me's role has changed, clearLocalApplySpeakStatus")
        val plugin = MServiceLoader.load(ApplySpeakPluginInterface::class.java).get("ApplySpeakPlugin")
        if (plugin != null) {
            plugin.clearLocalApplySpeakStatus()
        }
    }

    /**
     * The TAG_ constants are passed to notifyMapper as change tags, and an empty string stands for
     * no identity change.
     */
    companion object {
        private const val TAG = "MUserInfoPlugin"
        private const val TAG_HOST_CHANGE = "host.change"
        private const val TAG_SPEAKER_CHANGE = "speaker.change"
        private const val TAG_CREATOR_CHANGE = "creator.change"
    }
}
