/*
 * Runs a meeting waiting room as an abstract fragment. onCreate reads the entry arguments,
 * registers the access code and wires listeners on the fragment-scoped HomeMainWaitViewModel.
 * paramsParseThenRequestMeeting either posts meeting info that was passed in or fetches it by
 * access code. A non-null result fills meetingUrl, updates the subclass view and joins with
 * deviceId, and the joined info then opens the websocket. Later view-model callbacks (ping,
 * enterMeeting, goToMeetingFragment, close) drive the page. leaveReason is shared state: once it
 * is JOIN_MEETING, onDestroyView skips the leave message and goToMeetingFragment stops repeating.
 */
package cn.norvavio.yun.meetingsdk.ui.home.view

import android.Manifest
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import cn.norvavio.yun.meeting.common.bean.server.NotificationApproveResult
import cn.norvavio.yun.meeting.common.bean.server.NotifyMeetingStart
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.R as MeetingBaseR
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment
import cn.norvavio.yun.meetingsdk.ui.home.model.HomeMainWaitViewModel
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.WaitViewCallback
import cn.norvavio.yun.meetingsdk.ui.home.phone.wait.HomeMainPhoneWaitFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.popupwindow.MeetingCommonErrorFragment
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil

/**
 * Subclasses draw the UI through the three abstract hooks below. This class answers the view
 * model's waiting callbacks, the activity's back presses and the wait view's button clicks.
 */
abstract class BaseHomeWaitFragment : BaseFragment(), HomeMainWaitViewModel.WaitMeetingCallback,
    BaseActivityWithFragments.BackPressListener, WaitViewCallback {

    /**
     * Filled from the "meeting_info" argument. When present, its access_code replaces any access
     * code passed as an argument.
     */
    var meetingInfoResult: GetMeetingInfoResult? = null
    var wpsSid: String? = null
    /**
     * The "" defaults are replaced in onCreate whenever arguments exist, and Bundle.getString
     * gives null for a missing key, so both fields can be null afterwards.
     */
    var meetingUrl: String? = ""
    var accessCode: String? = ""
    var uid: String? = null
    /**
     * Set in onViewCreated. Both joinMeetingForWebSocket and createWebSocket do nothing but log
     * while it is null or blank.
     */
    var deviceId: String? = null

    var meetingUA: String? = null

    /**
     * At most one error dialog is kept. showMeetingErrorDialog dismisses the old one before
     * replacing it, and onDestroyView dismisses whatever is left.
     */
    private var errorDialog: Dialog? = null
    /**
     * Written only inside close, on the UI thread. JOIN_MEETING marks a leave into the meeting,
     * and CLOSE_PAGE marks a plain exit.
     */
    private var leaveReason: String? = null


    /**
     * Scoped to this fragment, whereas mMeetingViewModel below is shared with the activity.
     */
    private var homeMainWaitViewModel: HomeMainWaitViewModel? = null
    /**
     * Both apply flags come from the arguments and are handed unchanged to the view model in
     * createWebSocket.
     */
    var isSendApply = false // 是否进入等候室发送入会申请
    var applyType = 0 // 等候室申请入会入口

    var isOutEnter = false// 是否是外部直接入会的fragment
    /**
     * Activity-scoped and null until onViewCreated. It supplies preSwitchConfig for getUrlParams
     * and closeWaitFragmentLiveData for closeForPad.
     */
    private var mMeetingViewModel: MeetingViewModel? = null

    /**
     * Parses the arguments first, then settles the access code, then publishes and registers it.
     * addLiveDataObserver sits outside the try, so the listeners are attached even if argument
     * parsing throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            val arguments = arguments
            if (arguments != null) {
                meetingUrl = arguments.getString("url")
                wpsSid = arguments.getString("sid")
                meetingUA = arguments.getString("ua")
                accessCode = arguments.getString("access_code")
                isSendApply = arguments.getBoolean("is_apply_right")
                applyType = arguments.getInt("apply_type", 0)
                // The safe cast leaves meetingInfoResult null when the serializable is some other
                // type.
                val meetingInfo = arguments.getSerializable("meeting_info")
                if (meetingInfo != null) {
                    meetingInfoResult = meetingInfo as? GetMeetingInfoResult
                }
                isOutEnter = arguments.getBoolean("out_enter_from", false)
            }
            LogUtil.d(
                TAG,
                "onCreate | arg accessCode=$accessCode  meetingInfoResult=$meetingInfoResult isOutEnter=$isOutEnter"
            )
            // The meeting info wins: an argument code "abc" and an info access_code "xyz" end as
            // "xyz".
            if (meetingInfoResult != null) {
                accessCode = meetingInfoResult!!.access_code
            }
            LogUtil.d(TAG, "onCreate | final accessCode=$accessCode")
            // A null code is published as an empty string. onDestroy clears it back to "".
            MeetingSDKApp.getInstance().setWaitAccessCode(accessCode ?: "")
            AccessCodeHelper.register(accessCode, this)

            try {
                // The status bar style is set to 2 while the waiting room is shown, and
                // onDestroyView sets it back to 0. A failure here is only logged.
                mFragmentCallback?.setCommonBgStatusBar(false, 2)
            } catch (e: Exception) {
                LogUtil.e(TAG, "setCommonBgStatusBar error: " + e.message)
            }
        } catch (e: Exception) {
            e.localizedMessage
        }
        addLiveDataObserver()
    }

    /**
     * Undoes onCreate's global state: clears the published wait access code and unregisters this
     * fragment under the current accessCode.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("BaseWaitingRoomFragment", "onDestroy")
        MeetingSDKApp.getInstance().setWaitAccessCode("")
        AccessCodeHelper.unregister(accessCode, this)
    }

    /**
     * Needs the hosting activity. Without one, both mMeetingViewModel and deviceId stay null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            mMeetingViewModel = ViewModelProvider(it).get(
                MeetingViewModel::class.java
            )
            deviceId = MeetingSDKApp.getInstance().deviceId
        }

    }

    /**
     * Holds the camera prompt from goToMeetingFragment. It is dismissed before a new prompt is
     * shown and again in onDestroyView.
     */
    private var mAlertStopShareDialog: Dialog? = null // 打开摄像头需要弹框提醒

    /**
     * ping calls this through MeetingHandler.postTask.
     */
    abstract fun updateTimeClock()
    /**
     * Called from the userCount LiveData, with non-null values only.
     */
    abstract fun updateUserCount(value: Int?)
    /**
     * Called after setData when meeting info arrives. On that path the argument is never null.
     */
    abstract fun setViewAndData(data: GetMeetingInfoResult?)

    /**
     * Every listener uses this fragment as its lifecycle owner, so the listeners stop with the
     * fragment.
     */
    private fun addLiveDataObserver() {
        //  wait view model
        homeMainWaitViewModel = ViewModelProvider(this).get(HomeMainWaitViewModel::class.java)
        homeMainWaitViewModel?.let { viewModel ->
            viewModel.setWaitMeetingCallback(this)

            // A non-null result fills meetingUrl, refreshes the subclass view and then joins. A
            // null result means the info could not be obtained, so the error dialog is shown
            // instead.
            viewModel.addMeetingInfoResultListener(this) {
                Log.d(TAG, "getMeetingInfoResult")
                if (it != null) {
                    setData(it)
                    setViewAndData(it)
                    joinMeetingForWebSocket()
                } else {
                    showMeetingErrorDialog()
                }
            }

            // The second step of the chain: the joined user's id and bridge session/signature open
            // the websocket. A null value is ignored.
            viewModel.addJoinedMeetingInfoListener(this) {
                if (it != null) {
                    uid = it.userId
                    createWebSocket(
                        it.accessCode, it.userId, it.bridge_session,
                        it.bridge_signature
                    )
                    LogUtil.d(TAG, "join meeting onSuccess() uid is ${it.userId}")
                }
            }

            viewModel.userCount.observe(this) {
                it?.let {
                    updateUserCount(it)
                }
            }


            // Every state is logged, but only FAILED reaches the user, as the error dialog.
            viewModel.addStateListener(this) {
                it?.let {
                    LogUtil.d(TAG, "UploadingState is $it")
                }
                if (it == HomeMainWaitViewModel.UploadingState.FAILED) {
                    showMeetingErrorDialog()
                }
            }

        }
    }

    /**
     * Both deviceId and accessCode must be non-blank. Otherwise the join is only logged, and no
     * error dialog is shown.
     */
    private fun joinMeetingForWebSocket() {
        if (deviceId.isNullOrBlank()) {
            LogUtil.e(TAG, "joinMeetingForWebSocket deviceId is null")
            return
        }
        if (accessCode.isNullOrBlank()) {
            LogUtil.e(TAG, "joinMeetingForWebSocket accessCode is null")
            return
        }

        homeMainWaitViewModel?.joinMeeting(accessCode, deviceId)
    }

    /**
     * The only caller checks meetingInfoResult for null first, which the !! relies on.
     */
    private fun postMeetingInfoResult(meetingInfoResult: GetMeetingInfoResult?) {
        homeMainWaitViewModel?.postMeetingInfoResult(meetingInfoResult!!)
    }

    /**
     * A meetingUrl that is already set is kept. The link URL is used only when the current one is
     * null or empty: "" plus link_url "L" gives "L", while "A" stays "A".
     */
    private fun setData(getMeetingInfoResult: GetMeetingInfoResult) {
        Log.d(
            TAG,
            "setData() called with: old data meeting url = $meetingUrl"
        )
        val link = getMeetingInfoResult.link
        val meetingUrl = link?.link_url
        if (TextUtils.isEmpty(this.meetingUrl)) {
            this.meetingUrl = meetingUrl
        }

        Log.d(
            TAG,
            "setData() called with: new data meeting url = ${this.meetingUrl}"
        )
    }

    /**
     * Posted to the UI thread. leaveReason is recorded before closing, so it is set even when
     * isClosePhoneView is false and nothing is closed.
     */
    override fun close(reason: String, isClosePhoneView: Boolean) {
        ThreadManager.getInstance().runOnUi(Runnable {
            leaveReason = reason
            closeForPhone(isClosePhoneView)
        })
    }

    override fun closePage(reason: String, isClosePhoneView: Boolean) {
        close(reason, isClosePhoneView)
    }

    /**
     * Reports the page as alive while the fragment is added to its activity.
     */
    override fun pageAlive(): Boolean {
        return this.isAdded
    }

    /**
     * Closes by the class name of HomeMainPhoneWaitFragment, the phone wait page, whichever
     * subclass is running.
     */
    fun closeForPhone(isClosePhoneView: Boolean) {
        if (isClosePhoneView) {
            this.closeSelf(
                HomeMainPhoneWaitFragment::class.java.getName()
            )
        }
    }

    /**
     * The pad variant posts the reason to the activity-scoped LiveData instead. setValue requires
     * the main thread.
     */
    fun closeForPad(reason: String, isClosePhoneView: Boolean) {
        if (isClosePhoneView) {
            mMeetingViewModel?.closeWaitFragmentLiveData?.setValue(reason)
        }
    }

    /**
     * Leaves through AccessCodeHelper with the current access code rather than through close, so
     * leaveReason is not set here.
     */
    override fun clickClose() {
        LogUtil.d(TAG, "clickClose | accessCode=$accessCode")
        AccessCodeHelper.exitWaitRoom(accessCode, TAG)
    }

    /**
     * The waiting room cannot start the meeting itself, so this only shows a toast. isFastClick
     * drops repeated taps.
     */
    override fun clickStartMeeting() {
        if (isFastClick) return
        ToastUtil.showCenterToast(
            AppUtil.getString(
                context,
                R.string.meetingsdk_not_create_wait_room
            )
        )
        LogUtil.d(TAG, "not handle wait room start meeting")
    }

    /**
     * The error page is skipped when the activity is destroyed, when the fragment is detached, or
     * when reasonCode is below -1 (-1 and above are shown). Dismissing it closes the waiting room
     * as CLOSE_PAGE.
     */
    override fun gotoErrorPage(reasonCode: Int) {
        LogUtil.d(
            TAG,
            "gotoErrorPage() called with: reasonCode = [$reasonCode]"
        )
        if (AppUtil.isDestroy(activity)) {
            return
        }
        if (isDetached) {
            return
        }
        if (reasonCode < -1) {
            return
        }
        MeetingCommonErrorFragment(null, reasonCode).apply {
            setDismissListener { _ ->
                this@BaseHomeWaitFragment.close(CLOSE_PAGE, true)
            }
        }.show(
            activity
        )
    }

    /**
     * The websocket is closed before the dialog appears. Either button then closes the page, and
     * the dialog shows only if the activity's fragment manager is available.
     */
    override fun closeAndShowTipsDialog(title: String, reason: String) {
        homeMainWaitViewModel?.closeWebSocket()
        TipsDialogFragment.Builder().setTitle(title)
            .setContent(reason)
            .setCancel("")
            .setCancel(0)
            .setConfirm(getString(R.string.meetingsdk_home_dialog_time_lack_btn))
            .setCallback(object : TipsDialogFragment.Callback {
                override fun onCancelClick() {
                    this@BaseHomeWaitFragment.close(CLOSE_PAGE, true)
                }

                override fun onConfirmClick() {
                    this@BaseHomeWaitFragment.close(CLOSE_PAGE, true)
                }
            })
            .build().also {
                val activity = this@BaseHomeWaitFragment.activity
                val fm = activity?.supportFragmentManager
                if (fm != null && it != null) {
                    it.show(fm, "WaitRoomRefuse")
                }
            }
    }

    /**
     * The leave message goes out for any reason other than JOIN_MEETING, including null or
     * CLOSE_PAGE, because entering the meeting must not announce a leave.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.d(TAG, "onDestroyView  leaveReason = $leaveReason")
        if (TextUtils.isEmpty(leaveReason) || JOIN_MEETING != leaveReason) {
            homeMainWaitViewModel?.sendLeaveMeetingMessage()
        }

        if (errorDialog != null) {
            errorDialog!!.dismiss()
        }
        if (mAlertStopShareDialog != null) {
            mAlertStopShareDialog!!.dismiss()
        }
        try {
            mFragmentCallback?.setCommonBgStatusBar(false, 0)
        } catch (e: Exception) {
            LogUtil.e(TAG, "setCommonBgStatusBar error: " + e.message)
        }
    }

    /**
     * Each ping refreshes the clock through updateTimeClock, posted via MeetingHandler.
     */
    override fun ping() {
        MeetingHandler.postTask {
            updateTimeClock()
        }
    }

    /**
     * Runs after an approved join application; null data is ignored. Success closes the page with
     * JOIN_MEETING but keeps the phone view. A block for a refused camera backs out as CLOSE_PAGE.
     * Nothing is entered while meetingUrl is null.
     */
    override fun enterMeeting(data: NotificationApproveResult.DataBean?) {
        data?.let {
            val applyId = data.enter_apply_record_id
            LogUtil.d(
                TAG,
                "enterMeeting() called with: applyId = $applyId"
            )
            val util = MeetingEnterUtil(
                mFragmentCallback,
                mCallback,
                object : MeetingEnterResultCB {
                    override fun enterBlock(reason: String?) {
                        LogUtil.d(
                            TAG,
                            "enterMeeting | enterBlock reason is $reason"
                        )
                        if (reason == MeetingEnterResultCB.REASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE) {
                            onFragmentBackPressed()
                        }
                    }

                    override fun showHomePageIfNeed() {

                    }

                    override fun enterFail(reason: String?) {
                        LogUtil.d(
                            TAG,
                            "enterMeeting | enterFail reason is $reason"
                        )
                    }

                    override fun enterSuccess() {
                        LogUtil.d(
                            TAG,
                            "enterMeeting | enterSuccess"
                        )
                        //  关闭等候室
                        close(JOIN_MEETING, false)
                    }
                })
            // The approval's alert_open_video flag decides whether camera=1 is added to the
            // parameters.
            meetingUrl?.let { url ->
                util.enterMeeting(accessCode, url, applyId, getUrlParams(data.alert_open_video))
            }
        }
    }

    fun getMeetingInfo(uniqueId: String?) {
        homeMainWaitViewModel?.getMeetingInfo(uniqueId)
    }

    /**
     * Drops the query, then returns the text after the last slash: "a/b/c123?x=1" gives "c123". A
     * string without slashes comes back whole, a trailing slash gives "", and null gives "".
     */
    fun getUrlLinkId(urlLink: String?): String? {
        if (urlLink == null) return ""

        val linkWithoutParam =
            if (urlLink.contains("?")) urlLink.substring(0, urlLink.indexOf('?')) else urlLink
        return linkWithoutParam.substring(linkWithoutParam.lastIndexOf("/") + 1)
    }

    /**
     * Starts the chain that ends in the websocket. Passed-in meeting info is posted directly, and
     * its access code and link URL replace the current ones. Otherwise the info is requested by
     * access code.
     */
    fun paramsParseThenRequestMeeting() {
        if (meetingInfoResult != null) {
            accessCode = meetingInfoResult?.access_code
            if (meetingInfoResult?.link != null) {
                meetingUrl = meetingInfoResult?.link?.link_url
            }
            postMeetingInfoResult(meetingInfoResult)
        } else {
            // An explicit access code is kept. Only a blank one is derived from the last path
            // segment of the meeting URL.
            if (TextUtils.isEmpty(accessCode)) {
                accessCode = meetingUrl?.let { getUrlLinkId(it) }
            }
            getMeetingInfo(accessCode)
        }
    }

    /**
     * Synchronized and idempotent once leaveReason is JOIN_MEETING, so a repeated start notice
     * after a join has begun does nothing.
     */
    @Synchronized
    override fun goToMeetingFragment(data: NotifyMeetingStart.DataBean) {
        try {
            LogUtil.d(TAG, "goToMeetingFragment")
            if (leaveReason != null && JOIN_MEETING == leaveReason){
                return
            }
            // Deferred so that it can run after the camera prompt and only once the fragment is
            // started. It closes with JOIN_MEETING first, so onDestroyView sends no leave message.
            // It then appends the URL parameters and shows the meeting fragment.
            val actualShowMeetingFragment = {
                if (mFragmentCallback != null && meetingUrl != null) {
                    close(JOIN_MEETING, false)
                    val meetingUrl = addUrlParams(meetingUrl!!,getUrlParams(data.alert_open_video))
                    LogUtil.i(TAG, "joinMeeting: finalUrl = $meetingUrl")
                    accessCode?.let {
                        mFragmentCallback?.actualShowMeetingFragment(it, meetingUrl, null)
                    }
                }
            }

            // 入会带摄像头
            if (data.alert_open_video) {
                //判断是否有摄像头权限
                if (mAlertStopShareDialog != null) {
                    mAlertStopShareDialog!!.dismiss()
                }
                // A missing host callback counts as no camera permission. The last argument to the
                // prompt adds the no-camera note only when permission is missing.
                val permissionCheck = mCallback?.checkSelfPermission(
                    Manifest.permission.CAMERA,
                    302,
                    false
                ) ?: false
                mAlertStopShareDialog = DialogUtil.showRedAlertDialog(
                    activity,
                    getString(MeetingBaseR.string.meetingbase_public_prompt),
                    null,
                    getString(R.string.meetingsdk_require_video_tip),
                    if (permissionCheck) null else getString(R.string.meetingsdk_no_camera_currently)
                ) { isStart, _ ->
                    if (isStart == true) {
                        commitWhenStarted(actualShowMeetingFragment)
                    } else {
                        AccessCodeHelper.exitWaitRoom(accessCode, TAG)
                    }

                }
            } else {
                commitWhenStarted(actualShowMeetingFragment)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs onStart once, at the next ON_START. If the fragment is already started, adding the
     * observer replays ON_START at once, so the action runs immediately. The observer removes
     * itself first, and each call adds its own observer.
     */
    private fun commitWhenStarted(onStart: () -> Unit) {
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                this@BaseHomeWaitFragment.lifecycle.removeObserver(this)
                LogUtil.d(TAG, "onStart(), commitWhenStarted")
                onStart.invoke()
            }
        })
    }

    /**
     * Re-enters the meeting with an empty apply id and default parameters. Success closes the page
     * as JOIN_MEETING.
     */
    override fun reloadWaitRoom() {
        LogUtil.d(
            TAG,
            "reloadWaitRoom() called"
        )
        val util = MeetingEnterUtil(
            mFragmentCallback,
            mCallback,
            object : MeetingEnterResultCB {
                override fun enterBlock(reason: String?) {
                    LogUtil.d(
                        TAG,
                        "enterMeeting | enterBlock reason is $reason"
                    )
                    if (reason == MeetingEnterResultCB.REASON_BLOCK_MEETING_JOIN_OPEN_CAMERA_REFUSE) {
                        onFragmentBackPressed()
                    }
                }

                override fun showHomePageIfNeed() {

                }

                override fun enterFail(reason: String?) {
                    LogUtil.d(
                        TAG,
                        "enterMeeting | enterFail reason is $reason"
                    )
                }

                override fun enterSuccess() {
                    LogUtil.d(
                        TAG,
                        "enterMeeting | enterSuccess"
                    )
                    //  关闭等候室
                    close(JOIN_MEETING, false)
                }

                // When entry puts the user back in the waiting room, the view model gets the new
                // apply flags (a null type becomes 0) and sends the application if needed.
                // Returning true tells MeetingEnterUtil that this fragment handled it.
                override fun enterWaitRoom(isFromApply: Boolean, type: Int?): Boolean {
                    LogUtil.d(
                        TAG,
                        "enterWaitRoom() called with: isSendApply = $isFromApply, applyType = $type"
                    )
                    homeMainWaitViewModel?.isSendApply = isFromApply
                    homeMainWaitViewModel?.applyType = type ?: 0
                    homeMainWaitViewModel?.sendMeetingApplyIfNeed()
                    return true
                }
            })
        meetingUrl?.let { url ->
            util.enterMeeting(accessCode, url, "", getUrlParams())
        }
    }

    /**
     * Unlike the other parameters, deviceId comes from this fragment, so the join stops if it is
     * null or blank.
     */
    fun createWebSocket(accessCode: String, userId: String, bs: String?, bsig: String?) {
        if (deviceId.isNullOrBlank()) {
            LogUtil.e(TAG, "deviceId is null, cant joinMeeting !")
            return
        }

        homeMainWaitViewModel?.createWebSocket(
            accessCode,
            userId,
            bs,
            bsig,
            deviceId,
            isSendApply,
            applyType
        )

    }

    /**
     * Always consumes the back press and closes the page as CLOSE_PAGE.
     */
    override fun onFragmentBackPressed(): Boolean {
        close(CLOSE_PAGE, true)
        return true
    }

    /**
     * Does nothing once the activity is destroyed. Otherwise any previous error dialog is
     * replaced, so at most one is visible.
     */
    fun showMeetingErrorDialog() {
        if (AppUtil.isDestroy(activity)) {
            return
        }
        if (errorDialog != null) {
            errorDialog!!.dismiss()
        }
        errorDialog = null

        errorDialog = DialogUtil.showTipDialog(
            activity,
            getString(R.string.meetingsdk_wait_meeting_info_error),
            null,
            getString(MeetingBaseR.string.meetingbase_return)
        )
    }

    /**
     *  合并预切换配置参数、摄像头及入会申请参数
     *  返回最终参数
     */
    private fun getUrlParams(needOpenCamera: Boolean = false): HashMap<String, String> {
        // The preSwitchConfig values are copied as strings, then camera and enterMeetingApplyId
        // are written over them. For example, {camera:0} with needOpenCamera gives camera "1",
        // plus the apply id when the view model has one.
        val urlParams = mMeetingViewModel?.preSwitchConfig?.value
        val redirectParams = HashMap<String, String>()
        if (urlParams != null && urlParams.size > 0) {
            val entryIterator = urlParams.entries
            for (entry in entryIterator) {
                val key = entry.key
                val value = entry.value.toString()
                redirectParams[key] = value
            }
        }
        if (needOpenCamera) {
            redirectParams["camera"] = "1"
        }
        homeMainWaitViewModel?.enterMeetingApplyId?.let {
            redirectParams["enterMeetingApplyId"] = it
        }
        return redirectParams
    }

    /**
     * A key is skipped whenever its text already occurs anywhere in the URL. Otherwise it is
     * appended with & or ?, unencoded: "u" plus {camera:"1"} gives "u?camera=1", and "u?a=1" gives
     * "u?a=1&camera=1".
     */
    private fun addUrlParams(url: String, params: Map<String, String>?): String {
        var rawUrl = url
        params?.keys?.forEach { paramKey ->
            rawUrl = if (rawUrl.contains(paramKey)) {
                rawUrl
            } else if (rawUrl.contains("?")) {
                "$rawUrl&$paramKey=${params[paramKey]}"
            } else {
                "$rawUrl?$paramKey=${params[paramKey]}"
            }
        }
        return rawUrl
    }

    companion object {
        const val TAG = "BaseHomeWaitFragment"

        /**
         * These are the two leave reasons stored in leaveReason. Only JOIN_MEETING suppresses the
         * leave message and stops repeated meeting starts.
         */
        const val JOIN_MEETING = "JOIN_MEETING"
        const val CLOSE_PAGE = "CLOSE_PAGE"
    }
}
