/*
 * Holds the meeting's shared state in one open class, with no methods of its own. Callers write to
 * and read from its public members directly. Most members are MeetingLiveData or StateLiveData
 * holders, which other code posts updates into and observers watch. The rest are plain HashMaps,
 * lists and vars used for bookkeeping, and changing them notifies no one. Because every member is
 * a val, each holder or collection object is fixed for the repository's lifetime, and updates
 * replace its value or change its contents in place.
 */
package cn.norvavio.yun.meeting.common.data.repository

import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.DemoNotifyBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenCastStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.LayoutPolledUser
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean
import cn.norvavio.yun.meeting.common.data.util.StateLiveData
import cn.norvavio.yun.meeting.common.util.MeetingLiveData

/**
 * Declared open so that a subclass can add members on top of this shared set.
 */
open class DataRepository {
    /**
     * Starts as null, so callers can tell "not yet determined" apart from an explicit false.
     */
    var curLocalOverseas: Boolean? = null
    val demo = MeetingLiveData<DemoNotifyBus>()

    /**
     * 屏幕使用场景
     */
    val limitedSceneBus = MeetingLiveData<LimitedSceneBus>()

    /**
     * 监听麦克风是否被接管
     */
    val micTakeOverBus = MeetingLiveData<Boolean>()

    /**
     * 监听与会者 云录制状态
     */
    val yunRecordInfoBus = MeetingLiveData<YunRecordInfoBus>(true)
    /**
     * A plain Int var with a default of 5 until some caller assigns it. Because it is not a
     * holder, changing it triggers no observer.
     */
    var recordMaxDua: Int = 5

    /**
     * These device-status values are kept in StateLiveData rather than MeetingLiveData, so they
     * follow whatever update rules that type applies instead of the ones used for the other buses.
     */
    val audioStatusData = StateLiveData<Int>()
    val microStatusData = StateLiveData<Int>()
    val speakerStatusData = StateLiveData<Int>()
    val cameraStatusData = StateLiveData<Int>()
    val audioRouteStatusData = StateLiveData<Int>()
    /**
     * These three user holders, like yunRecordInfoBus and screenCastStatusBus, pass true to the
     * MeetingLiveData constructor, while most other holders use the no-argument form.
     */
    val localUser = MeetingLiveData<MeetingUserBean>(true)
    val audioUser = MeetingLiveData<MeetingUserBean>(true)
    val cameraUser = MeetingLiveData<MeetingUserBean>(true)
    val socketEvent = MeetingLiveData<SocketEventBus>()


    val meetingFileBus = MeetingLiveData<MeetingFileBus>()
    val meetingFileCheckBus = MeetingLiveData<MeetingFileCheckBus>()
    val meetingControlSateBus = MeetingLiveData<MeetingControlStateBus>()

    /**
     * AI助手
     */
    val meetingAiBotChanged = MeetingLiveData<NotificationMeetingAiBotChanged>()
    val meetingAiBotSetResult = MeetingLiveData<ResponseMeetingAiBotSet>()
    val meetingInfoBus = MeetingLiveData<MeetingInfoBus>()
    val meetingSceneBus = MeetingLiveData<Int>()

    /**
     *  是否显示录制公告
     */
    val meetingSummary = MeetingLiveData<Boolean>()
    val meetingSummaryOperator = MeetingLiveData<AISummaryOperator>()
    val userUpdateBus = MeetingLiveData<UserUpdateBus>()
    val creator = MeetingLiveData<BaseUserBus>()
    val host = MeetingLiveData<BaseUserBus>()
    val speaker = MeetingLiveData<BaseUserBus>()

    val screenShare = MeetingLiveData<ScreenShareBeanBus>()
    /**
     * Kept as a plain String beside the screenShare holder, so assigning it posts nothing to
     * screenShare's observers.
     */
    var lastScreenShareUid: String = ""

    //当前用户的uuid
    val localUniqueId = MeetingLiveData<String>()

    //当前用户的userId
    val localUserId = MeetingLiveData<String>()

    /**
     * The room id is held as a Long, whereas user ids in this class are Strings.
     */
    val meetingRoomId = MeetingLiveData<Long>()
    /**
     * This list bus and meetingCombUserMap below hold related user data, but no code in this class
     * keeps the two in step. A caller that changes one must update the other itself.
     */
    val meetingCombUserList = MeetingLiveData<MeetingUserListBus>()
    val meetingUnJoinedUserList = MeetingLiveData<MeetingUnJoinUserListBus>()
    val multiDeviceListBus = MeetingLiveData<MultiDeviceListBus>()
    val rtcDetailInfoBus = MeetingLiveData<RtcDetailInfoBus>()
    val durationBalanceBus = MeetingLiveData<DurationBalanceBus>()
    val meetingApplyListBus = MeetingLiveData<MeetingApplyListBus>()
    val meetingRecordApplyListBus = MeetingLiveData<MeetingRecordApplyListBus>()
    val meetingAiStartApplyListBus = MeetingLiveData<MeetingAiApplyListBus>()
    val meetingAiStopApplyListBus = MeetingLiveData<MeetingAiApplyListBus>()
    val meetingApplySpeakListBus = MeetingLiveData<ApplySpeakListBus>()
    val meetingApplySpeakStatusBus = MeetingLiveData<ApplySpeakStatusBus>()
    val mAIMinutesFunction = MeetingLiveData<ResponseGetFunctionEnable.AIMinutes>()

    //维护本地用户信息，不用于UI显示
    val unJoinedUsersMap = HashMap<String, MeetingUnjoinedUser>()

    /**
     * Keyed by String, so putting an entry under a key that already exists replaces the earlier
     * CombUser instead of adding a second one. The same rule holds for sourcesUsersMap and
     * unJoinedUsersMap.
     */
    val meetingCombUserMap = HashMap<String, CombUser>()
    val sourcesUsersMap = HashMap<String, MeetingUserBean>()

    /**
     * A mutable list, so unlike the maps it can hold two entries that describe the same RTC user.
     * Any de-duplication is up to the code that adds to it.
     */
    val rtcUsers = mutableListOf<MeetingRTCUserBean>()

    /**
     * Internal, so only code in the same module can observe or post screen-cast status. The other
     * members are public.
     */
    internal val screenCastStatusBus = MeetingLiveData<ScreenCastStatusBus>(true)
    val isSecurityMeeting = MeetingLiveData<Boolean>()

    //是否可以重命名会议室: 0:无限制 1:超级管理员  2:超级管理员、管理员
    val allowRenameLiveData = MeetingLiveData<Int>()

    //轮询相关
    val layoutPollNotifyEnable = MeetingLiveData(false, false)
    /**
     * A plain list that sits beside the layoutPollNotifyEnable and isPolledInLayout holders.
     * Editing it does not update either holder, so callers have to post to them separately.
     */
    val layoutPolledUsers = mutableListOf<LayoutPolledUser>()
    /**
     * Built with the same two false arguments as layoutPollNotifyEnable and
     * mExternalMemberJoinRestricted.
     */
    val isPolledInLayout = MeetingLiveData(false, false)

    // 是否开启外部成员加入限制开关
    val mExternalMemberJoinRestricted = MeetingLiveData(false, false)

}
