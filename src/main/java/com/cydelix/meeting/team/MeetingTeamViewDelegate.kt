/*
 * Connects the meeting screen's team views, dialogs and countdown to the team, broadcast, control
 * and UI-binding view models. In onBind it registers observers and listeners, then calls initTeam,
 * teamViewModel.initTeam, initUserGroupMode, initBroadcast and initTeamView in that order.
 * LiveData updates then drive the join, select and return-to-main confirm dialogs, the join and
 * invite buttons, the broadcast banner and the countdown container. Mutable dialog and timer
 * fields are shared between observers and callbacks, and inviteeId is filled from a customized
 * message. onUnbind undoes the manual registrations made in onBind.
 */
package com.cydelix.meeting.team

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.showDialog
import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.StringResUtils
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.media.fs.StringFormatter
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.bizeditor.replaceJointHostRoleNameIfNeeded
import com.cydelix.meeting.broadcast.BroadcastImageData
import com.cydelix.meeting.broadcast.BroadcastMessageContentType
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.broadcast.BroadcastUser
import com.cydelix.meeting.broadcast.MeetingBroadcastBean
import com.cydelix.meeting.team.bean.TeamJoinResult
import com.cydelix.meeting.team.bean.TeamJoinType
import com.cydelix.meeting.team.bean.TeamTimeParam
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.team.ui.TeamSelectDialog
import com.cydelix.meeting.team.view.TeamCountDownView
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.team.vm.OnTeamListener
import com.cydelix.meeting.util.TeamMessageFormatUtil
import com.cydelix.meeting.util.topDialogBuilder
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.vm.MeetingBroadcastViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.BroadcastChannel
import com.cydelix.service.UserListGroupEnum
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.TeamsState
import org.json.JSONObject

/**
 * The three views and the container are supplied by the owner, and this delegate only toggles or
 * fills them. isFromTeam is inverted into the first argument of teamViewModel.initTeam, and
 * teamEventHandler, when given, receives join results relayed from the view model's listener.
 */
class MeetingTeamViewDelegate(
        private val mTeamView: TeamView,
        private val broadcastView: BroadcastView,
        private val countDownContainer: FrameLayout,
        private val isFromTeam: Boolean,
        private val teamEventHandler: TeamEventHandler? = null
) : BaseViewDelegate() {

    companion object {
        private const val TAG = "MeetingTeam"
    }

    /**
     * Lets the owner react to a join outcome, which is forwarded from OnTeamListener.onJoinResult.
     */
    interface TeamEventHandler {
        fun onJoinResult(result: Boolean)
    }

    private val teamViewModel: MeetingTeamViewModel by lazy { getViewModel(MeetingTeamViewModel::class.java) }
    /**
     * Unlike the other three, this view model comes from ApplicationViewModelScope rather than
     * getViewModel.
     */
    private val broadcastViewModel: MeetingBroadcastViewModel by lazy { ApplicationViewModelScope.getViewModel(MeetingBroadcastViewModel::class.java)}
    private val meetingControlViewModel: MeetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }
    private val meetingUIBindingViewModel: MeetingUIBindingViewModel by lazy { getViewModel(MeetingUIBindingViewModel::class.java) }

    private var teamMessagesDialog: TeamMessagesDialog? = null
    /**
     * Holds the single live confirm dialog for any join kind, so each new join prompt dismisses
     * the previous one before replacing it.
     */
    private var teamConfirmDialog: BasePopupView? = null
    private var teamEndDialog: ConfirmPopupView? = null
    private var teamSelectDialog: TeamSelectDialog? = null
    /**
     * Local timer used by onReadyEnd for the remaining leave countdown; it is cancelled on unbind
     * and when a finishing activity becomes invisible.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays 0 until a moveUserToTeam message arrives, and is passed to laterJoinTeam when the user
     * postpones a join.
     */
    private var inviteeId = 0L

    /**
     * Registered with observeForever, so it must be removed in onUnbind. Each join type builds a
     * fresh confirm dialog, but the dialog is only shown while isStartTeam is true, so a prompt
     * arriving before the team starts is built but stays hidden.
     */
    private val teamJoinObserver = Observer<TeamJoinResult> {
        LogUtil.i("Team", "join team; teamJoinResult: $it")
        when (it.type) {
            TeamJoinType.JOIN_DIALOG -> {
                teamConfirmDialog?.dismiss()
                // The title is the join-title string with the user's preset team name formatted
                // into its single placeholder.
                teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(null, StringFormatter.format(
                                arrayOf(teamViewModel.getSelfPresetTeamName()),
                                1,
                                StringResUtils.getStringWithHostRoleName(context, R.string.gnet_team_dialog_join_title, "getString(...)"),
                                "format(...)"),
                                context.getString(R.string.gnet_team_dialog_join_cancel),
                                context.getString(R.string.gnet_team_dialog_join_confirm),
                                {
                                    // The first block opens the loading screen to join the team id
                                    // carried by this result.
                                    TeamLoadingActivity.join(context, it.teamId)
                                },
                                {
                                    // The second block restores the tip only for main-team users,
                                    // and it defers the join with inviteeId only when the prompt
                                    // came from a switch.
                                    if (teamViewModel.isMainTeam()) {
                                        mTeamView.showTip()
                                    }
                                    if (it.invokeBySwitch) {
                                        teamViewModel.laterJoinTeam(inviteeId)
                                    }
                                }, it.mustJoin)
                if (teamViewModel.isStartTeam) {
                    teamConfirmDialog?.show()
                }
            }
            // Skips the confirm step and opens the select dialog directly; 1 is only a log marker.
            TeamJoinType.JOIN_SELECT -> showTeamSelectDialog(1)
            TeamJoinType.JOIN_SELECT_DIALOG -> {
                teamConfirmDialog?.dismiss()
                teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(null, StringResUtils.getStringWithHostRoleName(context, R.string.gnet_team_dialog_select_title, "getString(...)"),
                                context.getString(R.string.gnet_team_dialog_select_cancel),
                                context.getString(R.string.gnet_team_dialog_select_confirm),
                                {
                                    // Choosing to select opens TeamSelectDialog, logged with
                                    // marker 2.
                                    showTeamSelectDialog(2)
                                },
                                {
                                    mTeamView.showTip()
                                    if (it.invokeBySwitch) {
                                        teamViewModel.laterJoinTeam(inviteeId)
                                    }
                                }, it.mustJoin)
                if (teamViewModel.isStartTeam) {
                    teamConfirmDialog?.show()
                }
            }
            TeamJoinType.JOIN_MAIN_TEAM -> {
                teamConfirmDialog?.dismiss()
                teamConfirmDialog = topDialogBuilder()
                        .dismissOnTouchOutside(false)
                        .asConfirm(null, StringResUtils.getStringWithHostRoleName(context, R.string.gnet_team_dialog_return_main, "getString(...)"),
                                context.getString(R.string.gnet_team_dialog_select_cancel),
                                context.getString(R.string.gnet_action_goto_main),
                                {
                                    TeamLoadingActivity.leave(context)
                                },
                                {
                                    // Declining a return to the main team defers it with false as
                                    // the second argument, even when invokeBySwitch is false.
                                    teamViewModel.laterJoinTeam(inviteeId, false)
                                }, it.mustJoin)
                if (teamViewModel.isStartTeam) {
                    teamConfirmDialog?.show()
                }
            }
            else -> {}
        }
    }

    /**
     * The join button is visible only when all three hold: the user is in the main team, the value
     * is true, and the bar is visible. If the bar is hidden, the button stays hidden here, and
     * onBarVisibleChanged shows it again once the bar reappears.
     */
    private val teamJoinEnableObserver = Observer<Boolean> {
        if (teamViewModel.isMainTeam()) {
            if (it) {
                if (meetingUIBindingViewModel.getBarVisibleLiveData().value == true) {
                    mTeamView.showJoin()
                }
            } else {
                mTeamView.hideJoin()
            }
        } else {
            mTeamView.hideJoin()
        }
    }

    private val teamDismissDialogObserver = Observer<Boolean> {
        LogUtil.i("Team", "dismiss team dialog")
        // A non-null fragmentManager means the DialogFragment is attached.
        // dismissAllowingStateLoss avoids the state-loss exception if this runs after the activity
        // saved its state.
        if (teamSelectDialog?.fragmentManager != null) {
            teamSelectDialog?.dismissAllowingStateLoss()
        }
        teamConfirmDialog?.dismiss()
    }

    /**
     * Registered in onBind and removed in onUnbind. org.json throws if data is not valid JSON or
     * lacks a numeric inviteeId key.
     */
    val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener {
        override fun moveUserToTeam(data: String) {
            val obj = JSONObject(data)
            inviteeId = obj.getLong("inviteeId")
        }
    }

    /**是否拦截会议倒计时（讨论已开始且不在主会场） */
    fun interceptMeetingCountDown(): Boolean {
        // True only while the team has started and the user is outside the main team.
        return teamViewModel.isStartTeam && !teamViewModel.isMainTeam()
    }

    /**是否在主会场 */
    fun isInMainTeam(): Boolean {
        return teamViewModel.isMainTeam()
    }

    /**会议重要记录是否可用 */
    fun meetingRecordEnable(): Boolean {
        return isInMainTeam()
    }

    /**
     * Observers using observe(this) end with this delegate's lifecycle, while the three
     * observeForever observers are removed by hand in onUnbind. initTeam() installs teamListener
     * before teamViewModel.initTeam runs, so the listener is already in place when that call
     * executes.
     */
    override fun onBind() {
        LogUtil.i(TAG, "onBind()")
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
        meetingControlViewModel.roleChanged.observe(this) {
            //身份变更后重新初始化讨论
            teamViewModel.initTeam(false, false)
        }
        teamViewModel.teamJoinEnableLiveData.observeForever(teamJoinEnableObserver)
        // Mirrors the join rule without the main-team condition: showing needs true plus a visible
        // bar, while false always hides.
        teamViewModel.teamInviteEnableLiveData.observe(this) {
            if (it) {
                if (meetingUIBindingViewModel.getBarVisibleLiveData().value == true) {
                    mTeamView.showInvite()
                }
            } else {
                mTeamView.hideInvite()
            }
        }
        teamViewModel.teamDismissDialogLiveData.observeForever(teamDismissDialogObserver)
        teamViewModel.teamJoinLiveData.observeForever(teamJoinObserver)
        // Broadcasts are ignored entirely until the team starts. Each one is shown in the banner
        // and marked read up to its timestamp. If the messages dialog exists, the message is also
        // appended there and marked read again with the same timestamp.
        broadcastViewModel.broadcastLiveData.observe(this) {
            if (teamViewModel.isStartTeam) {
                val bean = it.data
                bean?.let {
                    showTeamBroadcast(teamViewModel.getBroadcastUser(bean.message.userId), bean)
                    val messageTimestamp = bean.message.timestamp
                    broadcastViewModel.setBroadcastMessagesAllRead(messageTimestamp) //更新已读
                    LogUtil.i(TAG, "show broadcast view, msg: $messageTimestamp, clear unread")
                    teamMessagesDialog?.let { dialog ->
                        val broadcastUser = teamViewModel.getBroadcastUser(bean.message.userId)
                        val data = BroadcastUIMessage(bean.message, broadcastUser)
                        dialog.addMessage(data)// 将消息增加到 dialog 界面
                        val msgTimestamp = data.message.timestamp
                        broadcastViewModel.setBroadcastMessagesAllRead(msgTimestamp) //更新已读
                        LogUtil.i(TAG, "add message: $msgTimestamp, clear unread")
                    }
                }
            }
        }
        // On close, the banner and messages dialog are torn down, and the dialog reference is
        // cleared so the next item click recreates it. The container is then set invisible, or
        // emptied and gone if isStartTeam is already false. On open, the countdown is rebuilt with
        // marker 1.
        teamViewModel.teamStateLiveData.observe(this) {
            if (it == TeamsState.close) {
                if (broadcastView.visibility == View.VISIBLE) {
                    broadcastView.dismiss()
                }
                teamMessagesDialog?.dismiss()
                teamMessagesDialog = null
            }
            if (it == TeamsState.open) {
                showTeamCountDown(1)
            } else if (it == TeamsState.close) {
                setTeamViewVisible(4, View.INVISIBLE)
            }
        }

        meetingUIBindingViewModel.getBarVisibleLiveData()
                .observe(this) {
                    onBarVisibleChanged(it)
                }

        initTeam()
        teamViewModel.initTeam(!isFromTeam, false)
        initUserGroupMode()
        initBroadcast()
        initTeamView()
    }

    /**
     * The timer is cancelled only when the activity is really finishing, so a temporarily hidden
     * screen keeps counting.
     */
    override fun onInvisible() {
        getBoundActivity()?.let {
            if (it.isFinishing) {
                countDownTimer?.cancel()
            }
        }
    }

    /**
     * The teamSelectDialog and teamConfirmDialog fields are not touched here; only the end dialog,
     * messages dialog and timer are closed.
     */
    override fun onUnbind() {
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
        teamEndDialog?.dismiss()
        teamMessagesDialog?.dismiss()
        countDownTimer?.cancel()
        teamMessagesDialog = null
        teamViewModel.teamJoinEnableLiveData.removeObserver(teamJoinEnableObserver)
        teamViewModel.teamJoinLiveData.removeObserver(teamJoinObserver)
        teamViewModel.teamDismissDialogLiveData.removeObserver(teamDismissDialogObserver)
    }

    private fun initBroadcast() {
        // The provider resolves each broadcast's sender from its userId through the team view
        // model.
        broadcastViewModel.initBroadcastChannel(BroadcastChannel.MEETING, object : MeetingBroadcastViewModel.BroadcastUserProvider {
            override fun getBroadcastUser(meetingBroadcastBean: MeetingBroadcastBean): BroadcastUser {
                return teamViewModel.getBroadcastUser(meetingBroadcastBean.userId)
            }
        })
        // The enable flag is taken once from isStartTeam at bind time.
        broadcastViewModel.setBroadcastEnable(teamViewModel.isStartTeam)
    }

    private fun initTeam(){
        teamViewModel.teamListener = object : OnTeamListener {
            override fun onJoinResult(result: Boolean) {
                teamEventHandler?.onJoinResult(result)
            }

            override fun onLeaveResult(result: Boolean) {
                QsToast.show(context, context.getString(R.string.gnet_action_goto_main_tip))
            }

            override fun onMustJoin(teamId: String) {
                TeamLoadingActivity.join(context, teamId)
            }

            override fun onMustLeave() {
                LogUtil.i("MeetingTeam", "leave team with MUST_LEAVE")
                TeamLoadingActivity.leave(context)
            }

            // A main-team user only gets the countdown view rebuilt (marker 2). Others get the
            // leave dialog only when countDown is positive; otherwise nothing happens.
            override fun onReadyEnd() {
                if (teamViewModel.isMainTeam()) {
                    LogUtil.i("MeetingTeam", "team ready close, but in main conference")
                    showTeamCountDown(2)
                    return
                }
                val config = teamViewModel.teamSettings
                if (config.countDown > 0L) {
                    // The title carries countDown in seconds, and the second block is empty, so
                    // only the first block leaves the team.
                    teamEndDialog = topDialogBuilder()
                            .dismissOnTouchOutside(false)
                            .asConfirm(StringFormatter.format(
                                    arrayOf(config.countDown.toString()),
                                    1, context.getString(R.string.gnet_team_dialog_leave_title),
                                    "format(...)"),
                                    context.getString(R.string.gnet_team_dialog_leave_content),
                                    context.getString(R.string.gnet_team_dialog_leave_cancel),
                                    context.getString(R.string.gnet_action_goto_main),
                                    {
                                        LogUtil.i("MeetingTeam", "leave team with Ready_End")
                                        TeamLoadingActivity.leave(context)
                                    }, {}, false)
                    // The view's own timer is stopped only when the container holds exactly one
                    // child and it is a TeamCountDownView, which is what showTeamCountDown leaves
                    // there.
                    if (countDownContainer.childCount == 1) {
                        val childAt = countDownContainer.getChildAt(0)
                        if (childAt is TeamCountDownView) {
                            childAt.stopTimer()
                        }
                    }
                    teamEndDialog?.show()
                    val sysTime = System.currentTimeMillis()
                    LogUtil.i(TAG, "countDown: ${config.countDown}, notifyEndTime: ${config.notifyEndTime}" +
                            ", sysTime: $sysTime")
                    // The local timer starts only when notifyEndTime is set and already in the
                    // past. Otherwise the dialog stays up showing the initial countdown until a
                    // leave choice is made.
                    if (config.notifyEndTime > 0 && config.notifyEndTime < sysTime) {//服务器时间< 当前系统时间 段时间
                        countDownTimer?.cancel()
                        // The value is in milliseconds: the countdown minus time already elapsed
                        // since notifyEndTime. For countDown 30 and notifyEndTime 5000 ms before
                        // now, it gives 30000 - 5000 = 25000. If the elapsed time exceeds the
                        // countdown, the value is zero or negative, and CountDownTimer finishes at
                        // once.
                        val remainSeconds = config.countDown * 1000 - (sysTime - config.notifyEndTime)
                        // Ticks every second. Each tick rewrites the title with whole seconds
                        // left, and finishing dismisses the dialog and leaves the team.
                        countDownTimer = object : CountDownTimer(remainSeconds, 1000) {
                            override fun onFinish() {
                                teamEndDialog?.dismiss()
                                LogUtil.i(TAG, "leave team with Time_Over")
                                TeamLoadingActivity.leave(context)
                            }

                            override fun onTick(millisUntilFinished: Long) {
                                teamEndDialog?.titleTv?.text = String.format(context.
                                getString(R.string.gnet_team_dialog_leave_title), millisUntilFinished / 1000)
                            }
                        }
                        countDownTimer?.start()
                    }
                }
            }
        }
        // Invite clicks go through the host-in-team check in toInviteHost, and join clicks go to
        // the view model.
        mTeamView.addTeamListener(object : TeamView.OnTeamCallback {
            override fun onInviteClick() {
                toInviteHost()
            }

            override fun onJoinClick() {
                teamViewModel.clickJoinTeam()
            }
        })
    }

    private fun initTeamView(){
        // Image taps and item taps both do nothing if no activity is bound. Null image url or name
        // is replaced before building the media item.
        broadcastView.onBroadcastViewClickListener = object : BroadcastView.OnBroadcastViewClickListener {
            override fun onImageViewClick(imageData: BroadcastImageData) {
                val activity = getBoundActivity() ?: return
                val media = GNetMedia(imageData.url ?: "", imageData.name ?: "")
                MediaHelper.previewPhoto(activity, media)
            }

            override fun onItemViewClick() {
                val activity = getBoundActivity() ?: return
                // The dialog is created lazily and reused until a team close clears it. All
                // messages are marked read and the full list is set after show.
                if (teamMessagesDialog == null) teamMessagesDialog = TeamMessagesDialog()
                teamMessagesDialog?.show(activity.supportFragmentManager,
                        TeamMessagesDialog::class.simpleName)
                broadcastViewModel.setBroadcastMessagesAllRead() //更新已读
                teamMessagesDialog?.setMessages(broadcastViewModel.allMessages) //显示所有消息
            }
        }
    }

    private fun initUserGroupMode() {
        // 在子讨论中，默认按入会顺序排序；在主讨论中，按默认排序方式。
        val userMode = if (teamViewModel.isMainTeam()) null else UserListGroupEnum.SORT_JOIN_TIME
        teamViewModel.setUserListDefaultGroupMode(userMode, null)
    }

    /**
     * Sends the invite and then confirms it with a toast whose host role name is substituted.
     */
    private fun inviteHost() {
        teamViewModel.inviteHost()
        showToast(context.getString(R.string.gnet_invite_host_sent).replaceHostRoleNameIfNeeded())
    }

    private fun isHostInTeam(): Boolean {
        return teamViewModel.isHostInCurrentTeam
    }

    /**
     * Showing respects the enable LiveData values, and join additionally needs main-team
     * membership. Hiding touches the buttons only if mTeamView is visible, and then makes the
     * container gone.
     */
    private fun onBarVisibleChanged(isBarVisible: Boolean) {
        if (isBarVisible) {
            if (teamViewModel.teamJoinEnableLiveData.value == true &&
                    teamViewModel.isMainTeam()) {
                mTeamView.showJoin()
            }
            if (teamViewModel.teamInviteEnableLiveData.value == true) {
                mTeamView.showInvite()
            }
            setTeamViewVisible(2, View.VISIBLE)
        } else {
            if (mTeamView.visibility == View.VISIBLE){
                mTeamView.hideJoin()
                mTeamView.hideInvite()
            }
            setTeamViewVisible(3, View.GONE)
        }
    }

    /**
     * pos only identifies the caller in the log. When the team has not started, the requested
     * visibility is ignored: the container is forced gone and its countdown view is removed.
     */
    private fun setTeamViewVisible(pos: Int, visibility: Int) {
        LogUtil.i(TAG, "setTeamViewVisible::pos==$pos, isVisible==$visibility" +
                ";isStartTeam==${teamViewModel.isStartTeam}")
        if (teamViewModel.isStartTeam) {
            countDownContainer.visibility = visibility
        } else {
            countDownContainer.visibility = View.GONE
            countDownContainer.removeAllViews()
        }
    }

    /**
     * The role label prefers host over joint host and is blank for others. Only TEXT messages
     * contribute content, and other types show with blank content.
     */
    private fun showTeamBroadcast(user: BroadcastUser, broadcastBean: MeetingBroadcastBean) {
        val userName = user.userName ?: ""
        var roleName = ""
        roleName = if (user.isMaster) {
            StringResUtils.getStringWithHostRoleName(context, R.string.gnet_user_list_host, "getString(...)")
        } else if (user.isJointHost) {
            context.getString(R.string.gnet_user_list_joint_host_perfix).replaceJointHostRoleNameIfNeeded()
        } else {
            ""
        }
        var content = ""
        if (broadcastBean.message.type == BroadcastMessageContentType.TEXT) {
            content = broadcastBean.message.data as? String ?: ""
        }
        broadcastView.show(TeamMessageFormatUtil.formatBroadcast(context, userName, roleName, content), broadcastBean.message)
    }

    /**
     * The view is attached only when duration is positive and currentTime has reached
     * teamStartTime. For example, teamStartTime 1000 and currentTime 900 attach nothing.
     * removeAllViews keeps at most one countdown view, and the container follows the bar's
     * visibility.
     */
    private fun showTeamCountDown(pos: Int) {
        val countDownView = TeamCountDownView(context)
        //开启显示倒计时
        val config = teamViewModel.teamSettings
        LogUtil.i(TAG, "team settings: $config; pos==$pos")
        if (config.duration > 0L && config.currentTime >= config.teamStartTime) {
            val teamTimeParam = TeamTimeParam(config.teamStartTime, config.currentTime,
                    config.countDown, config.duration, config.notifyTime,
                    config.notifyEndTime)
            countDownView.setTimeSetting(teamTimeParam)
            countDownView.setTimerPointCallback(object : TeamCountDownView.OnTimePointCallback {
                // Both time-point callbacks only log.
                override fun onFinish(isAfterEnd: Boolean) {
                    LogUtil.i(TAG, "onFinish()")
                }

                override fun onNotifyEnd() {
                    LogUtil.i(TAG, "onNotifyEnd()")
                }
            })

            setTeamViewVisible(1, if (meetingUIBindingViewModel.getBarVisibleLiveData().value == true) View.VISIBLE else View.GONE)
            countDownContainer.removeAllViews()
            countDownContainer.addView(countDownView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * A new dialog replaces the field on every call. It is shown only on an AppCompatActivity at
     * the top of the stack and only while the team has started; otherwise it is created but never
     * shown.
     */
    private fun showTeamSelectDialog(pos: Int) {
        teamSelectDialog = TeamSelectDialog()
        val top = ActivityManager.getTopActivity()
        Log.i(TAG, "showTeamSelectDialog::pos==$pos, activity==$top")
        if ((top is AppCompatActivity) && teamViewModel.isStartTeam) {
            teamSelectDialog?.show(top.supportFragmentManager)
        }
    }

    /**
     * Public entry point, also reached from the invite button. If the host is already in the
     * current team, it only toasts; otherwise the confirm popup's callback calls inviteHost.
     */
    fun toInviteHost() {
        if (isHostInTeam()) {
            showToast(context.getString(R.string.gnet_invite_host_in_team).replaceHostRoleNameIfNeeded())
        } else {
            GNetPopup.Builder(context)
                    .asConfirm(context.getString(R.string.gnet_prompt),
                            StringResUtils.getStringWithHostRoleName(context, R.string.gnet_invite_host_tip, "getString(...)"),
                        {
                            inviteHost()
                        })?.show()
        }
    }
}
