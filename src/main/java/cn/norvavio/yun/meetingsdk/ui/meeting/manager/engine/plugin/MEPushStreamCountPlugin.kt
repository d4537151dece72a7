/*
 * Tracks which users are pushing a stream and tells the host when their number reaches the
 * meeting's maximum. The set is rebuilt from DataEngine's route-opened users whenever the comb
 * user list changes. Between rebuilds it is adjusted one user at a time by remote user updates and
 * by changes to the local audio, mic and camera. Speakers are kept out of the set, and other users
 * are in it only while isUserStreamOpen holds. All observers are tied to the engine's view
 * lifecycle owner, and nothing is tracked if that owner is null.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.OpenCameraNotifyHostEvent
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.debug.LogHelper
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

/**
 * 统计已开流的用户数，达到最大推流路数时提醒主持人
 */
class MEPushStreamCountPlugin : MeetingEnginePluginBase {

    /**
     * Bit mask: a user update is handled only if its itemUpdateType shares a bit with this value.
     */
    private val targetFlag:Int = 307

    /**
     * Membership uses CombUser equality, so adding a user who is already counted leaves the size
     * unchanged.
     */
    private val openStreamCombUsers: MutableSet<CombUser> = HashSet()

    constructor (
        activity: FragmentActivity?,
        engine: IMeetingEngine?,
        meetingMainView: IMeetingMainView?,
        fragmentManager: FragmentManager?,
        callback: IWebMeetingCallback?
    ) : super(activity, engine, meetingMainView, fragmentManager, callback)

    /**
     * Reads the weak host reference, so it returns null once the activity has been collected.
     */
    fun getActivity(): Activity? {
        return mHostActWeak?.get() as FragmentActivity?
    }

    override fun onCreateViewed() {
        super.onCreateViewed()
        observerData()
    }

    private fun collectStreamRouteOpened() {
        // A full rebuild replaces every incremental change made since the last list change.
        openStreamCombUsers.clear()
        openStreamCombUsers.addAll(DataEngine.dataHelper.getUserAgoraRouteOpenedUsers())
    }

    private fun handlerLocalUserUpdate() {
        val localCombUser = meetingData?.getLocalCombUser()
        if (localCombUser == null) return
        // A local speaker is removed from the count even while streaming.
        if (meetingData.isSpeaker) {
            openStreamCombUsers.remove(localCombUser)
        } else {
            if (isUserStreamOpen(localCombUser)) {
                openStreamCombUsers.add(localCombUser)
            } else {
                openStreamCombUsers.remove(localCombUser)
            }
        }
        val maxPushStreamCount = meetingData.maxPushStreamCount
        // Runs after every change: with a maximum of 4, the fourth open user triggers a notice,
        // and each later update while the count is still at 4 or more triggers it again.
        if (openStreamCombUsers.size >= maxPushStreamCount) {
            notifyViewNumOversize()
        }
        LogUtil.i(TAG, "handlerLocalUserUpdate() max push stream num：$maxPushStreamCount, open stream num：${openStreamCombUsers.size}")
    }

    private fun handlerUserUpdate(userUpdateBus: UserUpdateBus?) {
        // Updates with no data, or for a user DataEngine cannot resolve, are dropped.
        if (userUpdateBus == null || userUpdateBus.data == null) return
        val combUser = DataEngine.dataHelper.getCombUser(userUpdateBus.data?.uniqueId)
        if (combUser == null || meetingData == null) return
        val flag: Int = userUpdateBus.data?.itemUpdateType ?: 0
        // The infix and binds tighter than ==, so this tests (flag and targetFlag) == 0; a missing
        // type defaults to 0 and always returns here.
        if (flag and targetFlag == 0) {
            return
        }
        LogUtil.d(TAG, "handlerUserUpdate ${LogHelper.getRefreshType(flag)}")
        // Only delete, add and update change the set; any other event name still reaches the count
        // check.
        if ("delete.user" == userUpdateBus.event) {
            openStreamCombUsers.remove(combUser)
        } else if ("add.user" == userUpdateBus.event || "update.user" == userUpdateBus.event) {
            if (meetingData.isSpeaker(combUser.combUserUniqueKey)) {
                openStreamCombUsers.remove(combUser)
            } else {
                if (isUserStreamOpen(combUser)) {
                    openStreamCombUsers.add(combUser)
                } else {
                    openStreamCombUsers.remove(combUser)
                }
            }
        }
        val maxPushStreamCount = meetingData.maxPushStreamCount
        if (openStreamCombUsers.size >= maxPushStreamCount) {
            notifyViewNumOversize()
        }
        LogUtil.i(TAG, "handlerUserUpdate() max push stream num：$maxPushStreamCount, open stream num：${openStreamCombUsers.size}")
    }

    //检测人员是否开启了音频或摄像头推流
    private fun isUserStreamOpen(combUser: CombUser?): Boolean {
        // Audio counts with a positive agoraUserId and micState and audioState both equal to 2;
        // camera counts with a positive agoraUserId and cameraState 2; either one is enough, and a
        // null user gives false.
        combUser?.let { user ->
            user.audioUser?.let {
                if (it.agoraUserId > 0
                    && it.micState == 2
                    && it.audioState == 2
                ) {
                    return true
                }
            }
            user.cameraUser?.let {
                if (it.agoraUserId > 0
                    && it.cameraState == 2
                ) {
                    return true
                }
            }
        }
        return false
    }

    private fun notifyViewNumOversize() {
        // Notifies only when open-camera join is enabled and the local user is host.
        if (DataEngine.dataHelper.isOpenCameraJoinMeeting() && meetingData.isHost) {
            OpenCameraNotifyHostEvent.notifyHostMaxStream()
        }
    }

    private fun observerData() {
        LogUtil.i(TAG, "targetFlag ${LogHelper.getRefreshType(targetFlag)}")
        val owner = mEngine?.viewLifecycleOwner
        if (owner == null) return
        DataEngine.dataHelper.observeCombUserList(owner) {
            collectStreamRouteOpened()
        }
        DataEngine.dataHelper.observeUserUpdate(owner) {
            if (it == null || it.data == null) return@observeUserUpdate
            LogUtil.d(TAG, "addMeetingUserUpdateObserver userUpdateBus:$it")
            val userType: Int? = it.data?.userType
            // Only updates whose userType is 0 reach handlerUserUpdate.
            if (userType != null && userType == 0) {
                handlerUserUpdate(it)
            }
        }
        // The five local status streams all run the same handler, so any of them recounts the
        // local user.
        DataEngine.dataHelper.observeAudioStatus(owner) {
            handlerLocalUserUpdate()
        }
        DataEngine.dataHelper.observeMicroStatus(owner) {
            handlerLocalUserUpdate()
        }
        DataEngine.dataHelper.observeCameraStatus(owner) {
            handlerLocalUserUpdate()
        }
        DataEngine.dataHelper.observeAudioUser(owner) {
            handlerLocalUserUpdate()
        }
        DataEngine.dataHelper.observeCameraUser(owner) {
            handlerLocalUserUpdate()
        }
    }

    companion object {
        const val TAG = "MEPushStreamCountPlugin"
    }
}
