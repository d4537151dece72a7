/*
 * Connects a meeting screen's audio controls to AudioViewModel, AudioMuteViewModel and
 * ActivityResultViewModel. onBind subscribes to their events and turns them into popups, toasts,
 * permission checks and launches of CallActivity. selectMeetingVoice picks VoIP through
 * enterMeetingWithVoip, or a phone path through showExchangePhoneMenu, showCallInMenu and
 * showCallPhoneDialog, and VoiceChoiceDialog reports the user's pick back through voiceType. A
 * number picked in CallActivity comes back as an activity result with request code 17 and is
 * dialled. The four boolean flags are shared by these paths and decide when an ended or failed
 * phone call goes to handlePhoneHangUp.
 */
package com.cydelix.degelate

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import androidx.annotation.CallSuper
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.impl.BottomListDialog
import com.sellelor.common.utils.LogUtil
import com.cydelix.call.CallActivity
import com.cydelix.call.CallPhoneDialog
import com.cydelix.common.dialog.VoiceChoiceDialog
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.ActivityResultData
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.AudioMuteViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.tangmeeting.R_2
import com.sellelor.common.utils.SystemUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * isVoiceOpen makes onBind run the first voice selection 300 ms after binding; tipsViewGroup is
 * handed to the audio permission check only when VoIP is picked in VoiceChoiceDialog.
 */
class BaseAudioViewDelegate(private val isVoiceOpen: Boolean, private val tipsViewGroup: ViewGroup? = null) :
    BaseViewDelegate(),
    VoiceChoiceDialog.VoiceChoiceCallBack {
    companion object {
        private const val TAG = "Audio"

        /**
         * Used both to start CallActivity and to recognise its result in handleActivityResult, so
         * the two must stay equal.
         */
        private const val CALL_REQ_CDOE = 17
    }

    private val audioViewModel: AudioViewModel by lazy { getViewModel(AudioViewModel::class.java) }
    private val audioMuteViewModel: AudioMuteViewModel by lazy { getViewModel(AudioMuteViewModel::class.java) }
    private val activityResultViewModel: ActivityResultViewModel by lazy { getViewModel(ActivityResultViewModel::class.java) }
    private val permissionCheckHelper: DefaultPermissionCheckerHelper by lazy { DefaultPermissionCheckerHelper(getBoundActivity() as Activity) }

    private var isPstnConnect = false // 电话号码是否呼通
    private var isPstnChange = false // 是否是切换电话状态
    private var isNeedQuitWhenHangUp = true // 挂断时是否需要退出会议
    private var isFirstSelectVoice = false // 进会时选择呼叫方式

    private var speakingStatusDialog: BasePopupView? = null
    private var unMuteConfirmDialog: BasePopupView? = null
    private var callPhoneDialog: CallPhoneDialog? = null

    @CallSuper
    override fun onBind() {
        // Registered before the bound-activity check below, so activity results are observed even
        // when onBind returns early.
        activityResultViewModel.activityResultEvent.observe(this) {
            handleActivityResult(it.data)
        }

        val activity = getBoundActivity() ?: return

        // Tells the view model whether microphone permission is already granted at bind time.
        audioViewModel.keepLive(PermissionManager.hasAudioPermission(activity))

        audioViewModel.audioStatusChangeEvent.observe(this) {
            // A drop to NONE counts as a hang-up only after a phone call succeeded (isPstnConnect)
            // and while quitting is still armed; handleAudioChange disarms it before switching
            // from phone to VoIP.
            if (it == GNetUser.AudioStatus.NONE && isPstnConnect && isNeedQuitWhenHangUp) {
                handlePhoneHangUp()
            }
        }

        audioViewModel.handleAudioChangeEvent.observe(this) {
            LogUtil.i(TAG, "handle audio change")
            handleAudioChange()
        }

        // On success the call is marked connected, quitting on hang-up is re-armed and the dialing
        // dialog closes; the toast shows only when autoMuteSelf returns false. On failure during a
        // switch (isPstnChange) only a toast with the number is shown and the current audio is
        // kept; otherwise the failure is treated as a hang-up.
        audioViewModel.callResult.observe(this) {
            if (it.success) {
                isPstnConnect = true
                isNeedQuitWhenHangUp = true
                callPhoneDialog?.dismiss()
                if (!audioViewModel.autoMuteSelf()) {
                    showToast(context, R_2.string.gnet_pstn_used)
                }
            } else {
                if (isPstnChange) {
                    showToast(context.getString(R_2.string.gnet_dialing_failed, it.phoneNum))
                    callPhoneDialog?.dismiss()
                } else {
                    callPhoneDialog?.dismiss()
                    handlePhoneHangUp()
                }
            }
        }

        audioViewModel.pstnResult.observe(this) {
            when (it.type) {
                // Type codes map as follows: 0 opens CallActivity, 1 dials the given number if it
                // is non-null, 2 shows the history menu without switch mode, and 3 shows the
                // call-in menu. Any other value is ignored.
                0 -> gotoCallActivity()
                1 -> it.phoneNum?.also { phoneNum -> showCallPhoneDialog(phoneNum) }
                2 -> showExchangePhoneMenu(false)
                3 -> showCallInMenu()
            }
        }

        audioViewModel.speakingState.observe(this) {
            showSpeakingStatusDialog(it)
        }

        audioMuteViewModel.showUnMuteConfirmDialogEvent.observe(this) {
            // Nothing happens when data is null or show is false.
            it.data?.apply {
                if (this.show) {
                    showUnMuteConfirmDialog(operatorId)
                }
            }
        }

        if (isVoiceOpen) {
            // If the phone is already calling after the delay, the user gets a toast instead of
            // the selection flow.
            lifecycle.coroutineScope.launch {
                delay(300)
                if (audioViewModel.isPhoneCalling) {
                    showToast(context.getString(R_2.string.gnet_choose_audio_disabled))
                } else {
                    selectMeetingVoice(true)
                }
            }
        }

        // 列表元素类型由 phoneCalls 的参数决定
        @Suppress("UNCHECKED_CAST")
        val phoneCallInfoList = activity.intent.getSerializableExtra("phoneCallInfoList") as? List<Nothing>
        audioViewModel.phoneCalls(phoneCallInfoList)
    }

    override fun onInvisible() {
        // The mute-all observer is paused when the screen is hidden, but not while the activity is
        // finishing; onVisible resumes it.
        getBoundActivity()?.takeIf {
            !it.isFinishing
        }?.apply {
            audioViewModel.muteAllChanged.inActive()
        }
    }

    override fun onVisible() {
        audioViewModel.muteAllChanged.active()
    }

    private fun showSpeakingStatusDialog(speakState: Long) {
        // Any dialog already showing is closed first, so at most one is on screen. An empty tips
        // string leaves no dialog at all.
        if (speakingStatusDialog?.isShow == true) {
            speakingStatusDialog?.dismiss()
        }
        val tips = audioViewModel.handleSpeakStatusChange(speakState)
        if (tips.isNotEmpty()) {
            speakingStatusDialog = GNetPopup.Builder(context)
                .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asConfirm(
                    null,
                    tips,
                    null,
                    context.getString(R_2.string.gnet_conf_video_confirm),
                    {},
                    {},
                    true
                )
                .also {
                    it.show()
                }
        }
    }

    private fun showUnMuteConfirmDialog(operatorId: Long) {
        LogUtil.i(TAG, "showUnMuteConfirmDialog, operator: $operatorId")
        // Replaces a previous request dialog, so a repeated host request shows only the newest
        // operator's prompt.
        if (unMuteConfirmDialog?.isShow == true) {
            unMuteConfirmDialog?.dismiss()
        }
        unMuteConfirmDialog = GNetPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asConfirm(
                null,
                context.getString(R_2.string.gnet_require_unmute_by_host),
                context.getString(R_2.string.gnet_keep_mute),
                context.getString(R_2.string.gnet_do_unmute),
                {
                    // Unmutes locally with code 6; the other callback sends a refusal back to the
                    // requesting operatorId.
                    audioViewModel.unMuteBySelf(6)
                },
                {
                    audioMuteViewModel.refuseUnMute(operatorId)
                },
                false
            ).also {
                it.show()
            }
    }

    fun enterMeetingWithVoip(enableShowAutoSwitchVoipTip: Boolean = true, tipsViewGroup: ViewGroup? = null) {
        val activity = getBoundActivity() ?: return
        // Granted permission starts VoIP with code 3. Denial only notifies audio status 1.
        PermissionManager.checkAudioPermission(activity, tipsViewGroup) {
            if (it) {
                audioViewModel.startVoip(permissionCheckHelper, 3, enableShowAutoSwitchVoipTip)
            } else {
                audioViewModel.notifyAudioStatusChange(1)
            }
        }
    }

    fun handleActivityResult(data: ActivityResultData?) {
        // Only RESULT_OK results with request code 17 and a PhoneNum extra are handled; others are
        // dropped.
        if (null != data && Activity.RESULT_OK == data.resultCode) {
            if (CALL_REQ_CDOE == data.requestCode && data.data?.hasExtra("PhoneNum") == true) {
                // The number is normalised before dialing: for example "+86 (10) 1234#5" becomes
                // "+86 (10) 1234-5", then "+86 10 1234-5", then "+86101234-5".
                data.data?.getStringExtra("PhoneNum")
                    ?.replace("#", "-")?.replace("(", "")?.replace(")", "")?.replace(" ", "")
                    ?.also {
                        showCallPhoneDialog(it)
                    }
            }
        }
    }

    private fun gotoCallActivity() {
        val context = getBoundActivity() ?: return
        val intent = Intent(context, CallActivity::class.java)
        // The result returns through ActivityResultViewModel into handleActivityResult, not
        // through an activity override here.
        intent.putExtra("CallType", 1)
        context.startActivityForResult(intent, CALL_REQ_CDOE)
    }

    // 以下为音频处理
    fun handleAudioChange() {
        if (!audioViewModel.isAudioConnected()) {
            selectMeetingVoice(false)
        } else {
            if (audioViewModel.isAudioVoip()) {
                // also returns the non-null cmdline, so the elvis branch runs only when there is
                // no cmdline or isAudioEcrptTp is false; in that case the phone menu opens in
                // switch mode.
                ConfigService.getCmdline()?.takeIf { it.isAudioEcrptTp }?.also {
                    val tips = context.getString(R_2.string.gnet_tool_audio_encrtTp_tip)
                    showToast(tips)
                } ?: showExchangePhoneMenu(true)
            } else if (audioViewModel.isAudioPstn()) {
                // Cleared so that the NONE status raised when the phone leg ends during this
                // switch does not reach handlePhoneHangUp.
                isNeedQuitWhenHangUp = false
                audioViewModel.startVoip(permissionCheckHelper, 2)
            }
        }
    }

    fun handlePhoneHangUp() {
        audioViewModel.phoneHangUpEvent.setData(true)
    }

    /**
     * On the first selection with phone audio already active, nothing is started. Auto-connect
     * goes straight to VoIP. When both modes are offered, the first selection also goes to VoIP
     * and later ones open the chooser. In the final branch both flags are never true, so at most
     * one of VoIP or the phone-only chooser runs.
     */
    fun selectMeetingVoice(isFirstSelect: Boolean) {
        isFirstSelectVoice = isFirstSelect
        if (isFirstSelect && audioViewModel.isAudioPstn()) {
            LogUtil.i(TAG, "current audio is pstn, don't start voip")
            return
        }
        if (audioViewModel.isAutoConnectVoipVoice()) {
            if (isFirstSelectVoice) {
                // Only the first selection takes the tips flag from meeting options; later calls
                // use the default true.
                enterMeetingWithVoip(TangInterface.meetingOptions().showVoipAutoSwitchTips)
            } else {
                enterMeetingWithVoip()
            }
        } else if (audioViewModel.isShowVoip && audioViewModel.isShowPstn) {
            if (isFirstSelectVoice) {
                enterMeetingWithVoip(TangInterface.meetingOptions().showVoipAutoSwitchTips)
                return
            }
            val voiceChoiceCallBack = VoiceChoiceDialog.Config()
            voiceChoiceCallBack.showNoSelect = false

            GNetPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(VoiceChoiceDialog(context, voiceChoiceCallBack, this))
                .show()
        } else {
            if (audioViewModel.isShowVoip) {
                enterMeetingWithVoip()
            }
            if (audioViewModel.isShowPstn) {
                val voiceChoiceCallBack = VoiceChoiceDialog.Config()
                voiceChoiceCallBack.showNoSelect = false
                voiceChoiceCallBack.showVoip = false

                GNetPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .hasStatusBar(false)
                    .hasShadowBg(true)
                    .asCustom(VoiceChoiceDialog(context, voiceChoiceCallBack, this))
                    .show()
            }
        }
    }

    fun showCallInMenu() {
        val callInNumber = audioViewModel.getCallInPhoneNum()

        // An empty call-in number shows no menu.
        if (callInNumber.isNotEmpty()) {
            val strings = ArrayList<String>()
            strings.add(
                context.getString(R_2.string.gnet_calling) + " " + CountryCodeUtils.formatPhoneForDisplay(
                    callInNumber
                )
            )
            val dialog = BottomListDialog(context, strings)
            dialog.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
                // The menu has one entry, so any tap dials, after the CALL_PHONE permission check;
                // denial shows an error toast.
                override fun onMenuChose(menu: String?, layoutPosition: Int) {
                    val activity = getBoundActivity() ?: return
                    PermissionManager.checkCallPhonePermission(activity) { hasPermission ->
                        if (hasPermission) {
                            LogUtil.d(TAG, "callInNumber is:  $callInNumber")
                            SystemUtils.call(context, callInNumber)
                        } else {
                            showToast(context.getString(R_2.string.gnet_meeting_call_phone_error))
                        }
                    }
                }
            }

            GNetPopup.Builder(context)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(dialog)
                .show()
        }
    }

    fun showCallPhoneDialog(phoneNum: String) {
        // The call starts before the dialog appears. The dialog is kept in callPhoneDialog so the
        // callResult observer can close it.
        audioViewModel.call(phoneNum)

        val item = ConfigService.getMeetingReq()
        callPhoneDialog = CallPhoneDialog(
            context,
            phoneNum,
            item?.name,
            item?.iconUrl,
            object : CallPhoneDialog.OnCancelCallBack {
                // Hangs up that number; outside switch mode, cancelling also counts as a hang-up
                // of the meeting audio.
                override fun cancel() {
                    audioViewModel.hangUp(phoneNum)
                    if (isPstnChange) {
                        callPhoneDialog?.dismiss()
                    } else {
                        callPhoneDialog?.dismiss()
                        handlePhoneHangUp()
                    }
                }
            }
        )
        GNetPopup.Builder(context)
            .popupAnimation(PopupAnimation.NoAnimation)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(callPhoneDialog)
            .show()
    }

    fun showExchangePhoneMenu(isPstnChange: Boolean) {
        // Call-in mode takes priority. Without phone support the method returns before
        // isPstnChange is updated.
        if (audioViewModel.isPSTNCallIn()) {
            showCallInMenu()
            return
        }

        if (!audioViewModel.isSupportPSTN(context)) {
            return
        }

        this.isPstnChange = isPstnChange
        val phoneHistory = audioViewModel.getPhoneHistory()
        val phoneStringHistory = audioViewModel.getPhoneStringHistory(phoneHistory)

        // An empty history skips the menu and opens CallActivity directly.
        if (phoneHistory.isNotEmpty()) {
            val dialog = BottomListDialog(context, phoneStringHistory)
            dialog.menuChoseCallBack = object : BottomListDialog.MenuChoseCallBack {
                override fun onMenuChose(menu: String?, layoutPosition: Int) {
                    // The last index opens CallActivity, and the other indices dial that history
                    // entry. For example, with 3 entries, positions 0 and 1 dial and position 2
                    // opens CallActivity; tapped positions are assumed to match
                    // phoneStringHistory's order.
                    if (layoutPosition == phoneHistory.size - 1) {
                        gotoCallActivity()
                    } else {
                        phoneHistory[layoutPosition].phoneNum?.let { phone ->
                            showCallPhoneDialog(phone)
                        }
                    }
                }
            }

            GNetPopup.Builder(context)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asCustom(dialog)
                .show()
        } else {
            gotoCallActivity()
        }
    }

    /**
     * VOIP passes the constructor's tipsViewGroup. PSTN enters the meeting by phone on the first
     * selection and opens the switch menu later. A null or any other type is ignored.
     */
    override fun voiceType(type: PreferredVoiceType?) {
        when (type) {
            PreferredVoiceType.VOIP -> enterMeetingWithVoip(tipsViewGroup = tipsViewGroup)
            PreferredVoiceType.PSTN -> {
                if (isFirstSelectVoice) {
                    audioViewModel.enterMeetingWithPSTN()
                } else {
                    showExchangePhoneMenu(true)
                }
            }
            else -> {
            }
        }
    }
}
