package cn.norvavio.yun.meeting.common.data

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.DemoNotifyBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingAiApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingRecordApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnJoinUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.AISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.data.repository.DataRepository
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus

/**
 * 会中的状态
 *
 */
@Keep
class DataHelper : DataRepository() {

    /**
     * 是否允许更改当前用户名称
     */

    fun observerAllowRename(lifecycleOwner: LifecycleOwner?, observer: Observer<Int>) {
        // apply returns the non-null owner, so the elvis branch runs only when lifecycleOwner is
        // null. With an owner, the observer gets values only while the owner is at least STARTED
        // and is dropped when it is DESTROYED. Without one, observeForever keeps the observer
        // until the caller calls removeObserver with the same instance. The other observe methods
        // here follow the same rule.
        lifecycleOwner?.apply {
            allowRenameLiveData.observe(this, observer)
        } ?: allowRenameLiveData.observeForever(observer)
    }

    /**
     * 会议事件
     */
    fun observerSocketEvent(lifecycleOwner: LifecycleOwner?,
                            observer: Observer<SocketEventBus>) {
        lifecycleOwner?.apply {
            socketEvent.observe(this, observer)
        } ?: socketEvent.observeForever(observer)
    }

    /**
     * 屏幕共享状态
     */
    fun observerScreenShare(lifecycleOwner: LifecycleOwner?,
                         observer: Observer<ScreenShareBeanBus>) {
        lifecycleOwner?.apply {
            screenShare.observe(this, observer)
        } ?: screenShare.observeForever(observer)
    }

    /**
     * 是否当前被主持人指定为发言人
     */
    fun observeSpeaker(lifecycleOwner: LifecycleOwner?, observer: Observer<BaseUserBus>) {
        lifecycleOwner?.apply {
            speaker.observe(this, observer)
        } ?: speaker.observeForever(observer)
    }

    /**
     * 是否安全会议
     */
    fun observeMeetingSecurity(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        // With run, the block yields the result of the safe call. If isSecurityMeeting is null,
        // the elvis branch also hits a null receiver, so nothing is registered and no error is
        // thrown.
        lifecycleOwner?.run {
            isSecurityMeeting?.observe(this, observer)
        } ?: isSecurityMeeting?.observeForever(observer)
    }

    /**
     * RTC详细信息
     */
    fun observerRtcInfoBus(lifecycleOwner: LifecycleOwner?, observer: Observer<RtcDetailInfoBus>) {
        lifecycleOwner?.run {
            rtcDetailInfoBus?.observe(this, observer)
        } ?: rtcDetailInfoBus.observeForever(observer)
    }

    /**
     * 会议控制状态
     */
    fun observeMeetingControl(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingControlStateBus>,
    ) {
        lifecycleOwner?.apply {
            meetingControlSateBus.observe(this, observer)
        } ?: meetingControlSateBus.observeForever(observer)
    }


    /**
     * 云录制状态
     */
    fun observeYunRecordInfo(lifecycleOwner: LifecycleOwner?, observer: Observer<YunRecordInfoBus>) {
        lifecycleOwner?.apply {
            yunRecordInfoBus.observe(this, observer)
        } ?: yunRecordInfoBus.observeForever(observer)
    }

    /**
     * 麦克风占用通知
     */
    fun observeMicTakeOver(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.run {
            micTakeOverBus?.observe(this, observer)
        } ?: micTakeOverBus?.observeForever(observer)
    }

    /**
     * 获取用户麦克风语音状态的接口
     */
    fun observeSpeakerStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRTCStatus<Int>>,
    ) {
        lifecycleOwner?.apply {
            speakerStatusData.observe(this, observer)
        } ?: speakerStatusData.observeForever(observer)
    }

    /**
     * 获取用户麦克风媒体状态的接口
     */
    fun observeMicroStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRTCStatus<Int>>,
    ) {
        lifecycleOwner?.apply {
            microStatusData.observe(this, observer)
        } ?: microStatusData.observeForever(observer)
    }

    /**
     * 会议场景变化
     */
    fun observeMeetingScene(lifecycleOwner: LifecycleOwner?, observer: Observer<Int>) {
        lifecycleOwner?.run {
            meetingSceneBus?.observe(this, observer)
        } ?: meetingSceneBus?.observeForever(observer)
    }

    /**
     * 会议信息变化
     */
    fun observeMeetingInfo(lifecycleOwner: LifecycleOwner?, observer: Observer<MeetingInfoBus>) {
        lifecycleOwner?.run {
            meetingInfoBus?.observe(this, observer)
        } ?: meetingInfoBus?.observeForever(observer)
    }

    // 需要操作ai总结
    fun observeMeetingSummary(lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        lifecycleOwner?.run {
            // The receiver inside run is the LifecycleOwner, so the property is qualified to pin
            // it to DataHelper's own meetingSummary.
            this@DataHelper.meetingSummary?.observe(this, observer)
        } ?: this@DataHelper.meetingSummary?.observeForever(observer)
    }

    // ai总结操作者
    fun observeMeetingSummaryOperator(lifecycleOwner: LifecycleOwner?, observer: Observer<AISummaryOperator?>) {
        lifecycleOwner?.run {
            this@DataHelper.meetingSummaryOperator?.observe(this, observer)
        } ?: this@DataHelper.meetingSummaryOperator?.observeForever(observer)
    }


    /*添加成员监听*/
    fun observerMeetingApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingApplyListBus.observe(this, observer)
        } ?: meetingApplyListBus.observeForever(observer)
    }

    /*成员离会状态监听*/
    fun observeUserUpdate(lifecycleOwner: LifecycleOwner?, observer: Observer<UserUpdateBus>) {
        lifecycleOwner?.apply {
            userUpdateBus.observe(this, observer)
        } ?: userUpdateBus.observeForever(observer)
    }

    /*未入会人员*/
    fun observeUnJoinedUserList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingUnJoinUserListBus>,
    ) {
        lifecycleOwner?.run {
            meetingUnJoinedUserList?.observe(this, observer)
        } ?: meetingUnJoinedUserList?.observeForever(observer)
    }

    /*录制申请*/
    fun observerMeetingRecordApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingRecordApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingRecordApplyListBus.observe(this, observer)
        } ?: meetingRecordApplyListBus.observeForever(observer)
    }

    /*申请发言变化 升降麦*/
    fun observerMeetingApplySpeakList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ApplySpeakListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingApplySpeakListBus.observe(this, observer)
        } ?: meetingApplySpeakListBus.observeForever(observer)
    }

    /*自己申请发言变化*/
    fun observerLocalApplySpeakStatus(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ApplySpeakStatusBus>,
    ) {
        lifecycleOwner?.apply {
            meetingApplySpeakStatusBus.observe(this, observer)
        } ?: meetingApplySpeakStatusBus.observeForever(observer)
    }

    /*文件*/
    fun observerMeetingFile(
        lifecycleOwner: LifecycleOwner?, observer: Observer<MeetingFileBus>,
    ) {
        lifecycleOwner?.apply {
            meetingFileBus.observe(this, observer)
        } ?: meetingFileBus.observeForever(observer)
    }

    /*文件传送校验*/
    fun observerMeetingFileCheck(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingFileCheckBus>,
    ) {
        lifecycleOwner?.apply {
            meetingFileCheckBus.observe(this, observer)
        } ?: meetingFileCheckBus.observeForever(observer)
    }

    // 直播
    fun observerDemo(lifecycleOwner: LifecycleOwner?, observer: Observer<DemoNotifyBus>) {
        lifecycleOwner?.apply {
            demo.observe(this, observer)
        } ?: demo.observeForever(observer)
    }

    /*多设备状态*/
    fun observerMultiDeviceList(
        lifecycleOwner: LifecycleOwner?, observer: Observer<List<MeetingUserBean>>,
    ) {
        lifecycleOwner?.run {
            // The registered observer is a new lambda that forwards to the caller's observer, not
            // the caller's instance. removeObserver(observer) therefore does not detach it. In the
            // owner path it goes away only when the owner is destroyed.
            multiDeviceListBus?.observe(this) {
                observer.onChanged(it)
            }
        } ?: multiDeviceListBus?.observeForever {
            observer.onChanged(it)
        }

    }

    // 是否关闭外部成员进入会议
    fun observerExternalMemberJoinRestricted(lifecycleOwner: LifecycleOwner?,
                                             observer: Observer<Boolean>) {
        lifecycleOwner?.apply {
            mExternalMemberJoinRestricted.observe(this, observer)
        } ?: mExternalMemberJoinRestricted.observeForever(observer)
    }

    fun observerAIMinutesFunction(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ResponseGetFunctionEnable.AIMinutes>,
    ) {
        lifecycleOwner?.apply {
            mAIMinutesFunction.observe(this, observer)
        } ?: mAIMinutesFunction.observeForever(observer)
    }

    /**
     * 会议时长
     */
    fun observerDurationBalanceBus(lifecycleOwner: LifecycleOwner?,
                                   observer: Observer<DurationBalanceBus>) {
        lifecycleOwner?.apply {
            durationBalanceBus.observe(this, observer)
        } ?: durationBalanceBus.observeForever(observer)

    }

    /**
     * ai秘书开启、关闭状态
     */


    fun observeMeetingAiBotChanged(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<NotificationMeetingAiBotChanged?>,
    ) {
        lifecycleOwner?.apply {
            meetingAiBotChanged.observe(this, observer)
        } ?: meetingAiBotChanged.observeForever(observer)
    }

    /**
     * ai秘书开启、关闭设置结果
     */

    fun observeMeetingAiBotSetResult(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<ResponseMeetingAiBotSet?>,
    ) {
        lifecycleOwner?.apply {
            meetingAiBotSetResult.observe(this, observer)
        } ?: meetingAiBotSetResult.observeForever(observer)
    }

    /**
     * 布局轮询状态
     */

    fun observerIsPolledInLayout(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<Boolean>,
    ) {
        lifecycleOwner?.apply {
            isPolledInLayout.observe(this, observer)
        } ?: isPolledInLayout.observeForever(observer)
    }

    /**
     * 布局轮询提示
     */

    fun observerLayoutPollNotifyEnable(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<Boolean>,
    ) {
        lifecycleOwner?.apply {
            layoutPollNotifyEnable.observe(this, observer)
        } ?: layoutPollNotifyEnable.observeForever(observer)
    }

    /**
     * 收到AI开始弹窗
     */

    fun observerMeetingAIStartApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingAiApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingAiStartApplyListBus.observe(this, observer)
        } ?: meetingAiStartApplyListBus.observeForever(observer)
    }

    /**
     * 收到AI关闭弹窗
     */

    fun observerMeetingAIStopApplyList(
        lifecycleOwner: LifecycleOwner?,
        observer: Observer<MeetingAiApplyListBus>,
    ) {
        lifecycleOwner?.apply {
            meetingAiStopApplyListBus.observe(this, observer)
        } ?: meetingAiStopApplyListBus.observeForever(observer)
    }

    /**
     * A null key does nothing. A null userBean removes the entry for that key. A non-null userBean
     * replaces any value already stored under the same key. Passing null is how a combined user is
     * deleted.
     */
    internal fun putCombUser(combUserUniqueKey: String?, userBean: CombUser?) {
        combUserSafeRun {
            combUserUniqueKey?.let {
                if (userBean != null) {
                    // The map is qualified with this@DataHelper so it refers to this class's
                    // combUser whatever receiver the combUserSafeRun block has.
                    this@DataHelper.combUser[it] = userBean
                } else {
                    this@DataHelper.combUser.remove(it)
                }
            }
        }
    }

    /**
     * Same contract as putCombUser, keyed by userId. A null userId is ignored, a null bean removes
     * the entry, and a repeated userId overwrites the earlier bean.
     */
    internal fun putSourceUser(userId: String?, userBean: MeetingUserBean?) {
        sourceUserSafeRun {
            userId?.let {
                if (userBean != null) {
                    this@DataHelper.sourceUser[it] = userBean
                } else {
                    this@DataHelper.sourceUser.remove(it)
                }
            }
        }
    }
}
