/*
 * Binds the meeting's breakout-room and broadcast UI to its view models. onBind subscribes to
 * LiveData from the room, broadcast and UI-binding view models, then sets up the broadcast click
 * listener, the room model and the broadcast channel, in that order. Room join events open
 * confirmation or room-selection dialogs. Discussion-state changes add or clear a countdown view,
 * and in the close-wait state they show a leave dialog whose CountDownTimer sends the user back to
 * the main room when it ends. Bar visibility gates whether the join, invite and countdown views
 * appear. The dialogs and the timer live in fields so that later events can dismiss or cancel
 * them.
 */
package com.cydelix.service.room

import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.broadcast.BroadcastUser
import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.util.TeamMessageFormatUtil
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.vm.MeetingBroadcastViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.service.BroadcastChannel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import java.util.ArrayList

/**
 * joinRoomView carries the join and invite buttons and the tip, broadcastView shows the latest
 * broadcast, and countDownViewContainer holds the TeamCountDownView that showTeamCountDown
 * replaces on each successful call.
 */
class MeetingRoomViewDelegate(
    private val joinRoomView: TeamView,
    private val broadcastView: BroadcastView,
    private val countDownViewContainer: FrameLayout
) : BaseViewDelegate() {

    companion object {
        private const val TAG = "RoomService"
    }

    private val roomViewModel: RoomViewModel by lazy {
        getViewModel(RoomViewModel::class.java)
    }

    /**
     * Unlike the other four view models, this one comes from ApplicationViewModelScope rather than
     * the delegate's getViewModel.
     */
    private val meetingBroadcastViewModel: MeetingBroadcastViewModel by lazy {
        ApplicationViewModelScope.getViewModel(MeetingBroadcastViewModel::class.java)
    }

    private val roomStateViewModel: RoomStateViewModel by lazy {
        getViewModel(RoomStateViewModel::class.java)
    }

    private val shareViewModel: ShareViewModel by lazy {
        getViewModel(ShareViewModel::class.java)
    }

    private val meetingUIBindingViewModel: MeetingUIBindingViewModel by lazy {
        getViewModel(MeetingUIBindingViewModel::class.java)
    }

    /**
     * Holds the one join, select or return-to-main confirmation; each join event that builds a new
     * one dismisses the previous one first.
     */
    private var roomConfirmDialog: BasePopupView? = null

    /**
     * Replaced by a new instance on every showRoomSelectDialog call, so dismissDialogEvent only
     * reaches the most recent one.
     */
    private var roomSelectDialog: RoomSelectDialog? = null

    /**
     * Assigned only in onReadyEnd. It is cancelled before being replaced, when the user chooses to
     * leave, on unbind, and on invisibility while the activity is finishing.
     */
    private var countDownTimer: CountDownTimer? = null

    private var teamEndDialog: ConfirmPopupView? = null

    /**
     * Created on the first click on a broadcast item and reused after that. Until it exists,
     * incoming broadcasts only update broadcastView.
     */
    private var teamMessagesDialog: TeamMessagesDialog? = null

    override fun onBind() {
        // Each broadcast with data is shown in broadcastView. If the messages dialog was ever
        // created, the broadcast is also appended to it as a UI message whose sender comes from
        // getBroadcastUser.
        meetingBroadcastViewModel.broadcastLiveData.observe(this) {
            val data = it.data ?: return@observe
            showMeetingBroadcast(data)
            teamMessagesDialog?.let {
                val broadcastUser = getBroadcastUser(data)
                val broadcastUIMessage = BroadcastUIMessage(data.message, broadcastUser)
                teamMessagesDialog?.addMessage(broadcastUIMessage)
            }
        }

        meetingBroadcastViewModel.messageLoadedEvent.observe(this) {
            // The full list is reloaded only while the dialog is visible; a hidden dialog gets the
            // current list from onItemViewClick when it is reopened.
            if (teamMessagesDialog?.isVisible == true) {
                teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
            }
        }

        meetingBroadcastViewModel.broadcastEnable.observe(this) {
            // Disabling broadcast closes the messages dialog; enabling it changes nothing here.
            if (!it) {
                teamMessagesDialog?.dismiss()
            }
        }

        roomViewModel.roomJoinEvent.observe(this) {
            val data = it.data ?: return@observe
            handleRoomJoinEvent(data)
        }

        roomViewModel.joinResultEvent.observe(this) { event ->
            event.data?.let {
                // A code of 0 only logs; any other code toasts the failure text formatted with the
                // room name.
                if (it.code == 0L) {
                    LogUtil.i(TAG, "join room success: ${event.data?.roomId}")
                } else {
                    val format = context.getString(R.string.gnet_team_loading_join_failed)
                    QsToast.show(context, String.format(format, it.roomName))
                }
            }
        }

        roomViewModel.joinRoomViewVisible.observe(this) {
            // A true value shows the join button only while the bar is visible;
            // onBarVisibleChanged shows it later if the bar appears.
            if (it) {
                if (meetingUIBindingViewModel.barVisibleLiveData.value == true) {
                    joinRoomView.showJoin()
                }
            } else {
                joinRoomView.hideJoin()
            }
        }

        // Invite is shown only while the bar is visible, but a false value hides it at once.
        roomViewModel.inviteViewVisible.observe(this) {
            if (meetingUIBindingViewModel.barVisibleLiveData.value == true) {
                if (it) {
                    joinRoomView.showInvite()
                }
            }
            if (!it) {
                joinRoomView.hideInvite()
            }
        }

        roomViewModel.roomEvent.observe(this) {
            val data = it.data ?: return@observe
            // Only MUST_JOIN and MUST_LEAVE trigger a room switch; every other room event is
            // ignored here.
            when (data.roomEvent) {
                RoomEventEnum.MUST_JOIN -> {
                    roomViewModel.joinPresetRoom()
                }
                RoomEventEnum.MUST_LEAVE -> {
                    roomViewModel.joinMainRoom()
                }
                else -> {
                }
            }
        }

        roomViewModel.dismissDialogEvent.observe(this) {
            roomSelectDialog?.dismissAllowingStateLoss()
        }

        roomViewModel.inviteResultEvent.observe(this) {
            val data = it.data ?: return@observe
            onInviteResult(data)
        }

        roomViewModel.discussionState.observe(this) {
            // When the discussion ends, a visible broadcast banner is closed before the per-state
            // handling below.
            if (it.state == RoomDiscussionState.NONE && broadcastView.visibility == View.VISIBLE) {
                broadcastView.dismiss()
            }
            when (it.state) {
                RoomDiscussionState.OPEN -> {
                    showTeamCountDown()
                    checkNeedStopCloudDocShare()
                }
                RoomDiscussionState.NONE -> {
                    countDownViewContainer.removeAllViews()
                }
                // The event timestamp is passed on as seconds; onReadyEnd multiplies it by 1000 to
                // compare it with System.currentTimeMillis.
                RoomDiscussionState.CLOSE_WAIT -> {
                    onReadyEnd(it.timestamp)
                }
                else -> {
                }
            }
            // Both states get true exactly when the state is NONE, so hand-up and share states are
            // updated on every discussion change.
            roomStateViewModel.updateHandUpState(it.state == RoomDiscussionState.NONE)
            roomStateViewModel.updateShareState(it.state == RoomDiscussionState.NONE)
        }

        roomViewModel.userRoomChangeEvent.observe(this) {
            val data = it.data ?: return@observe
            // A new room id of 300 shows the go-to-main tip; any other id shows the join-success
            // toast with the name from getRoomName. The old and new ids are stored in both cases.
            if (data.newRoomId == 300L) {
                QsToast.show(context, context.getString(R.string.gnet_action_goto_main_tip))
            } else {
                val format = context.getString(R.string.gnet_team_loading_join_success)
                QsToast.show(context, String.format(format, roomViewModel.getRoomName(data.newRoomId)))
            }
            roomStateViewModel.updateRoomId(data.oldRoomId, data.newRoomId)
        }

        joinRoomView.addTeamListener(object : TeamView.OnTeamCallback {
            override fun onJoinClick() {
                // handleJoinRoomClick returns a Long; only the value 100 produces feedback here,
                // the VoIP join error toast.
                val joinRoomResult = roomViewModel.handleJoinRoomClick()
                if (joinRoomResult == 100L) {
                    showToast(TangSdkApp.appContext.getString(R.string.gnet_edu_join_room_error_voip))
                }
            }

            override fun onInviteClick() {
                toInviteHost()
            }
        })

        meetingUIBindingViewModel.barVisibleLiveData.observe(this) {
            onBarVisibleChanged(it)
        }

        // The observers above are registered before initRoom and initBroadcast run, so values
        // those calls post reach the handlers.
        initTeamView()
        roomViewModel.initRoom()
        initBroadcast()
    }

    override fun onInvisible() {
        // The timer is cancelled only when the activity is finishing. A merely backgrounded
        // activity keeps it running, so the automatic return to the main room can still fire.
        if (getBoundActivity()?.isFinishing == true) {
            countDownTimer?.cancel()
        }
    }

    override fun onUnbind() {
        teamEndDialog?.dismiss()
        countDownTimer?.cancel()
    }

    /**
     * If the host is already in the current room, only a toast appears. Otherwise a confirm popup
     * asks first, and its confirm action calls inviteHost. The invite button also routes here.
     */
    fun toInviteHost() {
        if (roomViewModel.isHostInCurrentRoom()) {
            val text = context.getString(R.string.gnet_invite_host_in_team)
            showToast(text.replaceHostRoleNameIfNeeded())
        } else {
            val confirmDialog = GNetPopup.Builder(context)
                .asConfirm(
                    context.getString(R.string.gnet_prompt),
                    context.getString(R.string.gnet_invite_host_tip),
                    {
                        inviteHost()
                    }
                )
            confirmDialog?.show()
        }
    }

    /**
     * Role 1 sets the host flag, role 3 the co-host flag, and any other role leaves both false.
     * The user id is always 0L.
     */
    private fun getBroadcastUser(bean: MeetingBroadcastBean): BroadcastUser {
        val isHost = bean.role == 1
        val isCoHost = bean.role == 3
        return BroadcastUser(0L, bean.name, isHost, isCoHost)
    }

    /**
     * The provider forwards to getBroadcastUser, so the broadcast view model and this class derive
     * sender flags the same way. Broadcast starts enabled only if a room discussion is already
     * running.
     */
    private fun initBroadcast() {
        meetingBroadcastViewModel.apply {
            initBroadcastChannel(BroadcastChannel.NETEASE, object : MeetingBroadcastViewModel.BroadcastUserProvider {
                override fun getBroadcastUser(meetingBroadcastBean: MeetingBroadcastBean): BroadcastUser {
                    return this@MeetingRoomViewDelegate.getBroadcastUser(meetingBroadcastBean)
                }
            })
            setBroadcastEnable(roomViewModel.isRoomDiscussionStart())
        }
    }

    /**
     * Both click handlers return early when no activity is bound.
     */
    private fun initTeamView() {
        broadcastView.onBroadcastViewClickListener = object : BroadcastView.OnBroadcastViewClickListener {

            override fun onImageViewClick(imageData: BroadcastImageData) {
                val safeActivity = getBoundActivity() ?: return
                // Missing url or name become empty strings, so the preview is opened even without
                // them.
                MediaHelper.previewPhoto(safeActivity, GNetMedia(imageData.url ?: "", imageData.name ?: ""))
            }

            override fun onItemViewClick() {
                val safeActivity = getBoundActivity() ?: return
                // The dialog is shown before its messages are set, so a reused dialog always gets
                // the current full list.
                if (teamMessagesDialog == null) {
                    teamMessagesDialog = TeamMessagesDialog()
                }
                teamMessagesDialog?.show(safeActivity.supportFragmentManager, TeamMessagesDialog::class.simpleName)
                teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
            }
        }
    }

    /**
     * Runs when a discussion opens. Users who pass isSelfMasterOrJoinHost return early and keep
     * their share.
     */
    private fun checkNeedStopCloudDocShare() {
        if (ConfigService.isSelfMasterOrJoinHost()) {
            return
        }
        // 非主持人停止云文档共享
        shareViewModel.stopShareDocument(4)
    }

    /**
     * The "sent" toast appears right after the request, without waiting for inviteResultEvent.
     */
    private fun inviteHost() {
        roomViewModel.inviteHost()
        val text = context.getString(R.string.gnet_invite_host_sent)
        showToast(text.replaceHostRoleNameIfNeeded())
    }

    /**
     * 处理邀请主持人的结果
     */
    private fun onInviteResult(result: RoomInviteResult) {
        // Only answers from a user with isRoleMaster are handled. LATER offers a button that sends
        // the invite again; JOIN_OTHER only informs, with no action on either button. Other
        // statuses show nothing.
        if (result.user.isRoleMaster) {
            when (result.status) {
                AnswerStatus.LATER -> {
                    GNetPopup.Builder(context)
                        .asConfirm(
                            context.getString(R.string.gnet_prompt),
                            context.getString(R.string.gnet_host_busy_hint),
                            context.getString(R.string.gnet_team_invite_later),
                            context.getString(R.string.gnet_team_invite_again),
                            {
                                roomViewModel.inviteHost()
                            },
                            null,
                            false
                        )
                        .show()
                }
                AnswerStatus.JOIN_OTHER -> {
                    GNetPopup.Builder(context)
                        .asConfirm(
                            context.getString(R.string.gnet_prompt),
                            context.getString(R.string.gnet_host_in_other_team),
                            context.getString(R.string.gnet_dialog_cancel),
                            context.getString(R.string.gnet_alert_dialog_confirm),
                            null,
                            null,
                            true
                        )
                        .show()
                }
                else -> {
                }
            }
        }
    }

    /**
     * In the main room, the countdown view is simply rebuilt. In a room with countDown > 0, the
     * leave dialog is shown, the existing countdown view's timer is stopped, and a CountDownTimer
     * runs until endTimeStamp. With countDown of 0 or less, nothing is shown.
     */
    private fun onReadyEnd(endTimeStamp: Long) {
        if (roomViewModel.isInMainRoom()) {
            LogUtil.i(TAG, "room discussion ready close, but in main conference")
            showTeamCountDown()
            return
        }
        val roomSetting = roomViewModel.getRoomSetting()
        if (roomSetting.countDown > 0) {
            // The dialog cannot be dismissed by touching outside. Choosing go-to-main cancels the
            // timer first, so onFinish cannot call joinMainRoom a second time.
            teamEndDialog = topDialogBuilder()
                .dismissOnTouchOutside(false)
                .asConfirm(
                    context.getString(R.string.gnet_team_dialog_leave_title).format(roomSetting.countDown.toString()),
                    context.getString(R.string.gnet_team_dialog_leave_content),
                    context.getString(R.string.gnet_team_dialog_leave_cancel),
                    context.getString(R.string.gnet_action_goto_main),
                    {
                        LogUtil.i(TAG, "leave team with Ready_End")
                        countDownTimer?.cancel()
                        roomViewModel.joinMainRoom()
                    },
                    {
                        // 取消时无需处理
                    },
                    false
                )

            // showTeamCountDown keeps at most one child, so only a sole TeamCountDownView child is
            // stopped; its display would otherwise keep running beside the dialog's countdown.
            if (countDownViewContainer.childCount == 1) {
                val teamCountDownView = countDownViewContainer.getChildAt(0)
                if (teamCountDownView is TeamCountDownView) {
                    teamCountDownView.stopTimer()
                }
            }

            teamEndDialog?.show()
            val sysTime = System.currentTimeMillis()
            LogUtil.i(
                TAG, "countDown: ${roomSetting.countDown}, " +
                        "notifyEndTime: ${roomSetting.notifyEndTime}, " +
                        "sysTime: ${sysTime}"
            )
            // Example: endTimeStamp 500 gives 500,000 ms. With sysTime 440,000 the timer runs
            // 60,000 ms and ticks every second. If sysTime is already past the end, no timer
            // starts and the dialog stays until the user acts.
            if (sysTime < endTimeStamp * 1000L) {
                countDownTimer?.cancel()
                // Any earlier timer is cancelled first, so a repeated CLOSE_WAIT event never
                // leaves two timers calling joinMainRoom.
                countDownTimer = object : CountDownTimer(endTimeStamp * 1000L - sysTime,
                    1000L
                ) {

                    override fun onTick(millisUntilFinished: Long) {
                        // The first title uses the countDown setting; each tick replaces it with
                        // the whole seconds left. For example, 59,400 ms left becomes 59 by
                        // integer division.
                        teamEndDialog?.titleTv?.apply {
                            val title = this@MeetingRoomViewDelegate.context.getString(R.string.gnet_team_dialog_leave_title)
                            text = String.format(title, millisUntilFinished / 1000)
                        }
                    }

                    // When time runs out, the dialog closes and the user is moved to the main room
                    // without confirming.
                    override fun onFinish() {
                        teamEndDialog?.dismiss()
                        LogUtil.i(TAG, "leave team with Time_Over")
                        roomViewModel.joinMainRoom()
                    }
                }
                countDownTimer?.start()
            }
        }
    }

    /**
     * A new view is built on every call but attached only when duration > 0 and currentTime (ms)
     * has reached teamStartTime (seconds × 1000). For example, teamStartTime 100 and currentTime
     * 99,000 is still too early. In that case any view already in the container stays as it was.
     */
    private fun showTeamCountDown() {
        val teamCountDownView = TeamCountDownView(context)
        val roomSetting = roomViewModel.getRoomSetting()
        LogUtil.i(TAG, "room settings: $roomSetting")
        if (roomSetting.duration > 0 && roomSetting.currentTime >= roomSetting.teamStartTime * 1000L) {
            teamCountDownView.setTimeSetting(
                TeamTimeParam(
                    roomSetting.teamStartTime * 1000L
                    , roomSetting.currentTime
                    , roomSetting.countDown
                    , roomSetting.duration
                    , roomSetting.notifyTime
                    , roomSetting.notifyEndTime
                )
            )
            teamCountDownView.setTimerPointCallback(object : TeamCountDownView.OnTimePointCallback {

                override fun onNotifyEnd() {
                }

                override fun onFinish(isAfterEnd: Boolean) {
                    LogUtil.i(TAG, "onFinish()")
                }
            })
            // Container visibility follows the bar at the moment of the call; onBarVisibleChanged
            // keeps it in sync afterwards.
            countDownViewContainer.visibility =
                if (meetingUIBindingViewModel.barVisibleLiveData.value == true) View.VISIBLE else View.GONE
            // Clearing the container first keeps exactly one countdown view, which onReadyEnd
            // relies on.
            countDownViewContainer.removeAllViews()
            countDownViewContainer.addView(teamCountDownView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * Lists every room from getRoomInfoList, with the preset and current room ids and the mustJoin
     * setting. Picking a room calls joinRoom with its id. If no activity is bound, the dialog is
     * created and stored but never shown.
     */
    private fun showRoomSelectDialog() {
        roomSelectDialog = RoomSelectDialog()
        val self = roomViewModel.getSelf()
        val roomSetting = roomViewModel.getRoomSetting()
        // 房间信息
        val roomList = ArrayList<RoomSelectBean>()
        val roomInfoList = roomViewModel.getRoomInfoList()
        if (roomInfoList.isNotEmpty()) {
            val allRoomList = roomInfoList.map {
                RoomSelectBean(roomInfo = it)
            }
            roomList.addAll(allRoomList)
        }
        //选房间
        roomSelectDialog!!.setDialogConfig(
            RoomSelectDialogConfig(
                self.presetRoomId,
                self.currentRoomId,
                roomSetting.mustJoin,
                roomList
            ) { roomId ->
                roomViewModel.joinRoom(roomId)
            }
        )
        val safeActivity = getBoundActivity()
        roomSelectDialog?.let {
            if (safeActivity != null) {
                val fragmentManager = safeActivity.supportFragmentManager
                it.show(fragmentManager, "RoomSelectDialog")
            }
        }
    }

    /**
     * Every variant except JOIN_SELECT dismisses the previous confirmation before building a new
     * one that cannot be closed by touching outside. mustJoin is passed as the popup's last
     * option. Other join types are ignored.
     */
    private fun handleRoomJoinEvent(roomJoinEvent: RoomJoinEvent) {
        LogUtil.i(TAG, "join team; teamJoinResult: $roomJoinEvent")
        when (roomJoinEvent.type) {
            RoomJoinType.JOIN_DIALOG -> {
                roomConfirmDialog?.dismiss()
                roomConfirmDialog = topDialogBuilder()
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        null,
                        context.getString(R.string.gnet_team_dialog_join_title)
                            .format(roomViewModel.getSelfPresetRoomName()),
                        context.getString(R.string.gnet_team_dialog_join_cancel),
                        context.getString(R.string.gnet_team_dialog_join_confirm),
                        {
                            roomViewModel.joinPresetRoom()
                        },
                        {
                            // Declining shows the tip only when the user is still in the main
                            // room. laterJoinRoom is called only when the event came from a
                            // switch.
                            if (roomViewModel.isInMainRoom()) {
                                joinRoomView.showTip()
                            }
                            if (roomJoinEvent.invokeBySwitch) {
                                roomViewModel.laterJoinRoom()
                            }
                        },
                        roomJoinEvent.mustJoin
                    )
                roomConfirmDialog?.show()
            }
            RoomJoinType.JOIN_SELECT -> {
                showRoomSelectDialog()
            }
            RoomJoinType.JOIN_SELECT_DIALOG -> {
                roomConfirmDialog?.dismiss()
                roomConfirmDialog = topDialogBuilder()
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        null,
                        context.getString(R.string.gnet_team_dialog_select_title),
                        context.getString(R.string.gnet_team_dialog_select_cancel),
                        context.getString(R.string.gnet_team_dialog_select_confirm),
                        {
                            // Confirming opens the room picker instead of joining directly.
                            showRoomSelectDialog()
                        },
                        {
                            // Unlike JOIN_DIALOG, declining here always shows the tip, whatever
                            // room the user is in.
                            joinRoomView.showTip()
                            if (roomJoinEvent.invokeBySwitch) {
                                roomViewModel.laterJoinRoom()
                            }
                        },
                        roomJoinEvent.mustJoin
                    )
                roomConfirmDialog?.show()
            }
            RoomJoinType.JOIN_MAIN_ROOM -> {
                roomConfirmDialog?.dismiss()
                roomConfirmDialog = topDialogBuilder()
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        null,
                        context.getString(R.string.gnet_team_dialog_return_main),
                        context.getString(R.string.gnet_team_dialog_select_cancel),
                        context.getString(R.string.gnet_action_goto_main),
                        {
                            // Confirming leaves through TeamLoadingActivity; declining always
                            // calls laterJoinRoom, whether or not the event came from a switch.
                            TeamLoadingActivity.leave(context)
                        },
                        {
                            roomViewModel.laterJoinRoom()
                        },
                        roomJoinEvent.mustJoin
                    )
                roomConfirmDialog?.show()
            }
            else -> {
            }
        }
    }

    /**
     * Role 1 gets the host label, role 3 the joint-host prefix, and any other role no label. Text
     * is taken only from TEXT content whose data is a String; the whole message object is still
     * passed, so broadcastView receives non-text content too.
     */
    private fun showMeetingBroadcast(roomBroadcast: MeetingBroadcastBean) {
        val name = roomBroadcast.name ?: ""
        var role = ""
        when (roomBroadcast.role) {
            1 -> role = context.getString(R.string.gnet_user_list_host)
            3 -> role = context.getString(R.string.gnet_user_list_joint_host_perfix).replaceJointHostRoleNameIfNeeded()
        }
        var message = ""
        if (roomBroadcast.message.type == BroadcastMessageContentType.TEXT) {
            message = roomBroadcast.message.data as? String ?: ""
        }
        broadcastView.show(TeamMessageFormatUtil.formatBroadcast(context, name, role, message), roomBroadcast.message)
    }

    /**
     * Showing the bar restores join and invite from the stored LiveData values. Hiding it hides
     * both only if joinRoomView is visible. The countdown container is toggled either way, even
     * when it is empty.
     */
    private fun onBarVisibleChanged(isBarVisible: Boolean) {
        if (isBarVisible) {
            if (roomViewModel.joinRoomViewVisible.value == true) {
                joinRoomView.showJoin()
            }
            if (roomViewModel.inviteViewVisible.value == true) {
                joinRoomView.showInvite()
            }
            countDownViewContainer.visibility = View.VISIBLE
        } else {
            if (joinRoomView.visibility == View.VISIBLE) {
                joinRoomView.hideJoin()
                joinRoomView.hideInvite()
            }
            countDownViewContainer.visibility = View.GONE
        }
    }

}
