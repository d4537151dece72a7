package com.cydelix.meeting.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.netstatus.DLNetManager
import com.sellelor.common.utils.netstatus.annotation.DLNet
import com.cydelix.TangSdkApp
import com.cydelix.barrage.model.LiveBarrageModel
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.interact.InteractionListDialog
import com.cydelix.meeting.aisubtitle.AISubtitleLangViewModel
import com.cydelix.meeting.aisubtitle.AISubtitleViewModel
import com.cydelix.meeting.comment.CommentViewModel
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.dialog.AudioDeviceSelectDialog
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.meeting.util.MeetingTimerHelper
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.CustomerViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.util.ScreenObserver
import com.cydelix.user.BaseUserViewDelegate
import kotlinx.coroutines.Job

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    @BindViewModel
    lateinit var activityResultViewModel: ActivityResultViewModel

    @BindViewModel
    lateinit var aiSubtitleLangViewModel: AISubtitleLangViewModel

    @BindViewModel
    lateinit var aiSubtitleViewModel: AISubtitleViewModel

    @BindViewModel
    lateinit var audioViewModel: AudioViewModel

    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    @BindViewModel
    lateinit var commentViewModel: CommentViewModel

    @BindViewModel
    lateinit var customerViewModel: CustomerViewModel

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var poolViewModel: PoolViewModel

    private var currentJob: Job? = null

    private var timerJob: Job? = null

    /**
     * 会中工具栏隐藏/显示任务
     */
    private var hideBarJob: Job? = null
    private var mListener: OnDataUpdatedListener? = null
    private var interactionListDialog: BasePopupView? = null

    /**
     * 头像列表
     */
    internal var userViewDelegate: BaseUserViewDelegate? = null

    /**
     * 分享流管理类
     */
    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate
    private var shareSelectDialog: BottomListDialog? = null
    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null
    internal lateinit var tipsViewDelegate: TipsViewDelegate
    private var meetingTimerHelper: MeetingTimerHelper? = null

    private var toolMoreDialog: ToolMoreDialog? = null
    private var meetingInfoDialog: MeetingInfoDialog? = null
    private var callPhoneDialog: CallPhoneDialog? = null
    private var audioDeviceSelectPopup: BasePopupView? = null
    private var moreToolDialog: BasePopupView? = null
    private var isGoingToFinish = false
    private var hasReleased = false

    /**
     * 会中标题，工具栏显示隐藏控制
     */
    internal var isBarShowing = true
    internal var isQuit = false
    private var isFirstResume = false
    private var stopped = false

    private var needReleasePool = false

    private var isFromFloatPreMeeting = false
    private val viewDelegateList: MutableList<BaseViewDelegate> = ArrayList()
    private val configurationChangeObserverList: MutableList<ActivityConfigurationChangeObserver> = ArrayList()
    private var updateModelDataRunnable: Runnable = Runnable { }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("InMeetingActivity", "$this, onDestroy()")
        // Feature plugins stay alive while ConfigService.isMinimized(2) is true, so the minimized
        // meeting keeps them.
        if (!ConfigService.isMinimized(2)) {
            destroyFeaturePlugin()
        }

        //关闭计时器
        meetingTimerHelper?.stop()
        // Both the helper timer and the coroutine job are stopped, so no tick reaches a destroyed
        // activity.
        timerJob?.cancel()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i("InMeetingActivity", "$this, onStop()")
        stopped = true
    }

    fun releaseVideo() {
        streamPoolViewDelegate.release(3, true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.i("InMeetingActivity", "onNewIntent(), $intent")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        LogUtil.i(
            "InMeetingActivity",
            "onConfigurationChanged, orientation= ${
                when(orientation){
                    Configuration.ORIENTATION_PORTRAIT -> "PORTRAIT"
                    Configuration.ORIENTATION_LANDSCAPE -> "LANDSCAPE"
                    else -> "UNKNOWN"
                }
            } ($orientation)" +
                    ", manufacturer=${Build.MANUFACTURER}" +
                    ", model=${Build.MODEL}" +
                    ", sdk=${Build.VERSION.SDK_INT}" +
                    ", isBarShowing=$isBarShowing"
        )
        // Any open comment editor is collapsed and the share dialog dismissed, so neither stays
        // laid out for the old orientation.
        if (commentViewModel.commentEditStatus_2 != CommentEditStatus.HIDE) {
            shareSelectDialog?.dismiss()
            commentViewModel.expandComment(false)
        }

        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {//横屏
                LogUtil.i("InMeetingActivity", "onConfigurationChanged: 横屏模式，隐藏系统状态栏")
                hideStatusBar()
            }
            // The status bar is shown again only if the toolbar is showing. This keeps it hidden
            // after rotating back while the bars are hidden.
            Configuration.ORIENTATION_PORTRAIT -> {//竖屏
                //根据当前工具栏的显示状态决定是否显示系统状态栏
                if (isBarShowing) {
                    LogUtil.i("InMeetingActivity", "onConfigurationChanged: 竖屏模式，工具栏显示，显示系统状态栏")
                    showStatusBar()
                } else {
                    LogUtil.i("InMeetingActivity", "onConfigurationChanged: 竖屏模式，工具栏隐藏，保持当前状态栏状态")
                }
            }
            else -> {
                //do nothing
            }
        }
        // Observers run after the status bar state has been set for the new orientation.
        for (observer in configurationChangeObserverList) {
            observer.onConfigurationChanged(newConfig)
        }
        moreToolDialog?.let {
            if (it.isShow()) {
                toolMoreDialog?.notifyConfigurationChangedFromActivity()
            }
        }
        meetingInfoDialog?.let {
            if (it.isShow()) {
                it.notifyConfigurationChangedFromActivity()
            }
        }
        // Safe casts mean popups of another type are skipped without error.
        audioDeviceSelectPopup?.let {
            if (it.isShow()) {
                (it as? AudioDeviceSelectDialog)?.notifyConfigurationChangedFromActivity()
            }
        }
        interactionListDialog?.let {
            if (it.isShow()) {
                (it as? InteractionListDialog)?.notifyConfigurationChangedFromActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.i("InMeetingActivity", "$this, onCreate(), $savedInstanceState")
        // Read before super.onCreate so that preventCreateViewModel already returns the restored
        // flag during creation.
        isGoingToFinish = null != savedInstanceState && savedInstanceState.getBoolean("InMeeting")
        super.onCreate(savedInstanceState)
        // The flag is only present when onSaveInstanceState ran, so a recreated instance finishes
        // at once instead of rebuilding the meeting screen.
        if (isGoingToFinish) {
            LogUtil.e("InMeetingActivity", "activity is killed, exit directly")
            finish()
            return
        }

        // A meeting already quit must not reopen its screen, for example when the activity is
        // started again after leaving.
        if (meetingControlViewModel.meetingQuitBefore.value == true) {
            LogUtil.e("InMeetingActivity", "meeting has ended, exit directly")
            finish()
            return
        }

        // Coming back from the floating window resets the minimize status to NORMAL, so the
        // meeting is treated as full-screen again.
        val isMinimize = ConfigService.isMinimized(1)
        if (isMinimize) {
            isFromFloatPreMeeting = true
            LogUtil.i("InMeetingActivity", "set minimize false::isFromFloatPreMeeting==$isFromFloatPreMeeting")
            meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimizeStatus.NORMAL)
        }
        TangInterface.setJoinMeetingGroup(false)
        closeTeamLoading()
    }

    override fun preventCreateViewModel(): Boolean {
        LogUtil.e("InMeetingActivity", "preventCreateViewModel(), $isGoingToFinish")
        return isGoingToFinish
    }

    /**
     * 标记页面状态已保存，重建时直接退出
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // This key must match the one read in onCreate; any recreation after this point exits
        // instead of restoring.
        outState.putBoolean("InMeeting", true)
        LogUtil.e("InMeetingActivity", "onSaveInstanceState, $outState")
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        LogUtil.i("InMeetingActivity", "$this, onPause()")
        // Teardown runs only when the activity is really finishing. A plain pause, such as going
        // to the background, leaves the meeting running.
        if (isFinishing) {
            DLNetManager.getInstance(application).unRegister(this)
            hideBarJob?.cancel()
            TangSdkApp.getModules().customerService()?.unRegister(this)
            // Exit is skipped when minimized, already quit or already released, so leaving through
            // releaseResources does not exit a second time.
            if (!TangInterface.isMinimized() && !isQuit && !hasReleased) {
                meetingControlViewModel.setMeetingQuit(true)
                // In the waiting room the quit flag is still set, but exitMeeting is not called.
                if (meetingControlViewModel.inWaitingRoomResult.value != true) {
                    LogUtil.i("InMeetingActivity", "$this, exitMeeting()")
                    meetingControlViewModel.exitMeeting()
                }
            }
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            LogUtil.i("InMeetingActivity", "audio mode: ${audioManager.mode}")
            PhoneStatusManager.clearActivityProvider()
        } else {
            // One-shot flag, cleared before releasing, so the pool is released once per request.
            if (needReleasePool) {
                needReleasePool = false
                streamPoolViewDelegate.release(2)
            }
        }
        super.onPause()
    }

    override fun onResume() {
        LogUtil.i("InMeetingActivity", "$this, onResume()")
        beautyViewModel.markEventHandled()
        userViewDelegate?.refreshUserChangeData()

        if (isFirstResume) {
            val teamDelegate = meetingTeamViewDelegate
            // isFirstResume is cleared only with no team delegate or inside the main team. From a
            // sub-team the resume handling is retried on later resumes.
            if (null == teamDelegate || teamDelegate.isInMainTeam) {
                isFirstResume = false
                meetingControlViewModel.onResume()
            }
        }
        super.onResume()
        stopped = false
    }

    override fun onBarragePicClick(msg: LiveBarrageModel) {
        LogUtil.d("InMeetingActivity", "triggerBarragePicClick::")
        val peerIsPublic = meetingControlViewModel.isChatPublicOrPrivate(GNetUser())
        val messageId = msg.messageId
        // A missing message id is sent as 0.
        showChatDialog(0, peerIsPublic, messageId?.toLong() ?: 0L, 4)
    }

    @DLNet
    fun onNetStatusChange(network: String) {
        // Only the no-network states act. The tip appears only while the call dialog is visible,
        // and other values are just logged.
        when (network) {
            "NET_UNKNOWN", "NONE" -> {
                LogUtil.i("InMeetingActivity", "onNetStatusChange--->none")
                callPhoneDialog?.let { dialog ->
                    if (dialog.isShow()) {
                        dialog.showNetworkTip()
                    }
                }
            }
            "WIFI" -> LogUtil.i("InMeetingActivity", "onNetStatusChange-->wifi")
            "NET" -> LogUtil.i("InMeetingActivity", "onNetStatusChange--->net")
        }
    }

    /**
     * 离开会议室时，清除相关资源
     */
    fun releaseResources() {
        // Guarded by hasReleased, so repeat calls do nothing. onPause also reads the flag to avoid
        // exiting the meeting twice.
        if (!hasReleased) {
            LogUtil.i("InMeetingActivity", "releaseResources()")
            shareStreamViewDelegate.unbind()
            // Drops any pending model update so it cannot run after the delegates are unbound.
            window.decorView.removeCallbacks(updateModelDataRunnable)
            if (null != mListener) {
                mListener = null
            }
            viewDelegateList.forEach {
                it.unbind()
            }

            // Observers are removed here, not left to lifecycle end, so no LiveData update reaches
            // views already released below.
            meetingControlViewModel.meetingStatusChange.removeObservers(this)
            meetingControlViewModel.userReadyResult.removeObservers(this)
            meetingControlViewModel.documentReadyChange.removeObservers(this)
            meetingControlViewModel.meetingReadyChange.removeObservers(this)
            meetingControlViewModel.handupChange.removeObservers(this)
            meetingControlViewModel.lockChange.removeObservers(this)
            meetingControlViewModel.meetingMsgChange.removeObservers(this)
            meetingControlViewModel.toolMoreMsgResult.removeObservers(this)
            meetingControlViewModel.secondaryData.removeObservers(this)
            meetingControlViewModel.couponCount.removeObservers(this)
            meetingControlViewModel.couponUseResult.removeObservers(this)
            meetingControlViewModel.poolModeChange.removeObservers(this)
            meetingControlViewModel.syncStatusChange.removeObservers(this)
            meetingControlViewModel.hostChangeResult.removeObservers(this)
            meetingControlViewModel.jointhostChangeResult.removeObservers(this)
            meetingControlViewModel.roleChanged.removeObservers(this)
            meetingControlViewModel.barrageOpenResult.removeObservers(this)

            poolViewModel.mediaViewListLiveData.removeObservers(this)
            poolViewModel.mediaCountLiveData.removeObservers(this)
            poolViewModel.videoConfigChangeLiveData.removeObservers(this)

            commentViewModel.commentSyncResult.removeObservers(this)

            recordViewModel.meetingRecordChange.removeObservers(this)

            audioViewModel.selfSpeakingState.removeObservers(this)
            audioViewModel.callResult.removeObservers(this)


            userListFragment.release()
            (if (chatDialog.isAdded) chatDialog else null)?.release()
            gnetCountDown.release()
            // The flag is set before the remaining teardown steps run.
            hasReleased = true

            currentJob?.cancel()

            meetingInfoDialog?.dismiss()

            ScreenObserver.release()
            shareViewModel.stopShare(2)
            hideBarJob?.cancel()

            streamPoolViewDelegate.release(3)

            tipsViewDelegate.release()

            videoViewModel.release()
        }
    }
}
