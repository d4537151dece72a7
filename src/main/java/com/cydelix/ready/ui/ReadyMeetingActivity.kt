/*
 * Runs the pre-join stage of a meeting. initData reads the MeetingReq extra, shows a loading popup
 * or a voice-call screen, and asks ReadyMeetingViewModel to try the join; dataObserver then reacts
 * to each LiveData result. The success path runs from extra info through an optional white-list
 * check, then handleJoinStr with its market check and join-word dialog, then getJoinStr, an
 * optional tag picker, and finally jumpJoinMeeting into preview or the meeting. Error codes become
 * toasts, dialogs or direct callbacks, and most exits go through cancelJoin, which reports failure
 * and finishes. meetingReq and the last JoinConferenceReq are shared state that retries change.
 */
package com.cydelix.ready.ui

import glide.request.BitmapRequestOptions
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnMoreListener
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.runOnPermissions
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.dialog.LoadingTextDialog
import com.cydelix.components.QsToast
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.data.UserObj
import com.cydelix.join.ui.JoinMeetingActivity
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.ui.VoiceCallActivity
import com.cydelix.modules.market.MeetingParam
import com.cydelix.modules.setting.ISettingProxy
import com.cydelix.ready.data.Error50711
import com.cydelix.ready.data.Error50738
import com.cydelix.ready.data.Error50749
import com.cydelix.ready.data.Error50752
import com.cydelix.ready.data.Error50756
import com.cydelix.ready.data.Error50757
import com.cydelix.ready.data.Error50762
import com.cydelix.ready.data.Error50763
import com.cydelix.ready.data.ErrorCode
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.sellelor.common.utils.SystemUtils
import java.util.HashMap
import kotlinx.coroutines.launch
import org.json.JSONObject

class ReadyMeetingActivity : BaseMvmActivity() {

    /**
     * Sends every pre-join request (tryJoin, checkWhiteList, getJoinStr, getJoinStrFromThird,
     * stopMeeting) and publishes the results that dataObserver handles. It also carries failure
     * and status reports out through onJoinMeetingCallBack, so every exit that reports goes
     * through this view model.
     */
    @BindViewModel
    lateinit var readyViewModel: ReadyMeetingViewModel

    /**
     * Used only in jumpJoinMeeting, after a join key exists. There it decides whether the camera
     * must be forced on or off, performs the join and fetches the meeting info, then opens the
     * in-meeting screen through goInMeeting.
     */
    @BindViewModel
    lateinit var joinMeetingViewModel: JoinMeetingViewModel

    /**
     * Built lazily, so the popup object exists only after showLoading or hideLoading first reaches
     * it past their early returns. The dismiss callback is given this activity, which exposes
     * isShowingErrorDialog and suppressNextLoadingDismissFinish as internal fields.
     */
    private val loadingDialog: LoadingTextDialog by lazy { LoadingTextDialog(this).apply { dismissCallback = ReadyMeetingLoadingDismissCallback(this@ReadyMeetingActivity) } }
    /**
     * Set to ConfigService.isVoiceCallMode() just before leaving for the meeting screen, so it is
     * true only when voice-call mode is active. finish() reads it to pick no transition animation
     * instead of the fade.
     */
    private var isJumpingToMeeting: Boolean = false
    /**
     * True from the moment either error-dialog helper builds a popup until one of its buttons is
     * pressed. The 50763 path also sets it early, before hideLoading runs, and resets it when that
     * response cannot be parsed.
     */
    internal var isShowingErrorDialog: Boolean = false
    /**
     * Set only on the 50763 path, and only when the loading popup is really visible at that
     * moment. The value is OR-ed with itself, so once true it stays true; nothing in this class
     * clears it.
     */
    internal var suppressNextLoadingDismissFinish: Boolean = false

    /**
     * Kept so that a second tag picker is not opened over a visible one, and so that configuration
     * changes can be forwarded to the open picker.
     */
    private var pickTagDialog: PickTagDialog? = null

    /**
     * 入会请求
     */
    internal lateinit var meetingReq: MeetingReq

    /**
     * 最近一次的入会参数，用于重新获取入会串
     */
    private var joinConferenceReq: JoinConferenceReq? = null

    /**
     * Request code passed when starting WhiteListWebActivity for a result; onActivityResult acts
     * only on results that carry this code.
     */
    internal val REQUESTCODE_WHITELISTH5 = 1

    /**
     * Converts the untyped error response maps back to JSON and then into the typed ErrorXXXXX
     * classes. The round trip (Map, then JSON text, then object) lets Gson do the field mapping.
     */
    private val gson = Gson()

    companion object {
        const val TAG = "ReadyMeetingActivity"
    }

    /**
     * Has three outcomes. It does nothing before initData has assigned meetingReq. In voice-call
     * mode it shows the in-layout connecting screen instead of a popup. Otherwise it shows the
     * popup only when showJoinLoading is set and the popup is not already showing, which keeps
     * repeated calls from stacking popups.
     */
    override fun showLoading() {
        if (!::meetingReq.isInitialized) {
            return
        }
        if (meetingReq.isVoiceCallMode) {
            showVoiceCallConnecting()
            return
        }
        if (meetingReq.showJoinLoading) {
            // Runs on the activity's lifecycle scope, so the popup is only touched on the main
            // thread while the activity is alive.
            lifecycleScope.launch {
                if (!loadingDialog.isShow()) {
                    GNetPopup.Builder(this@ReadyMeetingActivity)
                        .hasShadowBg(false)
                        .asCustom(loadingDialog)
                        .show()
                }
            }
        }
    }

    /**
     * Mirrors showLoading. The voice-call connecting layout is never hidden here; it stays visible
     * until the activity finishes. finish() and the joinErrorHandle observer both call this
     * method, so it must tolerate being called when nothing is shown.
     */
    override fun hideLoading() {
        if (!::meetingReq.isInitialized) {
            return
        }
        if (meetingReq.isVoiceCallMode) {
            return
        }
        if (meetingReq.showJoinLoading) {
            lifecycleScope.launch {
                if (loadingDialog.isShow()) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.gnet_activity_ready_meeting

    /**
     * Makes the status bar transparent with dark icons; showVoiceCallConnecting later switches to
     * light icons over its own layout.
     */
    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_transparent))
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initData() {
        // The cast requires the "ConferenceReq" extra to be present and to be a MeetingReq; a
        // missing extra throws here. meetingReq must be assigned before showLoading, which
        // otherwise returns without doing anything.
        meetingReq = intent.getSerializableExtra("ConferenceReq") as MeetingReq
        showLoading()
        // Starts the whole chain. Its results come back through the LiveData fields observed in
        // dataObserver, and it runs again after a successful white-list web verification.
        readyViewModel.tryJoin(meetingReq)
    }

    /**
     * Registers every observer with this activity as lifecycle owner, so callbacks stop once the
     * activity is destroyed. Each observer ends in one of three ways: a further request, a dialog
     * that waits for the user, or finish().
     */
    override fun dataObserver() {
        readyViewModel.extraInfoResult.observe(this) { result ->

            LogUtil.i(TAG, result.toString())
            // Anything other than success without a login requirement closes the screen at once,
            // without reporting through onJoinMeetingCallBack.
            if (result.success && !result.needLogin) {
                // The white-list flag is compared as the string "1"; any other value, or a missing
                // eventSettings, skips the check and proceeds straight to handleJoinStr.
                if (result.extraInfo?.eventSettings?.needVerifyWhiteList == "1") {

                    // The null guard matters because two nulls compare equal in Kotlin. Without
                    // it, a user with no id and a result with no host id would be treated as the
                    // host and skip the white-list check.
                    if (meetingReq.userId == result.extraInfo.hostUserId && result.extraInfo.hostUserId != null) {
                        handleJoinStr(result)
                    } else {
                        // A user object is sent only when the userId is non-empty. Such an id is
                        // expected to be numeric, since toLong() throws NumberFormatException for
                        // text like "abc".
                        var userObj: UserObj? = null
                        if (!meetingReq.userId.isNullOrEmpty()) {
                            userObj = UserObj(
                                meetingReq.userId?.toLong(),
                                meetingReq.email,
                                meetingReq.countryCode,
                                meetingReq.mobile
                            )
                        }
                        // Dashes are stripped from the pcode, for example "123-456-789" becomes
                        // "123456789", and a null pcode becomes "". The original result is passed
                        // along so that whiteListResult can resume with it through handleJoinStr.
                        readyViewModel.checkWhiteList(meetingReq.pcode?.replace("-", "") ?: "", meetingReq.jointid, userObj, result)
                    }
                } else {
                    handleJoinStr(result)
                }
            } else {
                finish()
            }
        }

        // Only status 40016 is treated as usable, and its type picks the action: 1 shows a toast
        // and closes, 2 opens targetLink in the browser and closes, 3 asks first, and 4
        // re-requests the join string. Any other type does nothing and leaves the screen open.
        readyViewModel.getConfDataResult.observe(this) { result ->
            if (result.status == 40016) {
                when (result.type) {
                    1 -> {// 1 error toast
                        QsToast.show(this@ReadyMeetingActivity, result.msg)
                        finish()
                    }

                    2 -> {// 2 error web
                        result.targetLink?.let {
                            com.sellelor.common.utils.SystemUtils.goBrowser(this, it)
                        }
                        finish()
                    }

                    // Type 3 closes the screen on either button; only confirm opens targetLink
                    // first.
                    3 -> {
                        showErrorHandleDialog(
                            "",
                            getString(R.string.gnet_white_list_check_need_verify),
                            getString(R.string.gnet_enter_got_it),
                            getString(R.string.gnet_white_list_check_verify),
                            onConfirmListener = {
                                result.targetLink?.let {
                                    com.sellelor.common.utils.SystemUtils.goBrowser(this, it)
                                }
                                finish()
                            },
                            onCancelListener = {
                                finish()
                            })
                    }

                    4 -> {
                        // getJoinStr is not a suspending function; launching it here only runs it
                        // on the lifecycle scope, and nothing happens once the activity is
                        // destroyed.
                        lifecycleScope.launch {
                            getJoinStr(meetingReq)
                        }
                    }
                }
            } else {
                // A non-40016 status shows the server message when there is one and closes the
                // screen without a failure report.
                result.msg?.let { QsToast.show(this@ReadyMeetingActivity, it) }
                finish()
            }
        }

        // On success, the white-list answer may replace the display name. The phone and email are
        // kept in DataStore under TEMP_PHONE and TEMP_EMAIL, and the join resumes from the carried
        // ExtraInfoResult; if that result is null, nothing further happens.
        readyViewModel.whiteListResult.observe(this) { result ->
            if (result.success) {
                if (!result.name.isNullOrEmpty()) {
                    meetingReq.name = result.name
                }
                DataStore.put("TEMP_PHONE", result.mobile)
                DataStore.put("TEMP_EMAIL", result.email)
                result.extraInfoResult?.let {
                    handleJoinStr(it)
                }
            } else {
                // Code 50109 with a link is handled by its target: 2 opens the in-app web page for
                // a result (handled in onActivityResult), 1 asks first and then opens the browser,
                // and any other target shows a toast and closes. Every other failure shows a toast
                // and closes.
                if (result.code == 50109 && !result.targetLink.isNullOrEmpty()) {
                    if (result.target == 2) {
                        startActivityForResult(
                            Intent(this, WhiteListWebActivity::class.java).apply {
                                putExtra("targetLink", result.targetLink)
                                putExtra("confTitle", result.confTitle)
                            },
                            REQUESTCODE_WHITELISTH5
                        )
                    } else if (result.target == 1) {
                        showErrorHandleDialog(
                            "",
                            getString(R.string.gnet_white_list_check_need_verify),
                            getString(R.string.gnet_enter_got_it),
                            getString(R.string.gnet_white_list_check_verify),
                            onConfirmListener = {
                                com.sellelor.common.utils.SystemUtils.goBrowser(this, result.targetLink)
                                finish()
                            },
                            onCancelListener = {
                                finish()
                            })
                    } else {
                        QsToast.show(this, getString(R.string.e50701))
                        finish()
                    }
                } else if (result.code == 50103) {
                    QsToast.show(this, getString(R.string.gnet_white_list_check_contact_host))
                    finish()
                } else {
                    showToast(resources.getString(R.string.gnet_white_list_fail_tip))
                    finish()
                }
            }
        }

        // A null payload closes the screen at once. Otherwise the status chooses the reaction;
        // several codes only show a dialog, leaving the screen open until the user picks a button.
        readyViewModel.joinCheckErrorHandle.observe(this) {
            if (it.data == null) {
                finish()
                return@observe
            }
            val errorData = it.data as ErrorHandle?
            if (errorData != null) {
                LogUtil.d(TAG, "joinCheckError=${errorData.status}")

                when (errorData.status) {
                    40012 -> {
                        // showHandleToast finishes before showing the text, so this code reports
                        // nothing through onJoinMeetingCallBack.
                        showHandleToast(errorData.msg)
                    }

                    50311,
                    50751,
                    50755,
                    50756
                        -> {
                        // Four codes share one message. isHideCancel asks for a single-button
                        // dialog, and its confirm path reports failure with cancelJoin's default
                        // code 15007.
                        val message = getString(R.string.gnet_enter_50751)
                        val positiveButton = getString(R.string.gnet_dialog_cancel)
                        val negativeButton = getString(R.string.gnet_alert_dialog_sure)
                        showErrorHandleDialog(
                            title = "",
                            message = message,
                            positiveButton = positiveButton,
                            negativeButton = negativeButton,
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    50710 -> {
                        // Reported straight to the caller with no extra data, then the screen
                        // closes without a dialog.
                        readyViewModel.onJoinMeetingCallBack(50710, errorData.msg, null)
                        finish()
                    }

                    50714 -> {
                        showErrorHandleDialog(
                            title = "",
                            message = getString(R.string.e50714),
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_alert_dialog_sure),
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    50715 -> {
                        showErrorHandleDialog(
                            title = "",
                            message = getString(R.string.e50715),
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_alert_dialog_sure),
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    50721 -> {
                        showErrorHandleDialog(
                            title = "",
                            message = getString(R.string.e50721),
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_alert_dialog_sure),
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    //结束原来的会议（50738）或退出原来的会议后重新入会
                    50738, 50753 -> {
                        // 50738 is treated as the host case, and the host's choice ends the other
                        // conference. 50753 only exits it. The message and button texts follow the
                        // same split.
                        val isHost = errorData.status == 50738
                        val contentResId = if (isHost) R.string.gnet_enter_rejoin_50738_msg2 else R.string.gnet_enter_rejoin_50738_msg
                        val positiveResId = if (isHost) R.string.gnet_enter_rejoin_positive_new else R.string.gnet_enter_rejoin_positive

                        showErrorHandleDialog(title = getString(R.string.gnet_prompt),
                            message = getString(contentResId),
                            positiveButton = getString(R.string.gnet_enter_rejoin_negative),
                            negativeButton = getString(positiveResId),
                            onConfirmListener = {
                                TangInterface.addMeetingStatusListener {
                                    // The listener is registered before endConference or
                                    // exitConference is called, so the status change caused by
                                    // that call is not missed. The lambda ignores its argument, so
                                    // whatever status arrives triggers a rejoin request with
                                    // isRejoin = true.
                                    getJoinStr(meetingReq, true)
                                }
                                if (isHost) {
                                    TangInterface.endConference()
                                } else {
                                    TangInterface.exitConference()
                                }
                            }, onCancelListener = { cancelJoin() })
                    }

                    50746 -> {
                        readyViewModel.onJoinMeetingCallBack(50746, errorData.msg, null)
                        finish()
                    }

                    50754 -> {
                        val message = getString(R.string.e50754)
                        val positiveButton = getString(R.string.gnet_dialog_cancel)
                        val negativeButton = getString(R.string.gnet_alert_dialog_sure)
                        showErrorHandleDialog(
                            title = "",
                            message = message,
                            positiveButton = positiveButton,
                            negativeButton = negativeButton,
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    50757 -> {
                        val message = MeetingCallBackData(errorData.response)
                        // Reported under code 50710, not 50757, with the raw server response
                        // wrapped as callback data.
                        readyViewModel.onJoinMeetingCallBack(50710, errorData.msg, message)
                        finish()
                    }

                    else -> {
                        // Any unlisted code offers to leave the current conference and rejoin. It
                        // uses the same listener-then-exit order as the 50738/50753 branch.
                        showErrorHandleDialog(title = getString(R.string.gnet_prompt),
                            message = getString(R.string.gnet_enter_rejoin_msg),
                            positiveButton = getString(R.string.gnet_enter_rejoin_negative),
                            negativeButton = getString(R.string.gnet_enter_rejoin_positive),
                            onConfirmListener = {
                                TangInterface.addMeetingStatusListener {
                                    getJoinStr(meetingReq, true)
                                }
                                TangInterface.exitConference()
                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }
                }
            }
        }

        readyViewModel.recovery.observe(this) { isSuccess ->
            if (isSuccess) {
                // Recovery opens the voice-call screen or the in-meeting screen, depending on the
                // current mode. FLAG_ACTIVITY_CLEAR_TOP removes any copy of that screen above an
                // existing one, and isJumpingToMeeting suppresses the fade when leaving for the
                // voice-call screen.
                val targetClass =
                    if (ConfigService.isVoiceCallMode()) VoiceCallActivity::class.java else InMeetingActivity::class.java
                isJumpingToMeeting = ConfigService.isVoiceCallMode()
                val intent = Intent(this, targetClass).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                startActivity(intent)
                finish()
            } else {
                finish()
            }
        }

        readyViewModel.joinKeyHandle.observe(this) { handle ->
            if (handle.success) {
                // joinConfTags is filled in handleJoinStr's onJoin when the server sent tags. When
                // tags exist the user picks one first, and the listener is given the handle
                // carrying the join key. With no tags, the join key goes straight to
                // jumpJoinMeeting.
                val list = meetingReq.joinConfTags
                if (list?.isNotEmpty() == true) {
                    showPickDialog(list, ReadyMeetingPickTagListener(this, handle))
                } else {
                    jumpJoinMeeting(handle.joinKey)
                }
            } else {
                finish()
            }
        }

        // Fires after stopMeeting from the 50738 and 50762 branches. On success the last
        // JoinConferenceReq is sent again; if none was kept, nothing happens and the screen stays
        // open. Failure reports and closes.
        readyViewModel.stopMeetingHandle.observe(this) {
            if (it) {
                this.joinConferenceReq?.let { req ->
                    readyViewModel.getJoinStr(req)
                }
            } else {
                cancelJoin()
            }
        }

        readyViewModel.joinErrorHandle.observe(this) {
            if (it.data == null) {
                finish()
                return@observe
            }
            val errorData = it.data as ErrorHandle?
            if (errorData != null) {
                // Only a non-empty map makes 50763 show a dialog, so only that case is flagged
                // here.
                val map = errorData.response as? Map<*, *>
                // 50763 会弹出对话框，标记下次加载框关闭时不结束页面
                if (errorData.status == 50763 && map != null && map.isNotEmpty()) {
                    isShowingErrorDialog = true
                    // This is evaluated before hideLoading() below, which dismisses the loading
                    // popup. For example, with showJoinLoading true, no voice-call mode and the
                    // popup visible, the flag becomes true; if the popup was never shown, it stays
                    // as it was.
                    suppressNextLoadingDismissFinish = suppressNextLoadingDismissFinish ||
                        (meetingReq.showJoinLoading && !meetingReq.isVoiceCallMode && loadingDialog.isShow())
                }
            }
            // Every error hides the loading popup before its own dialog or toast appears, so the
            // two never overlap.
            hideLoading()
            val errorData2 = it.data as ErrorHandle?
            if (errorData2 != null) {
                when (errorData2.status) {
                    -1300 -> {
                        // The response text is shown, then the failure is reported with default
                        // code 15007. showHandleToast and cancelJoin both call finish().
                        showHandleToast(errorData2.response.toString())
                        cancelJoin()
                    }

                    50311, 50751, 50755 -> {
                        val message = when (errorData2.status) {
                            50311 -> getString(R.string.e50311)
                            50755 -> getString(R.string.gnet_enter_50755)
                            else -> getString(R.string.gnet_enter_50751)
                        }
                        val negativeButton = getString(R.string.gnet_dialog_cancel)
                        val positiveButton = getString(R.string.gnet_alert_dialog_sure)
                        showErrorHandleDialog(
                            title = "",
                            message = message,
                            positiveButton = negativeButton,
                            negativeButton = positiveButton,
                            isHideCancel = true,
                            onConfirmListener = { cancelJoin() }, onCancelListener = { })
                    }

                    50312, 50314, 50736 -> {
                    }

                    50313, 50735 -> {
                    }

                    50705 -> {
                        // Reported with its own code and text instead of cancelJoin's default
                        // 15007.
                        cancelJoin(true, 50705, getString(R.string.e50705))
                    }

                    50711 -> {
                        // The response is expected to be a map here; the cast throws for any other
                        // type. An empty map simply cancels the join.
                        val jsonObject = errorData2.response as Map<String, Any>
                        if (jsonObject.isEmpty()) {
                            cancelJoin()
                        } else {
                            val jsonStr = gson.toJson(jsonObject)
                            val error = gson.fromJson(jsonStr, Error50711::class.java)
                            if (error != null) {
                                val advanceHours = error.advanceHours
                                if (!advanceHours.isNullOrEmpty()) {
                                    var content = String.format(
                                        getString(R.string.gnet_join_conference_before_time),
                                        advanceHours
                                    )
                                    // When advanceHours is "1" the second string variant is used;
                                    // for example, "24" formats gnet_join_conference_before_time
                                    // while "1" formats gnet_join_conference_before_time2. Both
                                    // results pass through replaceHostRoleNameIfNeeded.
                                    if (TextUtils.equals("1", advanceHours)) {
                                        content = String.format(
                                            getString(R.string.gnet_join_conference_before_time2),
                                            advanceHours
                                        )
                                    }
                                    showErrorHandleDialog(
                                        title = getString(R.string.gnet_prompt),
                                        message = content.replaceHostRoleNameIfNeeded(),
                                        positiveButton = "",
                                        negativeButton = getString(R.string.gnet_enter_got_it),
                                        isHideCancel = true,
                                        onConfirmListener = {
                                            cancelJoin()
                                        }, onCancelListener = null
                                    )
                                }
                            }
                        }
                    }

                    50715 ->
                        showErrorHandleDialog(
                            title = "",
                            message = getString(R.string.e50715),
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_alert_dialog_sure),
                            isHideCancel = true,
                            onConfirmListener = {
                                cancelJoin()
                            }, onCancelListener = {})

                    // On confirm, the role is switched to NORMAL when BizService is enabled, and
                    // the last JoinConferenceReq is resent with joinConfType = 2. Nothing is sent
                    // if no request was kept, as happens for third-party joins.
                    50731 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            message = getString(R.string.gnet_enter_50731_msg).replaceHostRoleNameIfNeeded(),
                            positiveButton = getString(R.string.gnet_enter_got_it),
                            negativeButton = getString(R.string.gnet_enter_50731_positive),
                            onConfirmListener = {
                                if (BizService.isEnabled()) {
                                    BizService.changeRole(ConfRoleType.NORMAL)
                                }
                                joinConferenceReq?.let {
                                    it.joinConfType = 2
                                    readyViewModel.getJoinStr(it)
                                }
                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }

                    // The response is cast to String here, unlike the map-based codes.
                    50732 -> {
                        val repsStr = errorData2.response as String
                        var msg = ""
                        if (repsStr.isNotEmpty()) {
                            msg = String.format("(%s)", repsStr)
                        }
                        val message = getString(R.string.gnet_enter_50732_msg).replaceHostRoleNameIfNeeded()
                        showErrorHandleDialog(title = "",
                            message = message,
                            positiveButton = getString(R.string.gnet_enter_got_it),
                            negativeButton = getString(R.string.gnet_enter_50732_positive),
                            onConfirmListener = {
                                if (BizService.isEnabled()) {
                                    BizService.changeRole(ConfRoleType.HOST)
                                }
                                joinConferenceReq?.let {
                                    // The mirror of 50731 and 50734: the role becomes HOST and
                                    // joinConfType becomes 1 before resending.
                                    it.joinConfType = 1
                                    readyViewModel.getJoinStr(it)
                                }
                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }

                    // Same flow as 50731: the role becomes NORMAL and joinConfType becomes 2 on
                    // confirm.
                    50734 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            message = getString(R.string.gnet_enter_50734_msg).replaceHostRoleNameIfNeeded(),
                            positiveButton = getString(R.string.gnet_enter_got_it),
                            negativeButton = getString(R.string.gnet_enter_50734_positive),
                            onConfirmListener = {
                                if (BizService.isEnabled()) {
                                    BizService.changeRole(ConfRoleType.NORMAL)
                                }
                                joinConferenceReq?.let {
                                    it.joinConfType = 2
                                    readyViewModel.getJoinStr(it)
                                }
                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }

                    //可结束临时会议后重新入会
                    50738 -> {
                        // A user with no id, or with id "0", cannot stop the other conference. The
                        // failure is reported without finishing, and showHandleToast then closes
                        // the screen and shows the text.
                        if (TextUtils.isEmpty(meetingReq.userId) || TextUtils.equals(meetingReq.userId, "0")) {
                            cancelJoin(false)
                            showHandleToast(getString(R.string.e50738))
                            return@observe
                        }

                        // A stop request is built only when the response carries both
                        // tempConferenceId and userId. Without one, confirm falls back to
                        // cancelJoin. A null pcode becomes the text "null" through toString().
                        var param: StopMeetingRequest? = null
                        val map = errorData2.response as Map<String, Any>
                        if (map.isEmpty()) {
                            cancelJoin()
                            return@observe
                        }
                        val mjsonStr = gson.toJson(map)
                        val error = gson.fromJson(mjsonStr, Error50738::class.java) ?: return@observe
                        val tempConferenceId = error.tempConferenceId
                        if (tempConferenceId != null) {
                            val userId = error.userId
                            if (userId != null) {
                                param = StopMeetingRequest(userId, tempConferenceId,
                                        meetingReq.pcode.toString())
                            }
                        }
                        showErrorHandleDialog(title = getString(R.string.gnet_prompt),
                            message = getString(R.string.gnet_enter_rejoin_50738_msg2),
                            positiveButton = getString(R.string.gnet_enter_rejoin_negative),
                            negativeButton = getString(R.string.gnet_enter_rejoin_positive_new),
                            onConfirmListener = {
                                param?.let {
                                    // A successful stop is answered by stopMeetingHandle, which
                                    // resends the last JoinConferenceReq.
                                    readyViewModel.stopMeeting(it)
                                } ?: cancelJoin()
                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }

                    50741 -> {
                        // The status code itself, 50741, is the value formatted into the message.
                        val content = String.format(
                            TangSdkApp.appContext.getString(R.string.gnet_conference_password_invalid_ask_manager),
                            errorData2.status
                        )
                        showHandleToast(content.replaceHostRoleNameIfNeeded())
                        cancelJoin()
                    }

                    50749 -> {
                        val map = errorData2.response as Map<String, Any>
                        if (map.isEmpty()) {
                            cancelJoin()
                        } else {
                            val mjsonStr = gson.toJson(map)
                            // Only a non-empty accessNumber produces the dialog. Its dial button
                            // first requests the CALL_PHONE permission, and the callback receives
                            // the number and this activity.
                            val accessNumber = gson.fromJson(mjsonStr, Error50749::class.java).accessNumber
                            if (!accessNumber.isNullOrEmpty()) {
                                showErrorHandleDialog(
                                    title = getString(R.string.gnet_prompt),
                                    message = String.format(
                                        TangSdkApp.appContext.getString(R.string.gnet_space_account_disable_join),
                                        accessNumber
                                    ),
                                    positiveButton = getString(R.string.gnet_enter_got_it),
                                    negativeButton = getString(R.string.gnet_space_account_disable_join_dial),
                                    onConfirmListener = {
                                        runOnPermissions(this@ReadyMeetingActivity, arrayOf("android.permission.CALL_PHONE"),
                                            ReadyMeetingAccessNumberCallback(accessNumber, this@ReadyMeetingActivity))
                                    }, onCancelListener = {
                                        cancelJoin()
                                    })
                            }
                        }
                    }

                    50752 -> {
                        val msg = getString(R.string.gnet_enter_50752)
                        var callBack: MeetingCallBackData? = null
                        val map = errorData2.response as Map<String, Any>
                        if (map.isNotEmpty()) {
                            val mjsonStr = gson.toJson(map)
                            val error = gson.fromJson(mjsonStr, Error50752::class.java)
                            error?.let {
                                // Extra callback text is attached only when isMyHostPCode equals
                                // 1. In every case the code is reported with the fixed 50752
                                // message and the screen closes.
                                if (error.isMyHostPCode == 1) {
                                    callBack = MeetingCallBackData(TangSdkApp.appContext.getString(R.string.gnet_enter_50752_host_pcode))
                                }
                            }
                        }
                        readyViewModel.onJoinMeetingCallBack(errorData2.status, msg, callBack)
                        finish()
                    }

                    50753 -> {
                        showErrorHandleDialog(
                            title = "",
                            message = getString(R.string.gnet_enter_50753),
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_enter_50753_pos),
                            onConfirmListener = {
                                joinConferenceReq?.let {
                                    it.joinType2 = 1
                                    readyViewModel.getJoinStr(it)
                                }

                            }, onCancelListener = {
                                cancelJoin()
                            })
                    }

                    50756 -> {
                        var message = ""
                        // Any failure inside this block, such as a non-map response or a bad URL,
                        // leaves message as the plain gnet_enter_50756 text assigned first.
                        try {
                            message = getString(R.string.gnet_enter_50756)
                            val map = errorData2.response as Map<*, *>
                            val jsonStr = gson.toJson(map)
                            val error = gson.fromJson(jsonStr, Error50756::class.java)
                            val openUrl = error?.openUrl
                            if (!openUrl.isNullOrEmpty()) {
                                val uri = Uri.parse(openUrl)
                                // The remaining time comes from the openUrl query. For example, a
                                // query with meetingOverInterval=5 gives timeLeft "5"; without
                                // that parameter, the default "10" is used.
                                val meetingOverInterval = uri.getQueryParameter("meetingOverInterval")

                                var timeLeft = "10"
                                if (meetingOverInterval != null) {
                                    timeLeft = meetingOverInterval
                                }
                                message = String.format(getString(R.string.gnet_enter_50756_dynamic), timeLeft)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }

                        showErrorHandleDialog(title = getString(R.string.gnet_enter_50756_title),
                            message = message,
                            positiveButton = getString(R.string.gnet_dialog_cancel),
                            negativeButton = getString(R.string.gnet_enter_50756_buyVIP),
                            isHideCancel = true,
                            onConfirmListener = {
                                cancelJoin()
                                val url = PersistUtil.getInstance().getString("mktBuyUrl")!!
                                if (url.isNotEmpty()) SystemUtils.goBrowser(this@ReadyMeetingActivity, url)
                            }, onCancelListener = {})
                    }

                    50757 -> {
                        val map = errorData2.response as Map<String, Any>
                        val status = errorData2.status
                        val msg = errorData2.msg
                        if (map.isNotEmpty()) {
                            val mjsonStr = gson.toJson(map)
                            val error = gson.fromJson(mjsonStr, Error50757::class.java)
                            if (error != null) {
                                // The callback JSON carries the conference id from the response
                                // and the room type copied into meetingReq by handleJoinStr. A
                                // failing put is logged, and the object is sent with whatever
                                // fields were added.
                                val jsonObject = JSONObject()
                                try {
                                    jsonObject.put("confId", error.conferenceId)
                                    jsonObject.put("remoteVideoConferenceRoomType", meetingReq.remoteVideoConferenceRoomType)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                readyViewModel.onJoinMeetingCallBack(status, msg, MeetingCallBackData(jsonObject.toString()))
                                finish()
                            }
                        } else {
                            cancelJoin()
                        }

                    }

                    // Works like the 50738 branch, with two differences. The stop request may fall
                    // back to meetingReq.userId when it parses as a number. The vertical dialog
                    // also swaps the roles: confirm cancels the join, while the other button stops
                    // the other conference.
                    50762 -> {

                        if (TextUtils.isEmpty(meetingReq.userId) || TextUtils.equals(meetingReq.userId, "0")) {
                            cancelJoin(false)
                            showHandleToast(getString(R.string.e50738))
                            return@observe
                        }
                        var param: StopMeetingRequest? = null
                        val map = errorData2.response as Map<String, Any>
                        if (map.isEmpty()) {
                            cancelJoin()
                            return@observe
                        }
                        val mjsonStr = gson.toJson(map)
                        val error = gson.fromJson(mjsonStr, Error50762::class.java) ?: return@observe
                        val conferenceTitle = error.conferenceTitle
                        val tempConferenceId = error.tempConferenceId
                        val content = String.format(getString(R.string.gnet_enter_50762_msg), conferenceTitle) +
                            "\n" + getString(R.string.gnet_enter_50762_msg_1)
                        if (tempConferenceId != null) {
                            // The response's userId wins. For example, a response without userId
                            // and meetingReq.userId "42" gives 42, while a non-numeric local id
                            // gives null and therefore no stop request.
                            val userId = error.userId ?: meetingReq.userId?.toLongOrNull()
                            if (userId != null) {
                                param = StopMeetingRequest(userId, tempConferenceId,
                                        meetingReq.pcode.toString())
                            }
                        }
                        showErrorVerHandleDialog(title = getString(R.string.gnet_enter_50762_title),
                            message = content,
                            positiveButton = getString(R.string.gnet_enter_50762_confirm),
                            negativeButton = getString(R.string.gnet_enter_50762_cancel),
                            onConfirmListener = {
                                cancelJoin()
                            }, onCancelListener = {
                                param?.let {
                                    readyViewModel.stopMeeting(it)
                                } ?: cancelJoin()
                            })
                    }

                    50763 -> {
                        // Unlike the other map codes, this uses a safe cast, so a non-map response
                        // ends in cancelJoin instead of throwing.
                        val map = errorData2.response as? Map<*, *>
                        if (map != null && map.isNotEmpty()) {
                            val mjsonStr = gson.toJson(map)
                            val error = runCatching {
                                gson.fromJson(mjsonStr, Error50763::class.java)
                            }.getOrNull()
                            // A parse failure clears the flag set above before cancelling, since
                            // no dialog will appear.
                            if (error == null) {
                                isShowingErrorDialog = false
                                cancelJoin()
                            } else {
                                val content = String.format(
                                    TangSdkApp.appContext.getString(R.string.gnet_enter_50762_msg),
                                    error.conferenceTitle
                                ) + "\n" + getString(R.string.gnet_enter_50763_msg_1)
                                showErrorVerHandleDialog(title = getString(R.string.gnet_enter_50762_title),
                                    message = content,
                                    positiveButton = getString(R.string.gnet_enter_50762_confirm),
                                    negativeButton = getString(R.string.gnet_enter_50762_cancel),
                                    onConfirmListener = {
                                        cancelJoin()
                                    }, onCancelListener = {
                                        this@ReadyMeetingActivity.joinConferenceReq?.let {
                                            // Choosing to continue resends the last request with
                                            // joinType2 = 1. With no kept request, the join is
                                            // cancelled instead.
                                            it.joinType2 = 1
                                            readyViewModel.getJoinStr(it)
                                        } ?: cancelJoin()
                                    })
                            }
                        } else {
                            cancelJoin()
                        }
                    }

                    52229 -> {
                        val data = errorData2.response as Map<String, Any>?
                        val callBackData = MeetingCallBackData(data?.let { gson.toJson(it) } ?: "")
                        readyViewModel.onJoinMeetingCallBack(errorData2.status, getString(R.string.gnet_sdk_force_upgrade_toast), callBackData)
                        finish()
                    }

                    53040 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            message = errorData2.response.toString(),
                            positiveButton = "",
                            negativeButton = getString(R.string.gnet_sure),
                            isHideCancel = true,
                            onConfirmListener = {
                                cancelJoin()
                            }, onCancelListener = null
                        )
                    }

                    else -> {
                        // Unknown codes are reported with the text from ErrorCode.getCodeMessage,
                        // using the three-argument overload, and the screen closes.
                        readyViewModel.onJoinMeetingCallBack(false, errorData2.status, ErrorCode.getCodeMessage(errorData2.status))

                        finish()
                    }
                }
            }
        }
    }

    /**
     * For normal joins, the view model builds a JoinConferenceReq, which is kept for later retries
     * and sent when it is not null. Third-party joins use a separate request and never update
     * joinConferenceReq, so the branches that resend it have nothing to resend in that mode.
     */
    private fun getJoinStr(req: MeetingReq, isRejoin: Boolean = false) {
        if (!req.isFromThird) {
            val joinReq = readyViewModel.getJoinConferenceReq(req, isRejoin)
            joinConferenceReq = joinReq
            joinReq?.apply {
                readyViewModel.getJoinStr(this)
            }
        } else {
            readyViewModel.getJoinStrFromThird(req)
        }
    }

    /**
     * 白名单网页验证返回后，更新入会参数并重新入会
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the white-list web page uses a request code here. RESULT_OK overwrites pcode, name
        // and jointid with the returned extras, which become null when missing. extType is added
        // to extParam, creating the map if needed, and the whole join restarts through tryJoin.
        // Any other result closes without a report.
        if (requestCode == REQUESTCODE_WHITELISTH5) {
            if (resultCode == Activity.RESULT_OK) {
                meetingReq.pcode = data?.getStringExtra("pcode")
                meetingReq.name = data?.getStringExtra("name")
                meetingReq.jointid = data?.getStringExtra("jiontid")
                data?.getStringExtra("extType")?.let {
                    if (null == meetingReq.extParam) {
                        meetingReq.extParam = HashMap<String, String>()
                    }
                    meetingReq.extParam?.put("extType", it)
                }
                readyViewModel.tryJoin(meetingReq)
            } else {
                finish()
            }
        }
    }

    /**
     * Copies the waiting-room, role and room-type fields into meetingReq, using 0 when absent,
     * before any join request is built from it. The remaining steps run only when extraInfo is
     * present.
     */
    private fun handleJoinStr(extraInfoResult: ExtraInfoResult) {
        meetingReq.useWaitingRoom = extraInfoResult.extraInfo?.useWaitingRoom ?: 0
        meetingReq.waitingRoomWhoStay = extraInfoResult.extraInfo?.waitingRoomWhoStay ?: 0
        meetingReq.role = extraInfoResult.extraInfo?.role ?: 0
        meetingReq.remoteVideoConferenceRoomType = extraInfoResult.extraInfo?.remoteVideoConferenceRoomType ?: 0
        /**
         *  入会口令回调
         */
        val joinWordBack = object : JoinWordDialog.JoinWordCallBack {
            override fun onJoin() {
                // Server tags switch on tag selection and are stored on meetingReq, where the
                // joinKeyHandle observer later finds them and shows the picker.
                if (!extraInfoResult.tags.isNullOrEmpty()) {
                    meetingReq.apply {
                        joinConfSelTag = 1
                        joinConfTags = extraInfoResult.tags
                        getJoinStr(this)
                    }
                } else {
                    meetingReq.apply {
                        getJoinStr(this)
                    }
                }
            }

            override fun onJoinCancel() {
                cancelJoin()
            }
        }

        // The user counts as host if userId equals the host id or the room booker's id. A null
        // userId never matches, as in the null-guarded host check in the extraInfoResult
        // observer. The join-word dialog is skipped when the conference already exists, there is
        // no join word, the user is host, or a third-party caller asked to join as host.
        val nextStep: () -> Unit = let@{
            //是主持人判断
            var isHostRole = meetingReq.userId != null && (meetingReq.userId == extraInfoResult.extraInfo?.hostUserId
                || meetingReq.userId == extraInfoResult.extraInfo?.virtualRoomBookUserId)
            //主动设置用主持身份入会
            val defaultJoinConfType = if (meetingReq.isFromThird) {
                // Host entry is forced only for third-party joins whose thirdIsHost is exactly
                // true; a null thirdIsHost counts as false.
                meetingReq.thirdIsHost == true
            } else {
                false
            }
            if (!isHostRole) { // 如果已经是主持人，不需要取转移主持人判断了
                val userId = meetingReq.userId
                // Transferred-host lookup needs a numeric userId; any other id is not a transferred
                // host.
                if (!userId.isNullOrEmpty() && userId.toLongOrNull()?.let { ConfigService.isUserMeetingByTansferedHost(it) } == true) {
                    isHostRole = true
                }
                LogUtil.i(TAG, "get is host role with tansfered host, isHostRole:${isHostRole}")
            }
            // For example, when the conference is already created, or no join word was sent, the
            // dialog is skipped and onJoin runs at once. A non-host guest with a join word sees
            // the dialog, which continues through the same callback.
            if (TangInterface.isConferenceCreated || extraInfoResult.joinWord.isNullOrEmpty()
                || isHostRole || defaultJoinConfType) {
                joinWordBack.onJoin()
                LogUtil.i(TAG, "nextStep onJoin")
                return@let
            }
            showJoinWordDialog(extraInfoResult.joinWord, joinWordBack)
            LogUtil.i(TAG, "nextStep showJoinWordDialog")
        }

        // The marketing module is optional. Without it, nextStep runs directly. With it, nextStep
        // is passed as the continuation to checkMarketBeforeEnter, and the second lambda cancels
        // the join when the market check refuses entry.
        extraInfoResult.extraInfo?.let { info ->
            val market = TangSdkApp.modules.marketing()
            if (market == null) {
                LogUtil.i(TAG, "nextStep")
                nextStep()
            } else {
                LogUtil.i(TAG, "checkMarketBeforeEnter")
                val meetingParam = MeetingParam(
                    info.role == 1,
                    info.timestamp,
                    info.confStartTime,
                    info.confEndTime,
                    info.remoteVideoConferenceRoomType,
                    info.hostOtherTempConferenceId,
                    info.remoteVideoConferenceRoomErrorCode,
                    info.effectiveEndTime,
                    info.roomBuyUrl
                )

                market.checkMarketBeforeEnter(this, meetingParam, nextStep) {
                    LogUtil.i(TAG, "checkMarketBeforeEnter cancelJoin")
                    cancelJoin()
                }
            }
        }
    }

    internal fun jumpJoinMeeting(joinKey: String?) {
        val service = ConfigService
        // The preferred camera is applied only when a usable camera exists; otherwise the
        // configured camera id is left unchanged.
        if (service.isCameraUsable) {
            service.cameraId = meetingReq.defaultCamera
        } else {
            LogUtil.w(TAG, "no usable camera detected")
        }
        val isLiveScreen = service.extraInfo?.liveScreen == 1
        val isVideoMeetingMode = service.isVideoMeetingMode()
        val mustCloseCamera = joinMeetingViewModel.mustCloseCamera()
        val shouldNotCloseCamera = !mustCloseCamera
        val isLocalShowPreview = service.isOpenVideoPreview
        // Preview needs all three conditions: video meeting mode, a camera that is not forced
        // closed, and preview enabled in local settings.
        val shouldShowPreview = isVideoMeetingMode && !mustCloseCamera && isLocalShowPreview
        LogUtil.d(
            TAG,
            "jumpJoinMeeting::isLiveScreen==$isLiveScreen; isVideoMeetingMode==$isVideoMeetingMode" +
                "; shouldNotCloseCamera==$shouldNotCloseCamera; isLocalShowPreview==$isLocalShowPreview" +
                "; shouldShowPreview==$shouldShowPreview"
        )
        // Failing any condition clears isShowPreview, but passing them does not set it. For
        // example, video mode with preview enabled and meetingReq.isShowPreview false still joins
        // directly.
        if (!shouldShowPreview) {
            meetingReq.isShowPreview = false
        }
        if (meetingReq.isShowPreview) {
            // The preview screen receives the join key and performs the join itself. This screen
            // tells all three callback lists that SHOW_PREVIEW was reached, using "" for missing
            // ids, then closes with the fade because isJumpingToMeeting stays false.
            val intent = Intent(this, JoinMeetingActivity::class.java)
            intent.putExtra("joinKey", joinKey)
            startActivity(intent)
            // 通知外部回调：进入预览
            val resp = BaseResp<TangInterface.MeetingStatus>()
            resp.setReturn(true, 0, "", TangInterface.MeetingStatus.SHOW_PREVIEW)
            TangInterface.mMeetingStatusCallbacks.forEach { callback ->
                callback.onCallback(resp)
            }
            val confId = ConfigService.cmdline?.confId ?: ""
            val userId = ConfigService.cmdline?.userId ?: ""
            TangInterface.mMeetingStatusInfoCallbacks.forEach { callback ->
                callback.onMeetingStatusChanged(TangInterface.MeetingStatus.SHOW_PREVIEW, confId, userId)
            }
            TangInterface.mMeetingStatusInfoV2Callbacks.forEach { callback ->
                callback.onMeetingStatusChanged(
                    TangInterface.MeetingStatus.SHOW_PREVIEW,
                    confId,
                    userId,
                    ConfigService.meetingReq?.thirdNTInfo
                )
            }
            finish()
        } else {
            var isAutoOpenVideo = meetingReq.isShowVideo
            var isAutoOpenAudio = meetingReq.isShowAudio
            // A forced-open camera wins over the request. Otherwise, a forced-closed or unusable
            // camera turns video off; for example, isShowVideo true with no usable camera becomes
            // false. Audio follows the request unchanged.
            if (joinMeetingViewModel.mustOpenCamera()) {
                isAutoOpenVideo = true
            } else if (joinMeetingViewModel.mustCloseCamera() || !service.isCameraUsable) {
                isAutoOpenVideo = false
            }
            joinMeetingViewModel.joinMeeting(joinKey)
            joinMeetingViewModel.getMeetingInfo()
            // Registered after the join is started, and bound to this activity's lifecycle.
            // Success sets the transition flag and enters the meeting. 50715 closes the screen on
            // either button, without a failure report, and any other failure simply closes.
            joinMeetingViewModel.joinMeetingResult.observe(this) { result ->
                if (result.success) {
                    isJumpingToMeeting = ConfigService.isVoiceCallMode()
                    joinMeetingViewModel.goInMeeting(this, isAutoOpenVideo, isAutoOpenAudio)
                    finish()
                } else if (result.errorCode == 50715) {
                    showErrorHandleDialog(
                        title = "",
                        message = getString(R.string.e50715),
                        positiveButton = getString(R.string.gnet_dialog_cancel),
                        negativeButton = getString(R.string.gnet_alert_dialog_sure),
                        isHideCancel = true,
                        onConfirmListener = { finish() }, onCancelListener = { finish() })
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * The dialog ignores outside touches and the back key, so it can only be left through the
     * callback's onJoin or onJoinCancel.
     */
    private fun showJoinWordDialog(joinWord: String?, back: JoinWordDialog.JoinWordCallBack) {
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(JoinWordDialog(this, joinWord, back))
            .show()
    }

    /**
     * Marks an error dialog as open; the flag is cleared inside each button wrapper before the
     * caller's listener runs, so the listener sees it as false. The dialog ignores outside touches
     * and back, so a button press is the only way out. Null listeners just close it.
     */
    private fun showErrorHandleDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        isHideCancel: Boolean = false,
        onConfirmListener: OnConfirmListener?,
        onCancelListener: OnCancelListener?,
    ) {
        isShowingErrorDialog = true
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title,
                message,
                positiveButton,
                negativeButton,
                {
                    isShowingErrorDialog = false
                    onConfirmListener?.onConfirm()
                },
                {
                    isShowingErrorDialog = false
                    onCancelListener?.onCancel()
                },
                isHideCancel
            )?.show()
    }

    private fun showPickDialog(list: List<String>, clickListener: PickTagDialog.OnClickListener) {

        // A visible picker blocks a second one. Otherwise a fresh picker is built each time, and
        // the field keeps it for onConfigurationChanged.
        if (null != pickTagDialog && pickTagDialog!!.isShow()) {
            return
        } else {
            pickTagDialog = PickTagDialog(this@ReadyMeetingActivity, list,
                clickListener)
        }
        // Unlike the error dialogs, this one closes on an outside touch.
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(true)
            .hasShadowBg(java.lang.Boolean.TRUE)
            .isClickThrough(false)
            .dismissOnTouchOutside(java.lang.Boolean.TRUE)
            .dismissOnBackPressed(false)
            .asCustom(pickTagDialog)
            .show()
    }

    /**
     * Same flag bookkeeping as showErrorHandleDialog, but with the vertical confirm layout, used
     * by the 50762 and 50763 branches.
     */
    private fun showErrorVerHandleDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        isHideCancel: Boolean = false,
        onConfirmListener: OnConfirmListener?,
        onCancelListener: OnCancelListener?,
    ) {
        isShowingErrorDialog = true
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .hasShadowBg(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title,
                message,
                positiveButton,
                negativeButton,
                {
                    isShowingErrorDialog = false
                    onConfirmListener?.onConfirm()
                },
                {
                    isShowingErrorDialog = false
                    onCancelListener?.onCancel()
                },
                isHideCancel,
                R.layout.gnet_center_impl_confirm_ver
            )?.show()
    }

    /**
     * Adds a third "more" button. Unlike the other two helpers, it leaves isShowingErrorDialog
     * untouched and passes the listeners through without wrapping.
     */
    private fun showErrorVerHandleDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        moreText: String,
        onConfirmListener: OnConfirmListener?,
        onCancelListener: OnCancelListener?,
        onMoreListener: OnMoreListener?,
        isHideCancel: Boolean = false,
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title,
                message,
                positiveButton,
                negativeButton,
                moreText,
                onConfirmListener,
                onCancelListener,
                onMoreListener,
                isHideCancel,
                R.layout.gnet_center_impl_confirm_ver
            )?.show()
    }

    private fun showHandleToast(content: String) {
        // The screen is closed first and the toast uses the application context, so the message
        // still shows after the activity is gone. No failure is reported here; callers that need a
        // report also call cancelJoin.
        finish()
        QsToast.show(Utils.getApp(), content)
    }

    /**
     * Reports a failed join, by default with code 15007 and an empty message. needFinish = false
     * lets a caller report now and close later, as the anonymous-user branches do before calling
     * showHandleToast.
     */
    internal fun cancelJoin(needFinish: Boolean = true, code: Int = 15007, message: String = "") {
        readyViewModel.onJoinMeetingCallBack(false, code, message)
        if (needFinish) {
            finish()
        }
    }

    private fun showVoiceCallConnecting() {
        // Switches to light status-bar icons over the connecting layout. The name is empty when
        // there is no peer, the hang-up button cancels the join, and the layout must contain all
        // four view ids.
        lifecycleScope.launch {
            ImmersionBar.with(this@ReadyMeetingActivity)
                .statusBarDarkFont(false)
                .init()
            val connectingLayout = findViewById<View>(R.id.voiceCallConnectingLayout)
            val avatarView = findViewById<ImageView>(R.id.voiceCallConnectingAvatar)
            val nameView = findViewById<TextView>(R.id.voiceCallConnectingName)
            val hangUpView = findViewById<ImageView>(R.id.btnVoiceCallConnectingHangUp)
            val name = meetingReq.voiceCallPeer?.displayName.orEmpty()
            nameView.text = name
            loadVoiceCallConnectingAvatar(avatarView)
            hangUpView.setOnClickListener { cancelJoin() }
            connectingLayout.visibility = View.VISIBLE
        }
    }

    private fun loadVoiceCallConnectingAvatar(avatarView: ImageView) {
        val iconUrl = meetingReq.voiceCallPeer?.iconUrl
        if (!iconUrl.isNullOrEmpty()) {
            // Glide shows the default avatar while loading and on failure; an empty URL sets it
            // directly without a request.
            Glide.with(this)
                .load(iconUrl)
                .apply(BitmapRequestOptions.defaultOptions())
                .placeholder(R.drawable.gnet_ic_avatar_default)
                .error(R.drawable.gnet_ic_avatar_default)
                .into(avatarView)
        } else {
            avatarView.setImageResource(R.drawable.gnet_ic_avatar_default)
        }
    }

    /**
     * Nullable because the settings module may not be present, so any reader must handle null. It
     * is resolved when the activity object is constructed.
     */
    internal val settingProxy: ISettingProxy? = TangSdkApp.modules.setting()

    override fun finish() {
        // The loading popup is hidden before finishing so it does not outlive the screen. finish()
        // can run more than once on one exit, for example through showHandleToast followed by
        // cancelJoin.
        hideLoading()
        super.finish()
        // Fade transition for Ready Room
        if (isJumpingToMeeting) {
            // A jump to the voice-call screen replaces this one with no animation; every other
            // exit fades out.
            overridePendingTransition(0, 0)
        } else {
            overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is locked on every SDK level except exactly Android O (API 26), where the
        // requested orientation is left as declared.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Enter transition fade for Ready Room
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a picker that is currently visible is told about the new configuration.
        if (null != pickTagDialog && pickTagDialog!!.isShow()) {
            pickTagDialog?.notifyConfigurationChangedFromActivity()
        }
    }
}
