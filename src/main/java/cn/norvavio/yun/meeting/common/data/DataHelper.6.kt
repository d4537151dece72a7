package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils

import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
class DataHelper : DataRepository() {
    //region Others
    //是单聊
    fun isSingChatScene(): Boolean {
        return meetingScene == 2
    }

    //是否是访客
    fun isGuest(user: CombUser?): Boolean {
        user?.multiLinkUserMap?.let {
            if (it.size == 0) return false
            // One linked device flagged as guest is enough to mark the whole combined user.
            for (item in it) {
                if (item.value.is_guest()) return true
            }
        }
        return false
    }

    //是否包含海外用户
    fun isOverseaUser(user: CombUser?): Boolean {
        user?.multiLinkUserMap?.let {
            if (it.size == 0) return false
            for (item in it) {
                if (item.value.is_oversea_user()) return true
            }
        }
        return false
    }

    //是否是会议雇主
    fun isHost(combUserid: String): Boolean {
        getCombUser(combUserid)?.let { user ->
            hostUser?.let {
                // Users are matched by combUserUniqueKey. An unknown id or no host gives false.
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    fun isHostByUserId(userId: String?): Boolean {
        return isHostUser(getSourceUserByUserId(userId))
    }

    fun isHostUser(meetingUser: MeetingUserBean?): Boolean {
        hostUser?.let { host ->
            meetingUser?.let { user ->
                return user.userId == host.userId
                        || user.wpsUserId > 0 && user.wpsUserId == host.wpsUserId
                        || user.meetingRoomId > 0 && user.meetingRoomId == host.meetingRoomId
            }
        }
        return false
    }

    //只以会议室身份入会的用户
    fun isOnlyMeetingRoomUser(meetingUser: MeetingUserBean?): Boolean {
        meetingUser?.let { user ->
            return (user.wpsUserId == 0L || user.meetingRoomId == user.wpsUserId)
                    && user.meetingRoomId > 0
        }
        return false
    }

    //是否是主持人
    fun isSpeaker(combUserId: String): Boolean {
        getCombUser(combUserId)?.let { user ->
            speakerUser?.let {
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    fun isSpeakerByUserId(userId: String?): Boolean {
        return isSpeakerUser(getSourceUserByUserId(userId))
    }

    fun isSpeakerUser(meetingUser: MeetingUserBean?): Boolean {
        speakerUser?.let { speaker ->
            meetingUser?.let { user ->
                return user.userId == speaker.userId
                        || user.wpsUserId > 0 && user.wpsUserId == speaker.wpsUserId
                        || user.meetingRoomId > 0 && user.meetingRoomId == speaker.meetingRoomId
            }
        }
        return false
    }

    //即时开会
    val isImmediateEnterMeeting: Boolean
        get() = meetingInfo?.data?.meetingBooking == null

    val isMuteState: Boolean
        get() = meetingControlSate?.data?.run {
            // Both the mute flag and the forbid-open flag must be set. A missing state or missing
            // data gives false.
            mute && muteForbidOpen
        } ?: false

    //region MeetingRole

    //是否是本地用户、speaker 或 host
    internal fun isRoleUser(combUserUniqueKey: String?): Boolean {
        // A null key is never a role user, even when one of the stored keys is also null.
        return combUserUniqueKey != null && (combUserUniqueKey == localCombUserUniqueKey
                || combUserUniqueKey == speakerUniqueId
                || combUserUniqueKey == hostUniqueId)
    }

    //endregion MeetingRole

    /**
     * 是否是本地 Wps id
     */
    fun isLocalWpsUserId(wpsUserId: Long?): Boolean {
        return wpsUserId != null && localWpsUserId == wpsUserId
    }

    /**
     * 是否是本地 MeetingCombUser id
     */
    fun isLocalCombUserId(combUserUniqueKey: String?): Boolean {
        return localCombUserUniqueKey == combUserUniqueKey
    }

    fun isLocalUser(combUserId: String): Boolean {
        getCombUser(combUserId)?.let { user ->
            currentLocalUser?.let {
                return it.combUserUniqueKey == user.combUserUniqueKey
            }
        }
        return false
    }

    fun isLocalUserFromUserId(userId: String?): Boolean {
        // A null userId is never local.
        return userId?.run { currentLocalUser?.userId == userId } ?: false
    }

    fun isLocalUserFromUniqueKey(combUserUniqueKey: String?): Boolean {
        return combUserUniqueKey?.run { localCombUserUniqueKey == combUserUniqueKey } ?: false
    }

    fun isLocalCtrDevice(user: MeetingUserBean): Boolean {
        // When the observed local user has no key yet, this falls back to currentLocalUser and
        // posts it. postValue is asynchronous, so this call compares with the fallback key it just
        // read, not with localUser.value.
        if (user.scene == "room_control" && user.meetingRoomId > 0L) {
            var key = localUser.value?.combUserUniqueKey
            if(TextUtils.isEmpty(key)){
                val localUserBean = currentLocalUser
                key = localUserBean.combUserUniqueKey
                (localUser as MeetingLiveData<MeetingUserBean>).postValue(localUserBean)
            }
            return key == user.combUserUniqueKey
        }
        return false
    }

    /**
     * 是否是本地用户，包含非MeetingCombUser
     */
    fun isLocalUserId(userId: String?) = (localUserId?.value ?: "") == userId

    /**
     * 当前是否是共享者
     */
    fun isLocalLastScreenShare(): Boolean {
        return isLocalUserId(lastScreenShareUid)
    }

    val isSameCompany: Boolean
        get() {
            val localCompanyId = currentLocalUser.company_id
            LogUtil.d("DataHelper", "isSameCompany | localCompanyId = $localCompanyId")

            // A local user without a positive company id has nothing to compare against, so this
            // counts as the same company.
            if (localCompanyId <= 0) return true

            val comUserList = combUserList
            // An empty list means there is no one to differ from.
            if (comUserList.size == 0) {
                return true
            }
            LogUtil.d("DataHelper", "isSameCompany | comUserList = $comUserList")

            for (comUser in comUserList) {
                // A user with no companyId counts as a different company, so the whole check
                // fails.
                val itCompanyId = comUser.companyId ?: return false
                if (localCompanyId != itCompanyId) return false
            }
            return true
        }

    fun isMuteMicEnter(): Boolean {
        return meetingControlSateBus?.value?.data?.muteMicEnter ?: false
    }

    /**
     * 是否显示轮询布局，需要处理内容
     */
    fun isLayoutPollNotifyEnable(): Boolean {
        return layoutPollNotifyEnable.value == true
    }

    val isCurrentlyPolledInLayout: Boolean
        get() = isPolledInLayout.value == true

    val isMicTakeOver: Boolean
        get() = micTakeOverBus.value ?: false

    /**
     * 是否是本地音频设备用户ID
     */
    fun isLocalAudioDevice(userId: String?): Boolean {
        return isLocalLinkUser(userId) && isAudioDevice(userId)
    }

    fun isLocalUsedAudioDevice(): Boolean {
        return isAudioDevice(currentLocalUserId)
    }

    /**
     * 是否是本地视频设备用户ID
     */
    fun isLocalCameraDevice(userId: String?): Boolean {
        return isLocalLinkUser(userId) && isCameraDevice(userId)
    }

    fun isLocalUsedCameraDevice(): Boolean {
        return isCameraDevice(currentLocalUserId)
    }

    fun isSecurityMeetingEnabled() = isSecurityMeeting.value ?: false

    fun isOpenSummary(): Boolean {
        return meetingSummaryEnabled
    }

    fun isOpenCameraJoinMeeting(): Boolean {
        return meetingControlSate?.run {  data?.need_open_video ?: false } ?: false
    }

    fun isYunRecording(): Boolean {
        return yunRecordInfoBus?.value?.data?.action == "start.record"
    }

    fun isPPTFileShare(): Boolean {
        // Elvis binds tighter than &&, so this reads as (isShareIng ?: false) && fileType == 1.
        return meetingFileBus.value?.data?.isShareIng ?: false && meetingFileBus.value?.data?.fileType == 1
    }

    fun isScreenShareIng(): Boolean {
        return screenShare.value?.data?.isShareIng() ?: false
    }

    fun isLocalShareIng(): Boolean {
        return screenShare.value?.data?.isLocalShareIng() ?: false
    }

    fun isLocalOverseas(): Boolean {
        // A per-meeting value, when set, overrides the app-wide overseas flag.
        curLocalOverseas?.let {
            LogUtil.d("DataHelper", "isLocalOverseas | use localOverseas=$it")
            return it
        }
        LogUtil.d("DataHelper", "isLocalOverseas | use CommonApp.isOverseas")
        return CommonApp.isOverseas()
    }

    internal fun isRtcAssignableUserId(userId: String?): Boolean {
        // An empty or null id is assignable. Only an id that resolves to an AI bot is refused, and
        // an unknown id is allowed.
        if (TextUtils.isEmpty(userId)) {
            return true
        }
        return !(getSourceUserByUserId(userId)?.isAiBot() ?: false)
    }
    //endregion

    // 麦克风状态 4 表示未授权
    fun isMicAuthorized() : Boolean {
        // Any status other than 4, including unknown ones, counts as authorized.
        return microStatus != 4
    }
    //region Observe
    fun observeHost(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<BaseUserBus>,
    ) {
        // With no owner the observer is registered with observeForever and stays until the caller
        // removes it. The same holds for the other observe methods here.
        if (owner != null) host.observe(owner, observer) else host.observeForever(observer)
    }

    fun observeLimitedSceneBus(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<LimitedSceneBus>,
    ) {
        if (owner != null) limitedSceneBus.observe(
            owner,
            observer
        ) else limitedSceneBus.observeForever(observer)
    }

    fun observeCreator(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<BaseUserBus>,
    ) {
        if (owner != null) creator.observe(owner, observer) else creator.observeForever(observer)
    }

    fun observeCombUserList(
        owner: LifecycleOwner?,
        observer: androidx.lifecycle.Observer<MeetingUserListBus?>,
    ) {
        if (owner != null) {
            // With an owner this binds to that lifecycle and returns. Without one it falls through
            // to observeForever. A null list registers nothing in either case.
            meetingCombUserList?.let {
                it.observe(owner, observer)
                return
            }
        }
        meetingCombUserList?.observeForever(observer)
    }

    fun observeLocalUserId(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<String>) {
        if (owner != null) localUserId.observe(owner, observer)
        else localUserId.observeForever(observer)
    }

    fun observeAudioUser(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingUserBean>) {
        if (owner != null) audioUser.observe(owner, observer)
        else audioUser.observeForever(observer)
    }

    fun observeCameraUser(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingUserBean>) {
        if (owner != null) cameraUser.observe(owner, observer)
        else cameraUser.observeForever(observer)
    }

    fun observeAudioStatus(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) audioStatusData.observe(owner, observer)
        else audioStatusData.observeForever(observer)
    }

    fun observeCameraStatus(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) cameraStatusData.observe(owner, observer)
        else cameraStatusData.observeForever(observer)
    }

    fun observeAudioRoute(owner: LifecycleOwner?, observer: androidx.lifecycle.Observer<MeetingRTCStatus<Int>>) {
        if (owner != null) audioRouteStatusData.observe(owner, observer)
        else audioRouteStatusData.observeForever(observer)
    }

    //endregion
    //region LivData Observe

    /**
     * 订阅关联音箱视频
     * @param owner LifecycleOwner
     * @param observer Observer<List<MeetingUserBean>>
     */
    fun observeLinkTvList(@NonNull owner: LifecycleOwner, @NonNull observer: Observer<List<MeetingUserBean>>) {
        multiDeviceListBus?.run {
            // The caller's observer is wrapped in a new lambda, so removeObserver(observer) will
            // not detach it. Only the owner's lifecycle ends it. Nothing is registered while
            // multiDeviceListBus is null.
            observe(owner) { observer.onChanged(it) }
        }
    }
    //endregion
}
