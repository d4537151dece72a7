/*
 * Prepares and runs a join into a meeting started from an invite, then hands off to the in-meeting
 * screen. initData reads a MeetingReq from the intent and does one of two things: it calls
 * tryJoin, or, on the host path, creates a conference first and joins with the returned host
 * pcode. Results come back through the view model's LiveData observers registered in dataObserver.
 * A join string passes through an optional marketing check, and meeting info passes through an
 * optional tag picker. Error statuses become dialogs, toasts, retries with a modified cached
 * JoinConferenceReq, or failure callbacks followed by finish.
 */
package com.cydelix.ready.ui

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.SystemUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.common.utils.helper.runOnPermissions
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.components.QsToast
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.degelate.StringResUtils
import com.cydelix.media.fs.StringFormatter
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.meeting.ui.VoiceCallActivity
import com.cydelix.modules.market.MeetingParam
import com.cydelix.ready.data.Error50711
import com.cydelix.ready.data.Error50738
import com.cydelix.ready.data.Error50749
import com.cydelix.ready.data.Error50752
import com.cydelix.ready.data.Error50757
import com.cydelix.ready.data.Error50762
import com.cydelix.ready.data.Error50763
import com.cydelix.ready.data.ErrorCode
import com.cydelix.ready.vm.ReadyFromInviteViewModel
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import org.json.JSONObject

/**
 * Keeps the join state that outlives single callbacks: the current MeetingReq, the cached
 * JoinConferenceReq used by retries, and the open tag picker.
 */
class ReadyFromInviteActivity : BaseMvmActivity() {

    /**
     * Never assigned in this class; as a lateinit it must be set before initData or dataObserver
     * touch it, or access throws UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var readyViewModel: ReadyFromInviteViewModel

    /**
     * Assigned in initData from the "ConferenceReq" extra, then changed in place: handleJoinStr
     * copies server fields into it and createConferenceResult writes the host pcode. It is
     * internal rather than private, so other code in the module can read it.
     */
    internal lateinit var meetingReq: MeetingReq
    /**
     * Turns an untyped response map into a typed error object by a round trip: toJson on the map,
     * then fromJson into the Error class.
     */
    private val gson = Gson()
    /**
     * The picker currently or last shown; showPickDialog checks it to avoid stacking a second
     * picker, and onConfigurationChanged forwards to it.
     */
    private var pickTagDialog: PickTagDialog? = null
    /**
     * Cached by getJoinStr only on the non-third-party path. The retry buttons for 50731, 50732,
     * 50734, 50753 and 50763, and a successful stopMeeting, change fields on this object and send
     * it again. While it is null those retries do nothing.
     */
    private var joinConferenceReq: JoinConferenceReq? = null
    /**
     * Built on first use by showLoading; the dismiss callback receives this activity, so the
     * dialog can report back to it when dismissed.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this).apply { dismissCallback = ReadyFromInviteLoadingDismissCallback(this@ReadyFromInviteActivity) }
    }

    /**
     * Read from the "isHost" extra with a default of false; initData uses it to choose between a
     * direct tryJoin and creating a conference first.
     */
    private var isHost:Boolean = false

    /**
     * Shared exit for a cancelled or failed join: hides the loading popup and reports failure
     * through onJoinMeetingCallBack(false, 15007, ""). Pass false when the caller finishes the
     * activity itself, as the userId guards do before showHandleToast.
     */
    internal fun cancelJoin(isNeedFinish: Boolean = true) {
        hideLoading()
        readyViewModel.onJoinMeetingCallBack(false, 15007, "")
        if (isNeedFinish) {
            finish()
        }
    }

    /**
     * Requests the join string. For a normal request the pcode loses its dashes first, so
     * "123-456-789" becomes "123456789", and the built JoinConferenceReq is cached for later
     * retries. A third-party request goes to getJoinStrFromThird and leaves the cache as it was.
     */
    internal fun getJoinStr(conferenceReq: MeetingReq, tryIntercept: Boolean = false) {
        if (!conferenceReq.isFromThird) {
            conferenceReq.pcode = conferenceReq.pcode?.replace("-", "")
            joinConferenceReq = readyViewModel.getJoinConferenceReq(conferenceReq, tryIntercept)
            // When getJoinConferenceReq returns null, no join-string request is sent.
            joinConferenceReq?.let { readyViewModel.getJoinStr(it) }
        } else {
            readyViewModel.getJoinStrFromThird(conferenceReq)
        }
    }

    /**
     * Final success step, reached from joinResult when it is true. The camera flag is added only
     * in video meeting mode, while voice is always flagged open.
     */
    private fun goInMeeting() {
        val goIntent = Intent(this, InMeetingActivity::class.java)
        if (ConfigService.isVideoMeetingMode()) {
            goIntent.putExtra("cameraOpen", true)
        }
        goIntent.putExtra("isVoiceOpen", true)
        startActivity(goIntent)
        LogUtil.e(TAG, "join meeting - jump activity!!")
        // Reports success (true, 0, "") to the SDK-level join callback; the safe call skips this
        // when no callback is registered, and the activity finishes either way.
        val response = BaseResp<String>()
        response.setReturn(true, 0, "")
        TangInterface.joinMeetingCallback?.onCallback(response)
        finish()
    }

    /**
     * Copies the four server-side join settings into meetingReq, defaulting each to 0 when
     * extraInfo or the field is null. For example, a missing extraInfo resets all four to 0. In
     * that case the let block below is skipped, so this method starts no next step.
     */
    private fun handleJoinStr(joinStr: ExtraInfoResult) {
        meetingReq.useWaitingRoom = joinStr.extraInfo?.useWaitingRoom ?: 0
        meetingReq.waitingRoomWhoStay = joinStr.extraInfo?.waitingRoomWhoStay ?: 0
        meetingReq.role = joinStr.extraInfo?.role ?: 0
        meetingReq.remoteVideoConferenceRoomType = joinStr.extraInfo?.remoteVideoConferenceRoomType ?: 0
        // The join-word callback and the next step that wraps it are built once and used on both
        // branches below.
        val handleJoinCallback = ReadyFromInviteJoinWordCallback(this, joinStr)
        val doNext = ReadyFromInviteNextStep(handleJoinCallback)
        joinStr.extraInfo?.let {
            // isHost for the marketing check is true only when role is 1. The elvis runs doNext()
            // at once when marketing() returns null or the call itself yields null. Otherwise the
            // marketing module decides when to continue through doNext.
            TangSdkApp.modules.marketing()?.checkMarketBeforeEnter(
                this, MeetingParam(
                    isHost = it.role == 1,
                    timestamp = it.timestamp,
                    confStartTime = it.confStartTime,
                    confEndTime = it.confEndTime,
                    remoteVideoConferenceRoomType = it.remoteVideoConferenceRoomType,
                    hostOtherTempConferenceId = it.hostOtherTempConferenceId,
                    remoteVideoConferenceRoomErrorCode = it.remoteVideoConferenceRoomErrorCode,
                    effectiveEndTime = it.effectiveEndTime,
                    roomBuyUrl = it.roomBuyUrl
                ), doNext
            ) {
                // Handed to the marketing check as its refusal path: it reports failure and closes
                // the activity.
                cancelJoin()
            } ?: doNext()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_ready_meeting
    }

    /**
     * The "as MeetingReq" cast throws when the extra is missing or of another type. Loading is
     * shown before either request, and the observers hide it on their exit paths. On the host
     * path, tryJoin runs later, in createConferenceResult, once a host pcode exists.
     */
    override fun initData() {
        meetingReq = intent.getSerializableExtra("ConferenceReq") as MeetingReq
        isHost = intent.getBooleanExtra("isHost",false)
        showLoading()
        if (!isHost) {
            readyViewModel.tryJoin(meetingReq)
        }else{
            // The title is formatted from meetingReq.name. The uuid is the current time in
            // milliseconds as a decimal string, so two calls within the same millisecond would
            // produce the same value.
            val name = getString(R.string.gnet_invite_meeting_title, meetingReq.name)
            val uuid = System.currentTimeMillis().toString()
            val duration: Long = meetingReq.userId?.toLong() ?: 0
            val startTime: Long = meetingReq.userId?.toLong() ?: 0
            val pcode: String = meetingReq.name ?: ""
            val isHostPin = isHost ?: false
            readyViewModel.createConferenceByUUID(name, uuid, duration, startTime, pcode, isHostPin)
        }

    }

    /**
     * Makes the status bar translucent with a transparent colour.
     */
    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this,R.color.gnet_transparent))
    }

    /**
     * Passes the change on only while the picker is showing; a dismissed picker gets nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (pickTagDialog?.isShow == true) {
            pickTagDialog?.notifyConfigurationChangedFromActivity()
        }
    }

    /**
     * Locks portrait on every API level except Build.VERSION_CODES.O (API 26), where the
     * orientation is left unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        // Fade in on entry; finish applies the same animation pair on exit.
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    /**
     * Every observer below is tied to this activity's lifecycle, so none of them fires after the
     * activity is destroyed.
     */
    override fun dataObserver() {
        readyViewModel.run {
            // Second step of the host path: a returned hostPcode replaces meetingReq.pcode and the
            // join is tried with it. With no hostPcode the activity closes.
            createConferenceResult.observe(this@ReadyFromInviteActivity){
                if (it.hostPcode != null ){
                    it.hostPcode?.let {
                        meetingReq.pcode = it
                        readyViewModel.tryJoin(meetingReq)
                    }
                }else{
                    finish()
                }
            }
            // Hides loading in both cases; true leads to the in-meeting screen and false just
            // closes.
            joinResult.observe(this@ReadyFromInviteActivity) {
                hideLoading()
                if (it) {
                    goInMeeting()
                } else {
                    finish()
                }

            }
            // Continues to handleJoinStr only when the result succeeded and needs no login;
            // anything else closes the screen.
            extraInfoResult.observe(this@ReadyFromInviteActivity) {
                if (it.success && !it.needLogin) {
                    handleJoinStr(it)
                } else {
                    hideLoading()
                    finish()
                }
            }
            // Only status 40016 is acted on here; other statuses pass through unhandled.
            getConfDataResult.observe(this@ReadyFromInviteActivity) {
                if (it.status == 40016) {
                    // The "as Int?" cast accepts null but throws for any non-Int response. A null
                    // response only hides loading and leaves the activity open.
                    val response = it.response as Int?
                    hideLoading()
                    if (response != null) {
                        when (response) {
                            // Response 1 asks the user to verify: confirming opens it.msg in the
                            // browser, and both buttons close the screen.
                            1 -> {
                                showErrorHandleDialog(
                                    title = "",
                                    content = getString(R.string.gnet_white_list_check_need_verify),
                                    negativeText = getString(R.string.gnet_enter_got_it),
                                    positiveText = getString(R.string.gnet_white_list_check_verify),
                                    onConfirmAction = {
                                        SystemUtils.goBrowser(this@ReadyFromInviteActivity, it.msg)
                                        finish()
                                    },
                                    onCancelAction = {
                                        finish()
                                    },
                                )
                            }
                            // Response 2 only tells the user to contact the host. Any other value
                            // opens it.msg in the browser at once.
                            2 -> {
                                QsToast.show(
                                    this@ReadyFromInviteActivity,
                                    getString(R.string.gnet_white_list_check_contact_host)
                                )
                                finish()
                            }
                            else -> {
                                SystemUtils.goBrowser(this@ReadyFromInviteActivity, it.msg)
                                finish()
                            }
                        }
                    }
                }
            }
            // Handles errors from the pre-join check. A null error closes the screen without
            // reporting a failure.
            joinCheckErrorHandle.observe(this@ReadyFromInviteActivity) {
                hideLoading()
                if (it == null) {
                    finish()
                    return@observe
                }
                LogUtil.d(TAG, "joinCheckError=${it.status}")
                when (it.status) {
                    // showHandleToast hides loading and finishes before the toast, so the toast
                    // uses Utils.getApp() rather than this activity.
                    40012 -> showHandleToast(it.msg)
                    // These four codes share one message and a dialog with the cancel button
                    // hidden. The confirm button is the only way out and cancels the join, so the
                    // empty cancel action is never used.
                    50751, 50755, 50756, 50311 -> showErrorHandleDialog(
                        title = "",
                        content = getString(R.string.gnet_enter_50751),
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    // Same single-button layout as above, differing only in message text; the same
                    // holds for 50715, 50721 and 50754 below.
                    50714 -> showErrorHandleDialog(
                        title = "",
                        content = getString(R.string.e50714),
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    50715 -> showErrorHandleDialog(
                        title = "",
                        content = getString(R.string.e50715),
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    50721 -> showErrorHandleDialog(
                        title = "",
                        content = getString(R.string.e50721),
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    50754 -> showErrorHandleDialog(
                        title = "",
                        content = getString(R.string.e50754),
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    // Reports the status through the (Int, String, data) overload with no data,
                    // then finishes without cancelJoin, so the 15007 failure is not also sent.
                    50710 -> {
                        readyViewModel.onJoinMeetingCallBack(50710, it.msg, null)
                        finish()
                    }
                    // One rejoin dialog serves both codes. 50738 counts as the host case and gets
                    // host texts and endConference, while 50753 gets exitConference. The status
                    // listener is added first, so it is already attached when the end or exit call
                    // starts reporting status.
                    50753, 50738 -> {
                        val isHost: Boolean = it.status == 50738
                        val msg: Int =
                            if (isHost) R.string.gnet_enter_rejoin_50738_msg2 else R.string.gnet_enter_rejoin_50738_msg
                        val posMsg: Int =
                            if (isHost) R.string.gnet_enter_rejoin_positive_new else R.string.gnet_enter_rejoin_positive
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = getString(msg),
                            negativeText = getString(R.string.gnet_enter_rejoin_negative),
                            positiveText = getString(posMsg),
                            onConfirmAction = {
                                TangInterface.addMeetingStatusListener(ReadyFromInviteRemoveThenJoinCallback(this@ReadyFromInviteActivity))
                                if (isHost) {
                                    TangInterface.endConference()
                                } else {
                                    TangInterface.exitConference()
                                }
                            },
                            onCancelAction = {
                                cancelJoin()
                            }
                        )
                    }
                    // Reported as-is with no data, then the screen closes.
                    50746 -> {
                        readyViewModel.onJoinMeetingCallBack(50746, it.msg, null)
                        finish()
                    }
                    50757 -> {
                        readyViewModel.onJoinMeetingCallBack(50710, it.msg, MeetingCallBackData(it.response))
                        finish()
                    }
                    else -> {
                        // Any other check error offers to leave the current conference and rejoin.
                        // This uses the same listener-then-exit order as the 50738 branch.
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = getString(R.string.gnet_enter_rejoin_msg),
                            negativeText = getString(R.string.gnet_enter_rejoin_negative),
                            positiveText = getString(R.string.gnet_enter_rejoin_positive),
                            onConfirmAction = {
                                TangInterface.addMeetingStatusListener(ReadyFromInviteRemoveThenJoinCallback(this@ReadyFromInviteActivity))
                                TangInterface.exitConference()
                            },
                            onCancelAction = {
                                cancelJoin()
                            },
                        )
                    }
                }
            }

            // true reopens the running meeting, as VoiceCallActivity in voice-call mode and
            // otherwise as InMeetingActivity. NEW_TASK with CLEAR_TOP removes any activities above
            // an existing instance in its task. Both outcomes finish this screen.
            recovery.observe(this@ReadyFromInviteActivity) {
                if (it) {
                    val voiceCall: Class<*> = if (ConfigService.isVoiceCallMode()) {
                        VoiceCallActivity::class.java
                    } else {
                        InMeetingActivity::class.java
                    }
                    val intent = Intent(this@ReadyFromInviteActivity, voiceCall)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                } else {
                    finish()
                }
            }
            // With no conference tags the join uses the returned joinKey directly. With tags, the
            // picker's listener receives the meeting info result so it can continue the join after
            // a choice.
            meetingInfoHandle.observe(this@ReadyFromInviteActivity) {
                if (it.success) {
                    val confTags = meetingReq.joinConfTags
                    if (confTags.isEmpty()) {
                        readyViewModel.join(it.joinKey)
                    } else {
                        showPickDialog(confTags, ReadyFromInvitePickTagListener(this@ReadyFromInviteActivity, it))

                    }
                } else {
                    hideLoading()
                    finish()
                }
            }
            // Follow-up to a stopMeeting call from the 50738 or 50762 dialogs: on success the
            // cached request is sent again, and on failure the join is cancelled.
            stopMeetingHandle.observe(this@ReadyFromInviteActivity) {
                if (it) {
                    joinConferenceReq?.let { req: JoinConferenceReq ->
                        readyViewModel.getJoinStr(req)
                    }
                } else {
                    cancelJoin()
                }
            }
            // Handles errors from the join-string request. Unlike the check handler above, it does
            // not hide loading up front; branches that end through cancelJoin or showHandleToast
            // hide it.
            joinErrorHandle.observe(this@ReadyFromInviteActivity) {
                if (it == null) {
                    finish()
                    return@observe
                }
                when (it.status) {
                    // The message is chosen per code, for example 50755 gives gnet_enter_50755.
                    // 50751 falls to the else branch.
                    50751, 50755, 50756, 50311 -> showErrorHandleDialog(
                        title = "",
                        content =
                        when (it.status) {
                            50311 -> getString(R.string.e50311)
                            50755 -> getString(R.string.gnet_enter_50755)
                            50756 -> getString(R.string.gnet_enter_50756)
                            else -> getString(R.string.gnet_enter_50751)
                        },
                        negativeText = getString(R.string.gnet_dialog_cancel),
                        positiveText = getString(R.string.gnet_alert_dialog_sure),
                        onConfirmAction = {
                            cancelJoin()
                        },
                        onCancelAction = {

                        },
                        isHideCancel = true
                    )
                    // Offers a call to customer service. Confirming requests CALL_PHONE, and the
                    // permission callback, built with this activity, handles the outcome.
                    50705 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = getString(R.string.e50705),
                            negativeText = getString(R.string.gnet_enter_got_it),
                            positiveText = getString(R.string.gnet_contact_ustomer_service),
                            onConfirmAction = {
                                runOnPermissions(
                                    this@ReadyFromInviteActivity,
                                    arrayOf(Manifest.permission.CALL_PHONE),
                                    ReadyFromInvitePermissionCallback(this@ReadyFromInviteActivity)
                                )
                            },
                            onCancelAction = {
                                cancelJoin()
                            }
                        )
                    }
                    50312, 50314, 50736 -> {
                    }
                    50313, 50735 -> {
                    }
                    // Without a usable userId (empty or "0") it reports failure without finishing,
                    // then shows a toast that hides loading and finishes.
                    50738 -> {
                        val uid = meetingReq.userId
                        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) {
                            cancelJoin(false)
                            val msg = getString(R.string.e50738)
                            showHandleToast(msg)

                        } else {
                            // The non-null cast throws when the response is not a map; an empty
                            // map cancels the join.
                            var map = it.response as Map<*, *>
                            if (map.isEmpty()) {
                                cancelJoin()
                            } else {
                                var json = gson.toJson(map)
                                val error50738 = gson.fromJson(json, Error50738::class.java)
                                error50738?.let { error ->

                                    val tempConferenceId: String? = error.tempConferenceId
                                    val userId: Long? = error.userId

                                    // A stop request is built only when both tempConferenceId and
                                    // userId came back. Otherwise confirming simply cancels,
                                    // because there is nothing to stop.
                                    val stopMeetingRequest: StopMeetingRequest? =
                                        if (tempConferenceId != null && userId != null) {
                                            val meetingId = userId
                                            val pcode = meetingReq.pcode.toString() + ""
                                            StopMeetingRequest(meetingId, tempConferenceId, pcode)
                                        } else {
                                            null
                                        }

                                    showErrorHandleDialog(
                                        title = getString(R.string.gnet_prompt),//提示
                                        content = getString(R.string.gnet_enter_rejoin_50738_msg2),//content
                                        negativeText = getString(R.string.gnet_enter_rejoin_negative),//negative text
                                        positiveText = getString(R.string.gnet_enter_rejoin_positive_new),//positive text
                                        onConfirmAction = {
                                            if (stopMeetingRequest != null) {
                                                // Success or failure of this call comes back through
                                                // stopMeetingHandle, which retries or cancels.
                                                readyViewModel.stopMeeting(stopMeetingRequest)
                                            } else {
                                                cancelJoin()
                                            }
                                        },
                                        onCancelAction = {
                                            cancelJoin()
                                        },
                                    )

                                }
                            }
                        }


                    }
                    // Retries with joinConfType 2. 50732 below retries with 1, and 50734 with 2.
                    // On the third-party path joinConferenceReq is null, so confirming does
                    // nothing.
                    50731 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = getString(R.string.gnet_enter_50731_msg).replaceHostRoleNameIfNeeded(),
                            negativeText = getString(R.string.gnet_enter_got_it),
                            positiveText = getString(R.string.gnet_enter_50731_positive),
                            onConfirmAction = {
                                joinConferenceReq?.let { req: JoinConferenceReq ->
                                    req.joinConfType = 2
                                    readyViewModel.getJoinStr(req)
                                }
                            },
                            onCancelAction = {
                                cancelJoin()
                            },
                        )
                    }
                    50732 -> {
                        val bizStr: String = it.response as String
                        val ssStr = if (bizStr.isNotEmpty()) {
                            String.format("(%s)", bizStr)
                        } else {
                            ""
                        }
                        showErrorHandleDialog(
                            title = "",
                            content = getString(R.string.gnet_enter_50732_msg).replaceHostRoleNameIfNeeded(),
                            negativeText = getString(R.string.gnet_enter_got_it),
                            positiveText = getString(R.string.gnet_enter_50732_positive),
                            onConfirmAction = {
                                joinConferenceReq?.let { req: JoinConferenceReq ->
                                    req.joinConfType = 1
                                    readyViewModel.getJoinStr(req)
                                }
                            },
                            onCancelAction = {
                                cancelJoin()
                            },
                        )
                    }
                    50734 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = getString(R.string.gnet_enter_50734_msg).replaceHostRoleNameIfNeeded(),
                            negativeText = getString(R.string.gnet_enter_got_it),
                            positiveText = getString(R.string.gnet_enter_50734_positive),
                            onConfirmAction = {
                                joinConferenceReq?.let { req: JoinConferenceReq ->
                                    req.joinConfType = 2
                                    readyViewModel.getJoinStr(req)
                                }
                            },
                            onCancelAction = {
                                cancelJoin()
                            },
                        )
                    }
                    // Retries the same request with joinType2 set to 1.
                    50753 -> {
                        showErrorHandleDialog(
                            title = "",
                            content = getString(R.string.gnet_enter_50753),
                            negativeText = getString(R.string.gnet_dialog_cancel),
                            positiveText = getString(R.string.gnet_enter_50753_pos),
                            onConfirmAction = {
                                joinConferenceReq?.let { req: JoinConferenceReq ->
                                    req.joinType2 = 1
                                    readyViewModel.getJoinStr(req)
                                }
                            },
                            onCancelAction = {
                                cancelJoin()
                            },
                        )
                    }
                    // The status fills the format placeholder in the message, for example 50741 in
                    // the password text. After the toast has finished the activity, cancelJoin
                    // still reports the failure.
                    50741 -> {
                        var msg: String = String.format(
                            TangSdkApp.appContext.getString(R.string.gnet_conference_password_invalid_ask_manager),
                            it.status
                        )
                        msg = msg.replaceHostRoleNameIfNeeded()
                        showHandleToast(msg)
                        cancelJoin()
                    }
                    // Same single-button dialog as the 50715 check error.
                    50715 -> {
                        showErrorHandleDialog(
                            title = "",
                            content = getString(R.string.e50715),
                            negativeText = getString(R.string.gnet_dialog_cancel),
                            positiveText = getString(R.string.gnet_alert_dialog_sure),
                            onConfirmAction = {
                                cancelJoin()
                            },
                            onCancelAction = {

                            },
                            isHideCancel = true
                        )
                    }
                    // Offers dialling an access number. A null or empty accessNumber shows
                    // nothing, and an empty map cancels. The dial button requests CALL_PHONE, and
                    // the callback receives the number.
                    50749 ->{
                        var map = it.response as Map<*, *>
                        if (map.isEmpty()) {
                            cancelJoin()
                        } else {
                            var json = gson.toJson(map)
                            val error50749 = gson.fromJson(json, Error50749::class.java)
                            // The number fills the string's single placeholder.
                            error50749.accessNumber?.let { accessNumber ->
                                if (accessNumber.isNotEmpty()) {
                                    showErrorHandleDialog(
                                        title = getString(R.string.gnet_prompt),
                                        content = StringFormatter.format(
                                            arrayOf<Any?>(accessNumber),
                                            1,
                                            TangSdkApp.appContext.getString(R.string.gnet_space_account_disable_join),
                                            "format(...)"
                                        ),
                                        negativeText = getString(R.string.gnet_enter_got_it),
                                        positiveText = getString(R.string.gnet_space_account_disable_join_dial),
                                        onConfirmAction = {
                                            runOnPermissions(
                                                this@ReadyFromInviteActivity,
                                                arrayOf(Manifest.permission.CALL_PHONE),
                                                ReadyFromInviteAccessNumberCallback(accessNumber, this@ReadyFromInviteActivity),
                                                true
                                            )
                                        },
                                        onCancelAction = {
                                            cancelJoin()
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Always reports the status with the gnet_enter_50752 message and finishes.
                    // Callback data is added only when the decoded isMyHostPCode is 1; any other
                    // value, or an empty map, leaves it null.
                    50752 -> {
                        var callBackData: MeetingCallBackData? = null
                        val msg = getString(R.string.gnet_enter_50752)
                        val map = it.response as Map<*, *>
                        if (map.isNotEmpty()) {
                            gson.fromJson(gson.toJson(map), Error50752::class.java)?.apply {
                                when (this.isMyHostPCode) {
                                    1 -> callBackData = MeetingCallBackData(
                                        StringResUtils.getStringWithHostRoleName(
                                            TangSdkApp.appContext,
                                            R.string.gnet_enter_50752_host_pcode,
                                            "getString(...)"
                                        )
                                    )
                                }
                            }
                        }
                        readyViewModel.onJoinMeetingCallBack(it.status, msg , callBackData)
                        finish()
                    }
                    // Reports the status with a JSON payload built from the decoded conferenceId
                    // and meetingReq's room type. An empty map cancels instead.
                    50757 -> {
                        var map = it.response as Map<*, *>
                        if (map.isEmpty()) {
                            cancelJoin()
                        } else {
                            var json = gson.toJson(map)
                            val error50757 = gson.fromJson(json, Error50757::class.java)
                            error50757?.let { error50757 ->
                                val msg = it.msg
                                val confId = error50757.conferenceId
                                // Yields, for example,
                                // {"confId":"123","remoteVideoConferenceRoomType":0}. org.json
                                // removes a key whose value is null, so a missing conferenceId
                                // leaves only the room type.
                                val joinMessage: String = JSONObject().apply {
                                    try {
                                        put("confId", confId)
                                        put("remoteVideoConferenceRoomType", meetingReq.remoteVideoConferenceRoomType)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }.toString()
                                readyViewModel.onJoinMeetingCallBack(
                                    it.status,
                                    msg,
                                    MeetingCallBackData(joinMessage)
                                )
                                finish()
                            }

                        }
                    }
                    // Explains that joining is allowed only some hours before the start. An empty
                    // advanceHours string returns from the observer with no dialog, no callback
                    // and no finish.
                    50711 -> {
                        var map = it.response as Map<*, *>
                        if (map.isEmpty()) {
                            cancelJoin()
                        } else {
                            var json = gson.toJson(map)
                            val error50711 = gson.fromJson(json, Error50711::class.java)
                            error50711?.let { error ->
                                error.advanceHours?.let { advanceHours ->
                                    if (advanceHours.length == 0)
                                        return@observe
                                    //需要弹框提示
                                    var msg = StringFormatter.format(
                                        arrayOf<Any?>(advanceHours),
                                        1,
                                        getString(R.string.gnet_join_conference_before_time),
                                        "format(...)"
                                    )
                                    // Exactly "1" switches to the singular message; any other
                                    // value, for example "3", keeps the plural text formatted
                                    // above.
                                    if (TextUtils.equals("1", advanceHours)) {
                                        msg = StringFormatter.format(
                                            arrayOf<Any?>(advanceHours),
                                            1,
                                            getString(R.string.gnet_join_conference_before_time2),
                                            "format(...)"
                                        )
                                    }
                                    showErrorHandleDialog(
                                        title = getString(R.string.gnet_prompt),
                                        content = msg.replaceHostRoleNameIfNeeded(),
                                        negativeText = "",
                                        positiveText = getString(R.string.gnet_enter_got_it),
                                        onConfirmAction = {
                                            cancelJoin()
                                        },
                                        onCancelAction = null,
                                        isHideCancel = true
                                    )
                                }
                            }

                        }
                    }
                    // Same userId guard and response checks as 50738. The message puts the
                    // conflicting conference title into the first line and adds a second line
                    // below it.
                    50762 -> {
                        val uid = meetingReq.userId
                        if (TextUtils.isEmpty(uid) || TextUtils.equals(uid, "0")) {
                            cancelJoin(false)
                            val msg = getString(R.string.e50738)
                            showHandleToast(msg)

                        } else {
                            var map = it.response as Map<*, *>
                            if (map.isEmpty()) {
                                cancelJoin()
                            } else {
                                val json = gson.toJson(map)
                                //fromJson
                                val error50762 = gson.fromJson(json, Error50762::class.java)
                                error50762?.let { error ->

                                    val tempConferenceId = error.tempConferenceId
                                    val reUserId = error.userId ?: meetingReq.userId

                                    var msg = StringFormatter.format(
                                        arrayOf<Any?>(error.conferenceTitle), 1,
                                        getString(R.string.gnet_enter_50762_msg),
                                        "format(...)"
                                    ) + "\n" + getString(R.string.gnet_enter_50762_msg_1)

                                    val errorUserId = error.userId
                                    val stopMeetingRequest: StopMeetingRequest? =
                                        if (tempConferenceId != null && errorUserId != null) {
                                            // errorUserId is converted with toLong() for the stop
                                            // request, and the pcode comes from meetingReq.
                                            val meetingId: Long = errorUserId.toLong()
                                            val pcode = meetingReq.pcode.toString() + ""
                                            StopMeetingRequest(meetingId, tempConferenceId, pcode)
                                        } else {
                                            null
                                        }

                                    // the negative button stops the other meeting, the positive one cancels joining
                                    showErrorVerHandleDialog(
                                        title = getString(R.string.gnet_enter_50762_title),
                                        content = msg,
                                        negativeText = getString(R.string.gnet_enter_50762_confirm),
                                        positiveText = getString(R.string.gnet_enter_50762_cancel),
                                        onConfirmAction = {
                                            cancelJoin()
                                        },
                                        onCancelAction = {

                                            if (stopMeetingRequest != null) {
                                                readyViewModel.stopMeeting(stopMeetingRequest)
                                            } else {
                                                cancelJoin()
                                            }
                                        },
                                    )
                                }
                            }
                        }
                    }
                    // Same title-based message as 50762. Here, though, the button wired to
                    // onCancelAction retries with joinType2 set to 1 instead of stopping the other
                    // meeting.
                    50763 -> {
                        val map = it.response as Map<*, *>
                        if (map.isEmpty()) {
                            cancelJoin()
                        } else {
                            var json = gson.toJson(map)
                            val error50763 = gson.fromJson(json, Error50763::class.java)
                            error50763?.let {error50763->
                                val msg1 = StringFormatter.format(
                                    arrayOf<Any?>(error50763.conferenceTitle),
                                    1,
                                    TangSdkApp.appContext.getString(R.string.gnet_enter_50762_msg),
                                    "format(...)"
                                ) + "\n" + getString(R.string.gnet_enter_50763_msg_1)
                                showErrorVerHandleDialog(
                                    title = getString(R.string.gnet_enter_50762_title),
                                    content = msg1,
                                    negativeText = getString(R.string.gnet_enter_50762_confirm),
                                    positiveText = getString(R.string.gnet_enter_50762_cancel),
                                    onConfirmAction = {
                                        cancelJoin()
                                    },
                                    onCancelAction = {
                                        joinConferenceReq?.let { req: JoinConferenceReq ->
                                            req.joinType2 = 1
                                            readyViewModel.getJoinStr(req)
                                        }
                                    },
                                )
                            }
                        }
                    }
                    // The response may be null here: a map is sent as its JSON text and null as
                    // "". Both go out with the force-upgrade message before the screen closes.
                    52229 -> {
                        ((it.response as Map<*, *>?)?.let { map ->
                            gson.toJson(map) ?: ""
                        } ?: "").let { str ->
                            readyViewModel.onJoinMeetingCallBack(
                                it.status,
                                getString(R.string.gnet_sdk_force_upgrade_toast),
                                MeetingCallBackData(str)
                            )
                        }
                        finish()
                    }
                    // Shows the raw response text with a single confirm button that cancels the
                    // join.
                    53040 -> {
                        showErrorHandleDialog(
                            title = getString(R.string.gnet_prompt),
                            content = "${it.response}" ,
                            negativeText = "",
                            positiveText = getString(R.string.gnet_sure),
                            onConfirmAction = {
                                cancelJoin()
                            },
                            onCancelAction = null,
                            isHideCancel = true
                        )
                    }
                    -1300 -> {
                        // The toast closes the screen first; cancelJoin then reports the failure.
                        showHandleToast("${it.response}")
                        cancelJoin()
                    }
                    else -> {
                        // Unlisted codes report failure with the text from
                        // ErrorCode.getCodeMessage for that status, then close.
                        readyViewModel.onJoinMeetingCallBack(false, it.status, ErrorCode.getCodeMessage(it.status))
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Modal confirm popup: touching outside and pressing Back do not dismiss it, so only a button
     * ends it. asConfirm may return null, in which case nothing is shown.
     */
    private fun showErrorHandleDialog(
        title: String,
        content: String,
        negativeText: String,
        positiveText: String,
        onConfirmAction: OnConfirmListener,
        onCancelAction: OnCancelListener?,
        isHideCancel: Boolean = false,
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title, content, negativeText, positiveText,
                onConfirmAction,
                onCancelAction,
                isHideCancel
            )?.show()
    }

    /**
     * Same modal popup as showErrorHandleDialog but with the gnet_center_impl_confirm_ver layout;
     * the 50762 and 50763 dialogs use it.
     */
    private fun showErrorVerHandleDialog(
        title: String,
        content: String,
        negativeText: String,
        positiveText: String,
        onConfirmAction: OnConfirmListener,
        onCancelAction: OnCancelListener?,
        isHideCancel: Boolean = false,
    ) {
        GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                title, content, negativeText, positiveText,
                onConfirmAction,
                onCancelAction,
                isHideCancel,
                R.layout.gnet_center_impl_confirm_ver
            )?.show()
    }

    /**
     * Ends the screen and shows a message. Callers that must also report failure call
     * cancelJoin(false) before it, or cancelJoin after it.
     */
    private fun showHandleToast(content: String) {
        hideLoading()
        finish()
        QsToast.show(Utils.getApp(), content)
    }

    /**
     * Returns early while a picker is already showing, so repeated meeting info results cannot
     * stack pickers. Tapping outside dismisses it, Back does not, and it is destroyed on dismiss.
     */
    private fun showPickDialog(confTags: List<String>, listener: PickTagDialog.OnClickListener) {
        if (pickTagDialog?.isShow == true) {
            return
        }
        pickTagDialog = PickTagDialog(this, confTags, listener)
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(false)
            .asCustom(pickTagDialog)
            .show()
    }

    /**
     * Every call wraps the single lazily built loadingDialog in a new popup builder, with no
     * shadow behind it.
     */
    override fun showLoading() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    /**
     * The exit fade is set right after super.finish(), so every finish path here, including
     * cancelJoin and showHandleToast, gets it.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    companion object {
        /**
         * Log tag for this activity's LogUtil calls.
         */
        const val TAG = "ReadyMeetingActivity"
    }
}
