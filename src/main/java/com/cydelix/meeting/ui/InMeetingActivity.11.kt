package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.document.vm.DocumentSelectViewModel
import com.cydelix.interact.third.InteractionViewModel
import com.cydelix.interact.third.InteractionWebDialog
import com.cydelix.meeting.aisubtitle.AISubtitleLangViewModel
import com.cydelix.meeting.aisubtitle.AISubtitleViewModel
import com.cydelix.meeting.channel.LiveChannelViewModel
import com.cydelix.meeting.comment.CommentViewModel
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.CustomerViewModel
import com.cydelix.meeting.vm.ImmersiveViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingReconnectViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.meeting.vm.MessageViewModel
import com.cydelix.meeting.vm.PoolViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.room.RoomStateViewModel
import com.cydelix.tangmeeting.AppResources
import com.cydelix.tangmeeting.R
import com.cydelix.user.vm.InviteViewModel
import kotlin.Pair

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    @BindViewModel
    lateinit var meetingUIBindingViewModel: MeetingUIBindingViewModel

    @BindViewModel
    lateinit var meetingControlViewModel: MeetingControlViewModel

    @BindViewModel
    lateinit var meetingReconnectViewModel: MeetingReconnectViewModel

    @BindViewModel
    lateinit var recordViewModel: RecordViewModel
    @BindViewModel
    lateinit var liveViewModel: LiveViewModel

    @BindViewModel
    lateinit var liveChannelViewModel: LiveChannelViewModel
    @BindViewModel
    lateinit var interactionViewModel: InteractionViewModel
    @BindViewModel
    lateinit var commentViewModel: CommentViewModel
    @BindViewModel
    lateinit var handUpViewModel: HandUpViewModel

    @BindViewModel
    lateinit var inviteViewModel: InviteViewModel
    @BindViewModel
    lateinit var immersiveModel: ImmersiveViewModel
    @BindViewModel
    lateinit var customerViewModel: CustomerViewModel
    @BindViewModel
    lateinit var messageViewModel: MessageViewModel
    @BindViewModel
    lateinit var shareViewModel: ShareViewModel
    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel
    @BindViewModel
    lateinit var poolViewModel: PoolViewModel
    @BindViewModel
    lateinit var activityResultViewModel: ActivityResultViewModel
    @BindViewModel
    lateinit var selectViewModel: DocumentSelectViewModel


    @BindViewModel
    lateinit var aiSubtitleLangViewModel: AISubtitleLangViewModel
    @BindViewModel
    lateinit var aiSubtitleViewModel: AISubtitleViewModel
    @BindViewModel
    lateinit var audioViewModel: AudioViewModel

    @BindViewModel
    lateinit var roomStateViewModel: RoomStateViewModel

    /**
     * Must be assigned before getPrizeLayout is called or releasePoolContainer emits. Otherwise
     * the lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate

    var mTopBarPortraitHeight: Int = 0


    /**
     * Callers must run on API 21 or higher.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun dataObserver() {
        LogUtil.i("InMeetingActivity", "dataObserver()")
        // Checked before any observer is registered. If the quit flag is already true, the
        // activity finishes and returns, so none of the observers below are attached.
        if (meetingControlViewModel.meetingQuitBefore.value == true) {
            LogUtil.e("InMeetingActivity", "meeting quit before")
            finish()
            return
        }
        // The lock state is forwarded together with the current orientation, after the rotation
        // view is refreshed.
        meetingControlViewModel.lockChange.observe(this) {
            setRotateScreenView()
            controlViewModel.setLockChange(it, isVertical())
        }
        roomStateViewModel.shareEnable.observe(this) {
            setRotateScreenView()
        }
        speakingViewModel.speakingList.observe(this) { showActiveSpeaker(it) }
        meetingControlViewModel.meetingMsgChange.observe(this) { showMeetingMessage(it) }
        meetingControlViewModel.toolMoreMsgResult.observe(this) { showMeetingMessageMore(it) }
        meetingControlViewModel.secondaryData.observe(this) { secondaryResp ->
            secondaryResp?.let { showSecondaryDialog(it) }
        }
        meetingControlViewModel.couponCount.observe(this) { showCouponTip(it) }
        meetingControlViewModel.couponUseResult.observe(this) { couponUseResult(it) }
        // Registered with observeForever rather than with this lifecycle owner, so a later quit
        // flag finishes the activity even while it is not started.
        meetingControlViewModel.meetingQuitBefore.observeForever {
            finish()
        }

        // A kick value of zero or more passes true to quitSafety and a negative one passes false;
        // for example -1 gives false. The button-operation flag is cleared before finishing.
        meetingControlViewModel.meetingQuitChange.observeForever { kick ->
            TangSdk.getInstance().meetingManager()
                .quitSafety(kick >= 0)
            isMeetingBtnOperation = false
            finish()
        }

        meetingControlViewModel.roleChanged.observe(this) { role ->
            if (role > BaseConstant.UserConstant.ROLE_ATTENDEE && isBreakOut()) {
                setLiveVideoViewVisible(true)
                liveViewModel.startEnforcePlay()
            }
        }
        meetingControlViewModel.redEnvelopeConfig.observe(this) {
            switchHBLayer(it)
        }
        meetingControlViewModel.waitingRoomSwitch.observe(this) {
            // The waiting-room entry shows only when the switch is on and this user is host.
            // Either one false hides it.
            meetingToolBar.setWaitVisibility(it && AppGlobal.isHost)
        }
        meetingControlViewModel.speakerData.observe(this) {
            showSpeaker(it)
        }
        videoViewModel.videoControlResult.observe(this, ::showVideoControlResult)
        meetingReconnectViewModel.checkServerFailedEvent.observe(this) {
            exitMeetingForRejoinSuccess()
            LogUtil.getInstance().uploadLogFile()
        }
        meetingReconnectViewModel.networkErrorEvent.observe(this) {
            LogUtil.getInstance().uploadLogFile()
        }
        meetingControlViewModel.meetingStatusChange.observe(this) { status ->
            if (status == BaseConstant.MeetingConstant.STOP_BY_HOST || status == BaseConstant.MeetingConstant.STOP_BY_UNEXPECTED) {
                LogUtil.getInstance().uploadLogFile()
            }
        }
        meetingControlViewModel.meetingReadyChange.observe(this) {
            if (BaseApp.appContext.isMeetingReady) {
                LogUtil.getInstance().uploadLogFile()
            }
            setRotateScreenView()
        }

        meetingControlViewModel.syncStatusChange.observe(this) {
            // The layout refresh and the blur update run only on SYNCHRONIZE_SUC, while the
            // screen-rotation view is refreshed for every status.
            if (it == BaseConstant.ServiceConstant.SYNCHRONIZE_SUC) {
                streamPoolView.markLayoutChanged()
                if (AppGlobal.rollCallFlag) {
                    showBlur()
                } else {
                    hideBlur()
                }
            }
            setRotateScreenView()
        }
        meetingControlViewModel.poolModeChangeEvent.observe(this) {
            // Set here and cleared when releasePoolContainer emits, which brackets a pool mode
            // change.
            isPoolModeChanging = true
        }
        meetingControlViewModel.rollCallData.observe(this) {
            showDicNumberData(it)
        }
        meetingControlViewModel.rollCallResult.observe(this) { resCode ->
            if (resCode == BaseConstant.RCConstant.RC_RESULT_SUCCESS) {
                showDicNumberResultTips(true)
                hideBlur()
            } else if (resCode == BaseConstant.RCConstant.RC_RESULT_FAIL) {
                showDicNumberResultTips(false)
            }
        }
        meetingControlViewModel.headChange.observe(this) {
            streamPoolView.updateHead(it)
            showAssistant(it)
        }
        meetingControlViewModel.userOperateResult.observe(this) {
            addUserOperateMsgTips(it)
        }
        meetingControlViewModel.networkWarning.observe(this) {
            meetingToolBar.setNetworkWarning(it)
        }
        meetingControlViewModel.barrageOpenResult.observe(this) {
            barrageViewDelegate.showHide(isPortrait, it)
        }
        meetingControlViewModel.chatOpenResult.observe(this) {
            meetingToolBar.setChatStatus(it)
        }
        immersiveModel.pluginStateLiveData.observe(this) {
            // The loading dialog is cancelled only on PLUGIN_SHOW. Other states leave it open.
            if (it == ImmersiveViewModel.PLUGIN_SHOW) pluginLoadingDialog.cancel()
        }
        immersiveModel.pluginProgressLiveData.observe(this) { progress ->
            pluginLoadingDialog.updateProgress(progress)
            // A progress of 0 adds a full-width, centered install notice to the root layout, and
            // each such emission adds one more view.
            if (progress == 0) {
                AppCompatTextView(this@InMeetingActivity).apply {
                    text = getString(R.string.meeting_tips_install_file)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER
                    layoutParams =
                        ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    binding.clRoot.addView(this)
                }
            }
            // Any value of 100 or more shows the success toast, built with the application
            // context.
            if (progress >= 100) {
                Toast.makeText(AppResources.getApplication(), getString(R.string.meeting_tips_install_success), Toast.LENGTH_SHORT).show()
            }
        }
        subtitleViewModel.subtitleEnableResult.observe(this) { if(it) setRotateScreenView() }
        subtitleViewModel.subtitleChangedResult.observe(this) {
            showSubtitleResult(it)
        }
        subtitleViewModel.historyChangedResult.observe(this) {
            showSubtitleHistory(it)
        }
        subtitleViewModel.subtitleShowResult.observe(this) { showSubtitleShow(it) }
        subtitleViewModel.subtitleHistoryResult.observe(this) { showSubtitleHistory(it) }

        subtitleViewModel.subtitleAllowLangUserSelectEvent.observe(this) {
            this.showAllowLangUserSelectSubtitle(it)
        }

        aiSubtitleViewModel.subtitleEnableResult.observe(this) {
            setRotateScreenView()
            onSubtitleResult(it, aiSubtitleViewModel.enable, aiSubtitleViewModel.languages)
        }
        aiSubtitleViewModel.subtitleChangedResult.observe(this) {
            getLanguageAction()?.onSubtitleResult(true, it, aiSubtitleViewModel.languages)
        }
        aiSubtitleViewModel.subtitleContentChangedResult.observe(this) {
            getLanguageAction()?.onTranslateSubtitleResult(aiSubtitleViewModel.getTranslateSubtitles())
        }
        aiSubtitleViewModel.subtitleDataResult.observe(this) { it ->
            getLanguageAction()?.showSubtitle(it)
            // In hbShowMode the subtitle is also pushed to the stream pool view.
            if (aiSubtitleViewModel.hbShowMode) {
                streamPoolView.refreshSubtitle(true)
            }
        }

        aiSubtitleViewModel.subtitleShowSelectResult.observe(this) {
            showSubtitleShowSelect(it)
        }

        interactionViewModel.interactionStartLiveData.observe(this) {
            it.data?.let { content ->
                if (content.nofloatIcon == 0) {
                    LogUtil.i("InMeetingActivity", "no float icon is 0, won't show dialog")
                } else {
                    InteractionWebDialog.show(
                        this@InMeetingActivity,
                        content.url ?: "",
                        content.mobileParam
                    )
                }
            } ?: LogUtil.i("InMeetingActivity", "content is null, do nothing")
        }

        interactionViewModel.thirdInteractionListLiveData.observe(this) {
            showThirdInteractionList(it)
        }

        videoAnnotationViewModel.releasePoolContainer.observe(this) {
            isPoolModeChanging = false
            // True rebuilds the pools into mPoolLayout, and false returns the delegate to its home
            // layout for the current orientation.
            if (it) {
                streamPoolViewDelegate.initPools(mPoolLayout)
            } else {
                streamPoolViewDelegate.backHome(isPortrait)
            }
        }

        meetingControlViewModel.finalExitDialogResult.observe(this) {
            // Compared with == true so that a null value is treated as false.
            if (it == true){
                showFinalExitDialog()
            }
        }

        meetingControlViewModel.isMaxMeeting().observe(this){
            meetingToolBar.setMeetingDialogVisible(it)
        }
        meetingControlViewModel.canEndMeetingLiveData.observe(this){
            meetingToolBar.setCanEndMeeting(it)
        }
        // This listener is added to ConfigService, not to the lifecycle, so it keeps running on
        // every pool layout change.
        ConfigService.addOnPoolLayoutChangeListener {
            val wpsDocShareLayout = ConfigService.isWpsDocShareMode(4)
            val isWpsDocShareSelf = ConfigService.wpsDocShareSelfStatus
            // A null featurePlugin or fileShareState yields false through the == true comparison.
            val isCanManagerFile = TangInterface.featurePlugin?.fileShareState?.isCanManagerFile == true
            // The stop-share view needs the share layout plus either self-sharing or file-manage
            // rights. For example, layout true, self false and manage true makes it visible;
            // layout false always hides it.
            val stopShareViewVisible: Boolean = wpsDocShareLayout && (isWpsDocShareSelf || isCanManagerFile)
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] addOnPoolLayoutChangeListener::wpsDocShareLayout==$wpsDocShareLayout;isWpsDocShareSelf==$isWpsDocShareSelf;stopShareViewVisible==$stopShareViewVisible")
                meetingToolBar.setWpsDocShareView(stopShareViewVisible, isWpsDocShareSelf, shareViewModel.wpsDocShareByUserName())
                setRotateScreenView()
        }
        LogUtil.i("InMeetingActivity", "dataObserver() end")
    }

    companion object {

        /**
         * Adds the boolean extra "isFromTeam" = true. The intent carries no other extras or flags.
         */
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }

    /**
     * The nullable pair from the delegate is returned unchanged.
     */
    fun getPrizeLayout(userId: Long): Pair<View, View>? {
        return streamPoolViewDelegate.getPrizeLayout(userId)
    }

    override val layoutId: Int
        get() = R.layout.gnet_activity_inmeeting

    override fun finish() {
        super.finish()
    }

    /**
     * Always enables the immersion bar on every SDK level. The level is only logged.
     */
    override fun enableImmersionBar(): Boolean {
        LogUtil.d("NavigationBar", "enableImmersionBar::${Build.VERSION.SDK_INT}")
       return true
    }
}
