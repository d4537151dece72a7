/*
 * Turns a meeting id into one of these outcomes: the meeting screen, a waiting room, an apply
 * dialog, an error dialog or a failure report to the result callback. The public enterMeeting
 * rejects the call during a chat call or with an empty id, and switches back to an open meeting UI
 * when one exists. Otherwise it runs the RTC network check, whose success callback sends the entry
 * auth request. handler then routes the auth response by mix mode, provider, need_apply,
 * need_to_wait_room and is_started, and the URL helpers build the final meeting URL. The access
 * code, resolved URL, apply id and external-entry flag are stored on the instance for the later
 * steps, so a second call before the first completes overwrites them.
 */
package cn.norvavio.yun.meetingsdk.util.meeting

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.R as MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R as MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.meeting.MeetingSimpleInfoBean
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.rtc.RtcIpDetector
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.util.MeetingActivityGuard
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import brimezo.KMixManager
import brimezo.BrimeZoModel

/**
 * MeetingEnterUtil
 * 如果已存在入会界面，那么就直接切换过去；如果不存在入会界面，进行网络检测和入会鉴权后再根据返回状态进行对应逻辑处理
 */
class MeetingEnterUtil(
    fcb: IFragmentCallback?,
    wcb: IWebMeetingCallback?,
    cb: MeetingEnterResultCB?
) {


    companion object {
        const val TAG = "MeetingEnterUtil"
        /**
         * Bundle key for the external-entry flag, put into both the waiting-room and the outer
         * waiting-room bundles.
         */
        const val ARG_PARAM_IS_OUT_ENTER_FROM = "out_enter_from"
    }

    /**
     * Holds the one tips dialog this instance shows; the error and apply dialogs each dismiss the
     * previous one before building a new one.
     */
    private var mTipDialogFragment: TipsDialogFragment? = null

    /**
     * Receives every enterSuccess, enterBlock and enterFail report; when null, results are
     * silently dropped.
     */
    internal var mCb: MeetingEnterResultCB? = cb
    private var mWcb: IWebMeetingCallback? = wcb
    /**
     * Supplies the host activity and the fragment-switching calls; when it is null, steps needing
     * an activity report REASON_FAIL_HOST_ACTIVITY_NULL or are skipped.
     */
    internal var mFcb: IFragmentCallback? = fcb

    /**
     * Set by handler from the caller URL or the auth response; later read by the waiting-room
     * steps after the auth call has returned.
     */
    private var mMeetingUrl: String =""

    /**
     * Copied from the auth response in handler and sent to the waiting-room fragments in their
     * bundles.
     */
    private var mAccessCode: String? = ""
    /**
     * Stored when the auth request starts so the later meeting-screen call can pass it to
     * actualShowMeetingFragment.
     */
    internal var mEnterApplyId: String? = null

    /**
     * Reset on each entry; when true, preset switch parameters are not appended, the apply dialog
     * is skipped and a forced-camera meeting goes to the outer waiting room.
     */
    private var isOutEnterMeeting = false // 是否外部入会

    /**
     * Public entry point. Checks run in this order: chat call, empty id, already in meeting, host
     * activity, RTC network check, then auth.
     */
    fun enterMeeting(
        meetingId: String?,
        meetingUrl: String? = "",
        enterApplyId: String? = "",
        params: Map<String, String>? =null,
        isOutJoinMeeting: Boolean= false) {
        // The chat-call check runs before the id is checked or logged, so even an empty id is
        // reported as REASON_IN_CHAT_CALL_OCCUPY here.
        if (ChatCallManager.getInstance().isInChatCalling()){
            LogUtil.e(TAG, "is chatCalling, can't enter meeting")
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_in_chat_call_tip)
            mCb?.enterFail(MeetingEnterResultCB.REASON_IN_CHAT_CALL_OCCUPY)
            return
        }

        Log.d(TAG, "enterMeeting() called with: meetingId = $meetingId, meetingUrl = $meetingUrl"
                + "enterApplyId = $enterApplyId , params = $params , isOutJoinMeeting = $isOutJoinMeeting")
        isOutEnterMeeting = isOutJoinMeeting
        // TextUtils.isEmpty is true for both null and "", so either is reported as
        // REASON_FAIL_MEETINGID_NULL.
        if (TextUtils.isEmpty(meetingId)) {
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_MEETINGID_NULL)
            return
        }
        val isInMeeting1 = isInMeeting(meetingUrl,meetingId).also {
            LogUtil.d(TAG, "isInMeetingTab =$it")
        }
        // isInMeeting gives 0 without a fragment callback. Only a result of exactly 1 with a
        // tab-mode web callback re-shows the meeting fragment; any other positive result goes to
        // the empty-page check, and no result is reported to mCb on this path.
        if (isInMeeting1>0){ // 已在会中
            if(mWcb != null && isInMeeting1 == 1 && mWcb!!.isTab) { // Tab模式下切回会议界面
                mFcb?.showFragment(1, meetingUrl)
            }
            else // 都不满足,安全退出空页面
                checkAndFinishEmptyActivity("enterMeeting_already_in_meeting_no_ui")
            return
        }

        // Defers the auth request until the network check passes; the lambda captures the original
        // arguments, including the external-entry flag.
        val nextStep = {
            enterAuthRequest(meetingId, meetingUrl, enterApplyId, params, isOutJoinMeeting)
        }

        // RTC网络检测 - 使用安全的Activity获取
        val hostActivity = mFcb?.getHostActivity()
        // The RTC detector needs the activity, so a missing host stops the flow before any network
        // or auth work.
        if (hostActivity == null) {
            LogUtil.e(TAG, "enterMeeting终止：宿主Activity为空")
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
            return
        }

        // Passing the check runs nextStep; cancelling it, or an exception thrown while starting
        // it, reports REASON_BLOCK_RTC_NET_CHECK_CANCEL.
        try {
            RtcIpDetector.instance.checkRtcNetStatus(
                hostActivity,
                { nextStep() },
                { mCb?.enterFail(MeetingEnterResultCB.REASON_BLOCK_RTC_NET_CHECK_CANCEL)}
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, "RTC网络检测异常 | Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
            mCb?.enterFail(MeetingEnterResultCB.REASON_BLOCK_RTC_NET_CHECK_CANCEL)
        }
    }
    /**
     * 将Int类型的参数转换为String后入会
     */
    fun enterMeetingParamsInt(
        meetingId: String?,
        meetingUrl: String? = "",
        enterApplyId: String? = "",
        params: Map<String, Int>? =null,
        isOutJoinMeeting: Boolean= false) {
        // Converts each value with toString, e.g. {"camera": 1} becomes {"camera": "1"}; null
        // params become an empty map, which the URL builders treat like null.
        isOutEnterMeeting = isOutJoinMeeting
        val newParams: HashMap<String, String> = HashMap()
        if (null != params) {
            for ( (key, value) in params) {
                newParams.put(key, value.toString())
            }
        }
        enterMeeting(meetingId, meetingUrl,enterApplyId,newParams, isOutJoinMeeting)
    }

    /**
     * 入会鉴权接口
     * @param enterApplyId : 申请id
     */
    private fun enterAuthRequest(
        meetingId: String?,
        meetingUrl: String? = "",
        enterApplyId: String? = "",
        params: Map<String, String>? = null,
        isOutJoinMeeting: Boolean = false
    ) {
        // Stored here, before the request, because the auth callback and the later camera dialog
        // read these fields rather than the arguments.
        mEnterApplyId = enterApplyId
        isOutEnterMeeting = isOutJoinMeeting
        LogUtil.d(TAG,"==TC== enter auth start")
        try {
            // The callbacks below either end the flow with a report or pass a non-null response to
            // handler.
            ApiServer.getInstance().getEnterAuth(meetingId, enterApplyId, object :
                HttpCallback<MeetingSimpleInfoBean?>() {
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "enterMeeting onFailed errorCode is $errorCode errorMsg is $errorMsg")
                    // When the error dialog is shown, the failure is not toasted and enterFail is
                    // not called; the dialog buttons only trigger the empty-page check.
                    if (showErrorDialog(errorCode, errorMsg)) {
                        LogUtil.d(TAG, "showErrorDialog consumed errorCode is $errorCode errorMsg is $errorMsg")
                        return
                    }
                    // A null message is toasted as an empty string, while enterFail receives the
                    // raw message, which may be null.
                    ToastUtil.showCenterToast(errorMsg ?: "")
                    mCb?.enterFail(errorMsg)
                }

                override fun onSucceed(what: Int, response: MeetingSimpleInfoBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG,"==TC== enter auth end")
                    LogUtil.i(TAG, "入会鉴权请求成功 | response是否为空=${response == null}")

                    if (response == null) {
                        mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_RESPONSE_NULL)
                        return
                    }
                    handler(response, meetingUrl, params)
                }
            }, TAG)
        } catch (e: Exception) {
            // Covers exceptions thrown while issuing the request, not server-side failures, which
            // arrive through onFailed.
            LogUtil.e(TAG, "发起入会鉴权请求异常 | meetingId是否为空=${meetingId.isNullOrEmpty()}, 异常=${e.message}", e)
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_REQUEST_EXCEPTION)
        }
    }

    /**
     * Returns true only when a dialog was actually shown. Codes 100, 101, 105 and 203 each select
     * their own content string with a shared title and button; any other code, a missing host or a
     * show failure returns false so the caller falls back to toast plus enterFail.
     */
    private fun showErrorDialog(errCode: Int, errorMsg: String?): Boolean {
        val title: String = AppUtil.getString(MeetingSdkResources.string.meetingsdk_join,"")
        val btnMsg: String = AppUtil.getString(MeetingSdkResources.string.meetingsdk_home_dialog_time_lack_btn,"")
        var content = ""
        when (errCode) {
            100 -> {
                content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_ended_meeting_cannot_join,"")
            }
            101 -> {
                content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_locked_cannot_join,"")
            }
            105 -> {
                content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_member_over_can_not_join,"")
            }
            203 -> {
                content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_you_has_kick_tip,"")
            }
            else -> {
                return false
            }
        }

        // 获取安全的Activity
        val hostActivity = mFcb?.getHostActivity()
        if (hostActivity == null) {
            LogUtil.e(TAG, "错误弹窗展示失败：宿主Activity为空 | errorCode=$errCode")
            return false
        }

        // Both buttons lead to the empty-page check, since after this dialog no meeting UI
        // follows.
        try {
            // 安全处理DialogFragment
            mTipDialogFragment?.dismiss()
            mTipDialogFragment = TipsDialogFragment.Builder()
                .setTitle(title)
                .setContent(content)
                .setConfirm(btnMsg)
                .setCallback(object : TipsDialogFragment.Callback{
                    override fun onCancelClick() {
                        checkAndFinishEmptyActivity("meeting_error_dialog_cancel")
                    }

                    override fun onConfirmClick() {
                        checkAndFinishEmptyActivity("meeting_error_dialog_confirm")
                    }

                }).build()

            val supportFragmentManager = hostActivity.supportFragmentManager
            mTipDialogFragment?.show(supportFragmentManager, "MeetingAuthError")
            // The dialog now keeps the host page in use, so pending guard tasks that would close
            // the empty page are cancelled.
            cancelSafetyGuardForUi("meeting_error_dialog_shown")
            return true
        } catch (e: Exception) {
            LogUtil.e(TAG, "展示入会错误弹窗异常 | errorCode=$errCode, Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
            return false
        }
    }

    /**
     * Asks the user to confirm an entry application. Confirm goes to enterWaitRoom with the apply
     * flag and the given apply type; cancel and show failures go to the empty-page check without
     * calling enterFail.
     */
    private fun showRightApplyDialog(info: String, applyType: Int?) {
        LogUtil.d(TAG, "showRightApplyDialog() info : $info  applyType : $applyType")
        
        // 获取安全的Activity
        val hostActivity = mFcb?.getHostActivity()
        if (hostActivity == null) {
            LogUtil.e(TAG, "入会申请弹窗展示失败：宿主Activity为空")
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
            return
        }

        try {
            val confirm = hostActivity.getString(MeetingSdkResources.string.meetingsdk_apply_for_membership)
            val cancel = hostActivity.getString(MeetingBaseResources.string.meetingbase_public_cancel)
            
            // 先关闭可能存在的弹窗，避免重叠
            mTipDialogFragment?.dismiss()
            mTipDialogFragment = TipsDialogFragment.Builder()
                .setTitle(hostActivity.getString(MeetingSdkResources.string.meetingsdk_home_tab_join))
                .setContent(info)
                .setCancel(cancel)
                .setConfirm(confirm)
                .setCallback(object : TipsDialogFragment.Callback {
                    override fun onCancelClick() {
                        checkAndFinishEmptyActivity("meeting_apply_dialog_cancel")
                    }

                    override fun onConfirmClick() {
                        enterWaitRoom(true, applyType)
                    }

                }).build()
            
            val supportFragmentManager = hostActivity.supportFragmentManager
            mTipDialogFragment?.show(supportFragmentManager, "MeetingRightApply")
            cancelSafetyGuardForUi("meeting_apply_dialog_shown")
        } catch (e: Exception) {
            LogUtil.e(TAG, "展示入会申请弹窗异常 | Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
            checkAndFinishEmptyActivity("meeting_apply_dialog_exception")
        }
    }

    /**
     * Routes a successful auth response. need_apply is checked first, then need_to_wait_room, then
     * is_started, so an applying user never reaches the started check.
     */
    private fun handler(response: MeetingSimpleInfoBean, meetingUrl: String?, params: Map<String, String>?) {
        // Saved before the URL check so the waiting-room steps can read it later from the field.
        mAccessCode = response.access_code
        // A non-empty caller URL wins over the response's meeting_url; e.g. caller "" and response
        // "u" gives "u", caller "a" and response "u" gives "a".
        mMeetingUrl =  if (!TextUtils.isEmpty(meetingUrl)) {
            meetingUrl.toString()
        } else {
            response.meeting_url ?: ""
        }

        // Both sources empty is reported with the same reason as an empty meeting id.
        if(TextUtils.isEmpty(mMeetingUrl)){
            LogUtil.d(TAG, "mMeetingUrl is null ， not handle")
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_MEETINGID_NULL)
            return
        }
        LogUtil.d(TAG, "handler meetingUrl is $mMeetingUrl")

        val isMix = CommonApp.isMix()
        val provider = response.provider
        LogUtil.d(TAG, "handler | isMix is " + isMix + " provider=" + provider)
        // The mix flow is split by provider. Provider 0 follows the same apply, wait-room and
        // started checks as the non-mix path below. Any other provider needs an access code and
        // hands off to BrimeZoModel.
        if (isMix) {
            if (provider == 0) {
                LogUtil.d(TAG, "==TC== enter meeting start")
                if (response.need_apply == true) {
                    LogUtil.d(TAG, "handler | need_apply is true")
                    handlerNeedApply(response)
                    // handlerNeedApply may already have shown a dialog or fragment before
                    // enterBlock is reported.
                    mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_NEED_APPLY_RIGHT)
                    return
                }
                val need_to_wait_room = response.need_to_wait_room
                if (need_to_wait_room) {
                    LogUtil.d(TAG, "handler | need_to_wait_room is true")
                    enterWaitRoom()
                    mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_NEED_ENTER_WAIT_ROOM)
                    return
                }
                if (! need_to_wait_room  && response.is_started) {
                    LogUtil.d(TAG, "handler | need_to_wait_room is false && is_started is true")
                    enterMeeting(mMeetingUrl, params, response)
                    return
                }
                if (! need_to_wait_room  && ! response.is_started) {
                    LogUtil.d(TAG, "handler | need_to_wait_room is false && is_started is false")
                    ToastUtil.showCenterToast(mFcb?.getHostActivity()?.getString(MeetingSdkResources.string.meetingsdk_meeting_meeting_not_start))
                    mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_MEETING_NO_START)
                    return
                }
                LogUtil.d(TAG, "handler | bottom")
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_BOTTOM)
                return
            }
            LogUtil.d(TAG, "handler | isMix is true and provider is " + provider);
            // Every provider except 3 asks the result callback to show the home page before the
            // third-party handoff.
            if (provider != 3) {
                mCb?.showHomePageIfNeed()
            }
            val accessCode = response.access_code
            // The access code is required on this path even though the meeting URL already passed
            // its check.
            if(accessCode.isNullOrEmpty()){
                LogUtil.e(TAG, "handler | access_code is null for third party meeting")
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_ACCESS_CODE_NULL)
                return
            }
            
            // 获取安全的Activity
            val hostActivity = mFcb?.getHostActivity()
            if (hostActivity == null) {
                LogUtil.e(TAG, "Mix入会终止：宿主Activity为空")
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
                return
            }

            try {
                // 启动空页面安全Guard后交由第三方会议入会
                LogUtil.i(TAG, "Mix入会启动或替换空页面Guard | Activity标识=${System.identityHashCode(hostActivity)}")
                // The guard is started before enterSuccess and the delegate call, so if the
                // delegate throws, enterSuccess has already been reported and enterFail follows.
                MeetingActivityGuard.instance.startSafetyGuard(hostActivity, "enterMeetingByCode_mix")
                mCb?.enterSuccess()
                val delegate = KMixManager.getDelegate();
                // Passes the access code, resolved URL, external flag, provider and host activity
                // to the delegate.
                delegate.requestJoinInfoForUrl(accessCode, mMeetingUrl, isOutEnterMeeting, provider, hostActivity)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Mix入会请求异常 | Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_REQUEST_EXCEPTION)
            }
            return
        }
        // Non-mix path: the same apply, waiting-room and started checks as the provider 0 branch
        // above.
        if (response.need_apply) {
            LogUtil.d(TAG, "handler | need_apply is true")
            handlerNeedApply(response)
            mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_NEED_APPLY_RIGHT)
            return
        }

        val need_to_wait_room = response.need_to_wait_room
        if (need_to_wait_room) {
            LogUtil.d(TAG, "handler | need_to_wait_room is true")
            enterWaitRoom()
            mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_NEED_ENTER_WAIT_ROOM)
            return
        }

        if (! need_to_wait_room && response.is_started) {
            LogUtil.d(TAG, "handler | need_to_wait_room is false && is_started is true")
            enterMeeting(mMeetingUrl, params, response)
            return
        }

        if (! need_to_wait_room && ! response.is_started) {
            LogUtil.d(TAG, "handler | need_to_wait_room is false && is_started is false")
            ToastUtil.showCenterToast(mFcb?.getHostActivity()?.getString(MeetingSdkResources.string.meetingsdk_meeting_meeting_not_start))
            mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_MEETING_NO_START)
            return
        }
        LogUtil.d(TAG, "handler | bottom")
        mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_BOTTOM)
    }


    /**
     * Returns the preset camera state. A camera parameter in the URL wins, and only the value "1"
     * means on. Otherwise the JSON stored under SWITCH_CONFIG_KEY is read; Gson parses its numbers
     * as Double, so {"camera":1} gives 1.0, then 1, then true. A missing key, missing preference
     * or parse error gives false.
     */
    private fun getCurPreCameraStatus(url: String): Boolean {
            try {
                var pCameraStatus = false
                val preParamsMap: Map<String, String>? =
                        CommonUtil.getUrlParams(url)
                if (preParamsMap != null && preParamsMap.containsKey("camera")) {
                    pCameraStatus = preParamsMap.get("camera") == "1"
                } else {
                    val s: String? = SharedPrefsUtils.getStringPreference(
                               mFcb?.getHostActivity(),
                                "SWITCH_CONFIG_KEY"
                        )
                    if (s !== null) {
                        val mgson = Gson()
                        val fullInfo = mgson.fromJson(
                            s,
                            object : TypeToken<HashMap<String?, Any?>?>() {}
                                    .type
                        ) as HashMap<String, Any>?
                        if (fullInfo != null) {
                            val config: Int? = (fullInfo["camera"] as Number?)?.toInt()
                            if (config != null) {
                                pCameraStatus = config == 1
                            }
                        }
                    }
                }
                return pCameraStatus
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.d(TAG, "getCurPreCameraStatus" + " | parse data exception")
            }
            return false
        }

    /**
     * Called right after a dialog is shown; cancels all of the guard's pending tasks for the host
     * activity. A missing host or a guard exception is only logged.
     */
    private fun cancelSafetyGuardForUi(source: String) {
        val hostActivity = mFcb?.getHostActivity()
        if (hostActivity == null) {
            LogUtil.w(TAG, "无法取消空页面Guard：宿主Activity为空 | 来源=$source")
            return
        }
        try {
            LogUtil.i(TAG, "有效弹窗已接管，取消全部空页面关闭任务 | 来源=$source, Activity标识=${System.identityHashCode(hostActivity)}")
            MeetingActivityGuard.instance.cancelAll(hostActivity, source)
        } catch (e: Exception) {
            LogUtil.e(TAG, "取消空页面关闭任务异常 | 来源=$source, Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
        }
    }

    /**
     * Hands the current host activity to the guard, which decides whether to finish it; a missing
     * host or a guard exception is only logged.
     */
    private fun checkAndFinishEmptyActivity(source: String) {
        val hostActivity = mFcb?.getHostActivity()
        if (hostActivity == null) {
            LogUtil.w(TAG, "无法检查空页面：宿主Activity为空 | 来源=$source")
            return
        }
        try {
            LogUtil.i(TAG, "无有效界面，准备检查并关闭透明Activity | 来源=$source, Activity标识=${System.identityHashCode(hostActivity)}")
            MeetingActivityGuard.instance.checkAndFinishIfNeeded(hostActivity, source)
        } catch (e: Exception) {
            LogUtil.e(TAG, "检查空页面Activity异常 | 来源=$source, Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
        }
    }

    /**
     * Builds the outer waiting-room URL from the fixed base plus the access code, then appends the
     * meeting URL's parameters except camera, microphone and speaker. E.g. if getUrlParams returns
     * {camera=1, lang=en}, only lang=en is appended; if parsing throws, the base URL is used
     * without parameters.
     */
    private fun enterOuterWaitRoom() {
        var url = "https://web.example/office/meeting/" + mAccessCode
        try {
            val params = CommonUtil.getUrlParams(mMeetingUrl)
            params.remove("camera")
            params.remove("microphone")
            params.remove("speaker")
            url = addUrlParamsByUrlAndParams(url, params)
        }catch (e: Exception) {
            LogUtil.e(TAG,e.message)
        }
        LogUtil.d(TAG, "enterOuterWaitRoom accessCode is " + mAccessCode +"meetingUrl =  " + url)
        // Copied to a local so the null check and showFragment use the same reference.
        val fcb = mFcb
        if (fcb == null) {
            LogUtil.e(TAG, "enterOuterWaitRoom终止：FragmentCallback为空")
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
            // 空页面清退
            checkAndFinishEmptyActivity("enter_outer_wait_room_callback_null")
            return
        }

        val bundle = Bundle()
        bundle.putString("access_code", mAccessCode)
        bundle.putBoolean(ARG_PARAM_IS_OUT_ENTER_FROM, isOutEnterMeeting)
        // Shows fragment 22 with the access code and external flag; no enterSuccess or enterBlock
        // is reported here, callers do that.
        fcb.showFragment(22, url, bundle)
    }

    /**
     * Holds the forced-camera dialog so a new one can dismiss the previous one first.
     */
    private var mAlertStopShareDialog: Dialog? = null
    /**
     * Builds the final meeting URL, then opens the meeting directly or after a forced-camera
     * confirmation.
     */
    private fun enterMeeting(
        url: String,
        params: Map<String, String>?,
        response: MeetingSimpleInfoBean?
    ) {
        LogUtil.d(TAG, "enterMeeting | url=$url  params=$params")

        // 获取安全的Activity
        val hostActivity = mFcb?.getHostActivity()
        // 基于camera和alert_open_video字段控制会议开启前摄像头是否打开
        val preCameraOpen: Boolean = getCurPreCameraStatus(url)
        // A missing alert_open_video counts as not forced.
        val needOpenCamera = response?.alert_open_video ?: false

        // 同步到url
        val mParamsArr: MutableMap<String, String> = LinkedHashMap()
        if (null != params) {
            mParamsArr.putAll(params)
        }
        LogUtil.d(TAG, "enterMeeting() called"
                + " needOpenCamera=" + needOpenCamera
                + " preCameraOpen=" + preCameraOpen
                + " isOutEnterMeeting=" + isOutEnterMeeting
        )
        // Either flag adds camera=1 to the parameters. Because existing URL keys are kept, a URL
        // with camera=0 changes only when needOpenCamera forces it.
        if (needOpenCamera || preCameraOpen) {
            mParamsArr["camera"] = "1"  //设置摄像头打开
        }

        var finalUrl: String = addUrlParamsByUrlAndParams(url, mParamsArr, needOpenCamera)
        //非外部入会时拼接预设参数
        if(!isOutEnterMeeting) {
            finalUrl = addUrlParamsByPre(finalUrl, needOpenCamera)
        }
        LogUtil.d(TAG, "enterMeeting() called finalUrl is $finalUrl")

        // Reports enterSuccess before showing the meeting fragment; if that throws, enterFail
        // follows the success report.
        val runnable: (String?) -> Unit = { accessCode ->
            if (accessCode.isNullOrEmpty()) {
                LogUtil.e(TAG, "enterMeeting终止：access_code为空")
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_ACCESS_CODE_NULL)
            } else {
                LogUtil.d(TAG, "runnable.invoke() -> enterSuccess()")
                mCb?.enterSuccess()
                try {
                    mFcb?.actualShowMeetingFragment(accessCode, finalUrl, mEnterApplyId)
                } catch (e: Exception) {
                    LogUtil.e(TAG, "展示会议界面异常 | 异常=${e.message}", e)
                    mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_REQUEST_EXCEPTION)
                }
            }
        }

        // A preset camera already on skips the host check and the forced-camera dialog, even when
        // the response forces the camera.
        if (preCameraOpen) {
            runnable.invoke(response?.access_code)
            return
        }

        // 安全检查Activity，防止空指针和BadTokenException
        if (hostActivity == null) {
            LogUtil.e(TAG, "enterMeeting终止：宿主Activity为空，无法继续开摄像头校验或入会")
            mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
            return
        }

        if (needOpenCamera) { //强制开启摄像头逻辑
            // External entries never see the camera dialog; a forced camera sends them to the
            // outer waiting room instead.
            if (isOutEnterMeeting) {
                enterOuterWaitRoom()
                mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_NEED_ENTER_WAIT_ROOM_OUTER)
                return
            }
            mAlertStopShareDialog?.dismiss()
            var cameraPermissionStatus = false
            // The web callback's permission check is preferred; without it the SDK app's client
            // callback is asked, and a missing client callback counts as no permission.
            if (mWcb != null) {
                cameraPermissionStatus = mWcb!!.checkSelfPermission(
                    Manifest.permission.CAMERA,
                    302,
                    false
                )
            } else {
                cameraPermissionStatus = MeetingSDKApp.getInstance().getClientCallback()?.checkSelfPermission(
                    Manifest.permission.CAMERA,
                    302,
                    false
                ) ?: false
            }

            val title = (hostActivity.getString(
                MeetingBaseResources.string.meetingbase_meeting
            ) + "：" + response?.title)
            // 用户打开摄像头逻辑校验
            try {
                // The fifth argument adds a no-camera notice only when permission is missing.
                // Confirm runs the runnable; any other answer, including null, reports the refusal
                // as both enterBlock and enterFail.
                mAlertStopShareDialog = DialogUtil.showRedAlertDialog(
                    hostActivity,
                    hostActivity.getString(MeetingBaseResources.string.meetingbase_public_prompt),
                    title,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_require_video_tip),
                    if (cameraPermissionStatus) null else AppUtil.getString(MeetingSdkResources.string.meetingsdk_no_camera_currently),
                    { confirm, _ ->
                        try {
                            LogUtil.d(TAG, "强制开摄像头弹窗回调 | 是否确认=${confirm == true}")
                            if (confirm == true) {
                                runnable.invoke(response?.access_code)
                            } else {
                                if (mCb == null) {
                                    LogUtil.e(TAG, "强制开摄像头弹窗回调失败：结果回调为空")
                                }
                                LogUtil.i(TAG, "用户拒绝开启摄像头，取消入会 | accessCode = $mAccessCode")
                                mCb?.enterBlock(MeetingEnterResultCB.REASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE)
                                mCb?.enterFail(MeetingEnterResultCB.REASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE)
                            }
                        } catch (e: Exception) {
                            LogUtil.e(TAG, "处理强制开摄像头弹窗回调异常 | Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
                            checkAndFinishEmptyActivity("force_camera_dialog_callback_exception")
                        }
                    }
                )
                // A null dialog means nothing is on screen, so the empty-page check runs instead
                // of cancelling the guard.
                if (mAlertStopShareDialog != null) {
                    cancelSafetyGuardForUi("force_camera_dialog_shown")
                } else {
                    LogUtil.e(TAG, "强制开摄像头弹窗展示失败")
                    checkAndFinishEmptyActivity("force_camera_dialog_null")
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "展示强制开摄像头弹窗异常 | Activity标识=${System.identityHashCode(hostActivity)}, 异常=${e.message}", e)
                checkAndFinishEmptyActivity("force_camera_dialog_show_exception")
            }
        } else {
            // Neither flag set: the meeting opens without any camera prompt.
            runnable.invoke(response?.access_code)
        }
    }

    /**
     * Lets the result callback handle the waiting room first. Fragment 2 is shown only when mCb
     * exists and returns false; a null mCb gives null, so nothing is shown. A null apply type is
     * stored as 0 in the bundle.
     */
    private fun enterWaitRoom(isSendApply: Boolean = false, applyType: Int? = 0) {
        LogUtil.d(TAG, "enterWaitRoom accessCode is $mAccessCode isSendApply is $isSendApply")
        val isBlockByOut = mCb?.enterWaitRoom(isSendApply, applyType)

        // 如果外部没有拦截此回调，那么则我们自行拉起会议等候室
        if (isBlockByOut != null && !isBlockByOut ) {
            val fcb = mFcb
            if (fcb == null) {
                LogUtil.e(TAG, "enterWaitRoom终止：FragmentCallback为空")
                mCb?.enterFail(MeetingEnterResultCB.REASON_FAIL_HOST_ACTIVITY_NULL)
                // 空页面清退
                checkAndFinishEmptyActivity("enter_wait_room_callback_null")
                return
            }

            val bundle = Bundle()
            bundle.putString("access_code", mAccessCode)
            bundle.putBoolean("is_apply_right", isSendApply)
            bundle.putInt("apply_type", applyType ?: 0)
            bundle.putBoolean(ARG_PARAM_IS_OUT_ENTER_FROM, isOutEnterMeeting)
            fcb.showFragment(2, mMeetingUrl, bundle)
        }
    }

    /**
     * Cases: apply_param or alert_info null goes straight to the waiting room with the apply flag;
     * an empty alert_info does the same; a non-empty one opens the apply dialog, or the outer
     * waiting room for external entries, which then goes without the apply flag.
     */
    private fun handlerNeedApply(response: MeetingSimpleInfoBean) {
        LogUtil.d(TAG, "handlerNeedApply() called")
        val info = response.apply_param
        val confirmTxt = info?.alert_info
        if (info != null && confirmTxt != null) {
            if (TextUtils.isEmpty(confirmTxt)) {  // 无提示信息，直接进入等候室申请
                enterWaitRoom(true, info.apply_type)
            } else { // 弹框确认申请
                if (isOutEnterMeeting) { //外部入会不弹申请弹窗，直接进入外部等候室
                    enterOuterWaitRoom()
                    return
                }
                showRightApplyDialog(confirmTxt, info.apply_type)
            }
        } else {
            enterWaitRoom(true, info?.apply_type)
        }
    }

    /**
     * 0 means not in a meeting; any other value comes from the fragment callback and is read by
     * enterMeeting.
     */
    private fun isInMeeting(meetingUrl: String?, meetingId: String?): Int {
        return if (mFcb != null) {
            mFcb!!.isInMeetingByEnterMeeting(meetingUrl, meetingId)
        } else 0
    }

    /**
     * 添加url
     * 将预设参数与url进行拼接
     * @param sourceUrl 用户传入的会议url
     * @param isForceOpenCamera 是否强制开启摄像头(来自于接口返回的alert_open_video字段)
     * @return 实际拼接后的url
     */
    private fun addUrlParamsByPre(sourceUrl: String, isForceOpenCamera: Boolean): String {
        try {
            LogUtil.d(TAG, "addUrlParamsByPre | sourceUrl=$sourceUrl  isForceOpenCamera=$isForceOpenCamera")
            val preParamsMap: Map<String, String>? =  WebMeetingWrap.getSwitchConfig(AppUtil.getApp())
            LogUtil.d(TAG, "addUrlParamsByPre | preParamsMap=$preParamsMap")

            // Null or empty presets return sourceUrl unchanged.
            if (preParamsMap != null && !preParamsMap.isEmpty()) {
                //用户的会议url中参数
                var sourceParamsMap: MutableMap<String, String>? =
                    CommonUtil.getUrlParams(sourceUrl)
                if (null == sourceParamsMap){
                    sourceParamsMap = HashMap<String, String>()
                }
                LogUtil.d(TAG, "addUrlParamsByPre | sourceParamsMap=$sourceParamsMap")

                //合并预设参数
                for ((key, value) in preParamsMap) {
                    // Presets overwrite URL values for the same key; e.g. "m?camera=0&a=1" with
                    // presets {camera=1} gives {camera=1, a=1}.
                    sourceParamsMap[key] = value
                }

                // Applied after the merge so a forced camera overrides a preset camera=0.
                if (isForceOpenCamera){
                    sourceParamsMap["camera"] = "1"  //设置摄像头打开
                }
                LogUtil.d(TAG, "addUrlParamsByPre | final sourceParamsMap=$sourceParamsMap")

                // 去除url上的参数
                var finalUrl = ""
                // The query is stripped and rebuilt from the merged map, so every key is appended,
                // since none is left on the bare URL.
                val index = sourceUrl.indexOf("?")
                if (index == -1){
                    finalUrl = sourceUrl
                }else{
                    finalUrl = sourceUrl.substring(0,index)
                }
                // 把处理好的参数拼接到url上
                if (!sourceParamsMap.isEmpty()) {
                    finalUrl =
                        addUrlParamsByUrlAndParams(finalUrl, sourceParamsMap)
                }
                LogUtil.d(TAG, "addUrlParamsByPre | finalUrl=$finalUrl")

                return finalUrl
            }
        } catch (e: Exception) {
            // Any exception returns the original URL rather than a partly built one.
            LogUtil.e(TAG, "addUrlParamsByPre | have exception")
            e.printStackTrace()
        }
        return sourceUrl
    }

    /**
     * 将url中不存在的参数追加到url上；强制开摄像头时把camera=0改为camera=1
     */
    private fun addUrlParamsByUrlAndParams(
        url: String,
        params: Map<String, String>?,
        isForceOpenCamera: Boolean
    ): String {
        // Appends missing keys in map order; an existing key is changed only for camera when the
        // camera is forced.
        LogUtil.d(TAG, "addUrlParamsByUrlAndParams | url=$url  params=$params  isForceOpenCamera=$isForceOpenCamera")
        // Null or empty params return the URL unchanged.
        if (params != null && !params.isEmpty()) {
            var result = url
            for (key in params.keys) {
                // A key counts as present only as a parameter name in the query. For example, with
                // url "m?camera=0" and params {camera: "1"}, the value is left as is unless the
                // camera is forced, when it becomes "m?camera=1".
                if (!hasUrlParam(result, key)) {
                    // The first appended key uses "?" when the URL has no query; later keys use
                    // "&".
                    result = if (result.contains("?")) {
                        result + "&" + key + "=" + params[key]
                    } else {
                        result + "?" + key + "=" + params[key]
                    }
                    continue
                }
                if (key == "camera" && isForceOpenCamera) {
                    if (result.contains("camera=0")) {
                        result = result.replace("camera=0", "camera=1")
                        continue
                    }
                    // When neither camera=0 nor camera=1 appears as text, the forced value is
                    // appended.
                    if (!result.contains("camera=1")) {
                        result = if (result.contains("?")) {
                            result + "&" + key + "=" + params[key]
                        } else {
                            result + "?" + key + "=" + params[key]
                        }
                    }
                }
            }
            return result
        }
        return url
    }

    /**
     * Compares parameter names only: "m?camera=0&mic" has the names camera and mic, and a URL
     * without "?" has none.
     */
    private fun hasUrlParam(url: String, key: String): Boolean {
        val index = url.indexOf("?")
        if (index == -1) return false
        return url.substring(index + 1).split("&").any { it.substringBefore("=") == key }
    }

    /**
     * 将url中不存在的参数追加到url上
     */
    private fun addUrlParamsByUrlAndParams(url: String, params: Map<String, String>?): String {
        // Never changes existing values; e.g. "m?a=1" with {a=2, b=3} gives "m?a=1&b=3".
        var result = url
        if (params != null && !params.isEmpty()) {
            for (key in params.keys) {
                if (!hasUrlParam(result, key)) {
                    result = if (result.contains("?")) {
                        result + "&" + key + "=" + params[key]
                    } else {
                        result + "?" + key + "=" + params[key]
                    }
                }
            }
        }
        return result
    }
}
