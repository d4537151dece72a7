/*
 * Pre-join screen for a meeting: it shows the user's name and avatar, lets them toggle microphone,
 * camera preview and beauty effects, then joins with the key passed in the intent. In video
 * meeting mode, camera permission and preview are settled first, and the user presses confirm (or
 * jump-join joins automatically); in other modes it joins at once with the avatar shown.
 * joinMeeting uses the intent key while it is fresh or asks ReadyMeetingViewModel for a new one,
 * whose answer comes back through dataObserver; the join result then either opens the meeting or
 * releases the SDK handler and finishes. The flags isCancelMeeting and isFinishByEnterMeeting stop
 * a cancel from running twice or after entry, and onPause reports a failed join when the screen
 * closes any other way. Preview state is kept in isCameraOpen, isVideoChecked and the GL view
 * inside videoViewContainer, which showPreview and stopPreview keep in step.
 */
package com.cydelix.join.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.invisible
import com.sellelor.common.utils.show
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.beauty.base.BaseBottomSheetDialog
import com.cydelix.beauty.ui.BeautyBottomSheetDialog
import com.cydelix.beauty.ui.BeautyEffectFragment
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarBorderLayout
import com.cydelix.join.vm.DeviceViewModel
import com.cydelix.join.vm.JoinMeetingViewModel
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.modules.Modules
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.utils.TangHandler
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginDownloadState
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.utils.TangLogUtil
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@InMeeting
class JoinMeetingActivity : BaseSkinCompactActivity() {

    companion object {
        const val TAG = "JoinMeeting"
    }
    @BindViewModel
    lateinit var joinViewModel: JoinMeetingViewModel

    @BindViewModel
    lateinit var readyViewModel: ReadyMeetingViewModel

    @BindViewModel
    lateinit var deviceViewModel: DeviceViewModel

    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    private var fakeToast: FakeToast? = null

    private var isVideoChecked = false
    private var isVoiceChecked = false
    /**
     * Set by goInMeeting just before finish; onPause then skips the failure report, and
     * cancelJoinMeeting returns early.
     */
    private var isFinishByEnterMeeting = false
    /**
     * Set once a cancel has been sent. It makes repeated cancels return early, and it makes a
     * later successful join result quit instead of entering the meeting.
     */
    private var isCancelMeeting = false

    private var glSurfaceView: TangGLSurfaceView? = null

    /**
     * Filled from the "joinKey" extra in initArgs and again in onNewIntent; onNewIntent does not
     * check it for emptiness.
     */
    lateinit var joinKey: String
    /**
     * This deadline is set when the activity instance is created or gets a new intent: 120 * 1000 = 120000 ms, two
     * minutes. After it passes, joinMeeting asks for a fresh key instead of using joinKey.
     */
    private var joinKeyEndTime = System.currentTimeMillis() + 120 * 1000
    private val dotText = arrayOf(" . ", " . . ", " . . .")
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private var beautyDialog: BeautyBottomSheetDialog? = null

    private val beautyToast: TextView by lazy { findViewById(R_2.id.gnetBeautyToast) }
    private val tipView: TextView by lazy { findViewById(R_2.id.gnetOpenCameraTip) }
    private val beautyView: ImageFilterView by lazy { findViewById(R_2.id.gnetCvBeauty) }
    /**
     * Looks up the same id as tipView, so both properties reach one TextView and a change through
     * either shows in both.
     */
    private val gnetOpenCameraTip: TextView by lazy { findViewById(R_2.id.gnetOpenCameraTip) }
    private val gnetJoinLoadingText: TextView by lazy { findViewById(R_2.id.gnetJoinLoadingText) }
    private val gnetCheckVideoPreviewTips: CheckBox by lazy { findViewById(R_2.id.gnetCheckVideoPreviewTips) }
    private val gnetJoinBtnConfirm: TextView by lazy { findViewById(R_2.id.gnetJoinBtnConfirm) }
    private val gnetJoinBtnClose: AppCompatImageView by lazy { findViewById(R_2.id.gnetJoinBtnClose) }
    private val gnetJoinCameraCheck: ImageFilterView by lazy { findViewById(R_2.id.gnetJoinCameraCheck) }
    private val gnetJoinVoiceCheck: ImageFilterView by lazy { findViewById(R_2.id.gnetJoinVoiceCheck) }
    private val videoViewContainer: FrameLayout by lazy { findViewById(R_2.id.videoViewContainer) }
    private val gnetJoinBtnGroup: Group by lazy { findViewById(R_2.id.gnetJoinBtnGroup) }
    private val groupAvatar: Group by lazy { findViewById(R_2.id.groupAvatar) }
    private val gnetJoinTextName: TextView by lazy { findViewById(R_2.id.gnetJoinTextName) }
    private val gnetJoinImgHead: UserAvatarBorderLayout by lazy { findViewById(R_2.id.gnetJoinImgHead) }
    private val gnetAvatarBlurBg: ImageFilterView by lazy { findViewById(R_2.id.gnetAvatarBlurBg) }

    /**
     * Returns false for a missing or empty extra, because orEmpty turns a null extra into an empty
     * string.
     */
    override fun initArgs(extras: Bundle?): Boolean {
        joinKey = intent.getStringExtra("joinKey").orEmpty()
        return joinKey.isNotEmpty()
    }

    override fun isSkinSupportable(): Boolean {
        return false
    }

    override fun initBefore() {
        super.initBefore()
        // Dark status bar text is used only when the skin is not dark, so the icons stay readable.
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
    }

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_join_meeting
    }

    /**
     * Also rerun by onNewIntent, so every step here must tolerate a second call. isEntering stays
     * true until onDestroy. cameraId starts at 1, the same default restored after a USB camera
     * disconnect and before each preview.
     */
    override fun initView() {
        TangInterface.isEntering = true
        ConfigService.cameraId = 1
        joinViewModel.getMeetingInfo()
        joinViewModel.meetingReq?.run {
            gnetJoinTextName.text = this.name
            UserAvatarHelper.updateAvatar(this.iconUrl, this.name, gnetJoinImgHead)
        }
        checkOpenCameraTip()
        setVoiceChecked()
        if (ConfigService.isVideoMeetingMode) {
            gnetJoinBtnGroup.show()
            gnetJoinLoadingText.text = getString(R_2.string.video_preview)
            groupAvatar.hide()
            initConfig()
        } else {
            // With no preview in this mode, isCameraOpen is forced false so that goInMeeting
            // passes a closed camera.
            isCameraOpen = false
            groupAvatar.show()
            gnetJoinBtnGroup.hide()
            gnetJoinLoadingText.text = getString(R_2.string.gnet_enter_meeting_text)
            // Joins at once; the following stopPreview shows the avatar group and hides the empty
            // video container.
            joinMeeting(1)
            stopPreview(4)
        }
        // Applies the host role name substitution to the tip text taken from the layout.
        tipView.text = tipView.text.toString().replaceHostRoleNameIfNeeded()
    }

    /**
     * Camera usability wins over meeting rules: an unusable camera forces isShowVideo false even
     * when mustOpenCamera holds; otherwise mustOpenCamera, then mustCloseCamera, and neither
     * leaves the value as it was. When ConfigService.meetingReq is null, nothing starts, and the
     * user drives the screen with the buttons.
     */
    private fun initConfig() {
        LogUtil.i(TAG, "meetingReq: ${ConfigService.meetingReq}")
        ConfigService.meetingReq?.let {
            if (!ConfigService.isCameraUsable) {
                it.isShowVideo = false
            } else if (joinViewModel.mustOpenCamera()) {
                it.isShowVideo = true
            } else if (joinViewModel.mustCloseCamera()) {
                it.isShowVideo = false
            }
            // Jump-join passes isJump true, so checkAllPermissions can join without the confirm
            // button.
            if (it.isJumpJoin) {
                checkAllPermissions(it, true)
            } else {
                checkAllPermissions(it)
            }
        }
    }

    override fun initListener() {
        gnetJoinBtnClose.setOnClickListener { cancelJoinMeeting() }
        gnetJoinCameraCheck.setOnClickListener { performCameraCheck() }
        gnetJoinVoiceCheck.setOnClickListener { setVoiceChecked(!isVoiceChecked) }
        gnetJoinBtnConfirm.setOnClickListener { joinMeeting(3) }

        // The icon and tip are hidden in a post, and the tip's visibility is saved in its tag so
        // that onDismiss can put back exactly what was shown.
        beautyView.setOnClickListener {
            beautyView.post {
                beautyView.hide()
                tipView.tag = tipView.visibility
                tipView.hide()
            }

            // Any earlier dialog is dismissed before a new one is built, so that only one beauty
            // sheet is attached.
            beautyDialog?.dismissAllowingStateLoss()
            beautyDialog = BeautyBottomSheetDialog(
                beautyViewModel.checkVirtualBgEnable(),
                beautyViewModel.checkBeautyEnable()
            )
            beautyDialog!!.listener = object : BaseBottomSheetDialog.OnDismissListener {
                override fun onDismiss() {
                    beautyView.show()
                    tipView.visibility = tipView.tag as Int
                }
            }
            beautyDialog!!.gestureListener = object : BeautyEffectFragment.OnEffectListener {
                /**
                 * 手势识别Toast
                 */
                override fun onGestureToast(msg: String) {
                    beautyToast.text = msg
                    beautyToast.show()
                    // Removing the pending runnable before reposting restarts the timer: the toast
                    // hides 2000 ms after the last gesture message, not the first.
                    beautyToast.removeCallbacks(toastRunnable)
                    beautyToast.postDelayed(toastRunnable, 2000)
                }
            }
            beautyDialog!!.show(supportFragmentManager)
        }

        gnetCheckVideoPreviewTips.setOnCheckedChangeListener { buttonView, isChecked ->
            LogUtil.d(TAG, "setOnCheckedChangeListener::isOpenVideoPreview==$isChecked")
            // The checkbox state is stored straight into ConfigService; nothing else on this
            // screen reads it.
            ConfigService.setIsOpenVideoPreview(isChecked)
        }
    }

    /**
     * Kept as one instance so that removeCallbacks in onGestureToast can match and cancel the
     * pending hide.
     */
    val toastRunnable = Runnable { beautyToast.hide() }

    /**
     * joinKeyHandle answers getJoinKeyIfOverTime: a fresh key goes straight into the join, and a
     * failure cancels just as a join error does.
     */
    override fun dataObserver() {
        readyViewModel.joinKeyHandle.observe(this) {
            if (it.success) {
                joinViewModel.joinMeeting(it.joinKey)
            } else {
                cancelJoinMeeting()
            }
        }
        readyViewModel.joinErrorHandle.observe(this) {
            cancelJoinMeeting()
        }
        joinViewModel.joinMeetingResult.observe(this) {
            LogUtil.e(TAG, "join meeting - callback ${it.success}, errorCode=${it.errorCode}")
            runOnUiThread {
                if (it.success) {
                    // If the user cancelled while the join was in flight, a successful result
                    // still leads to quitting rather than entering.
                    if (isCancelMeeting) {
                        quitJoinMeeting()
                    } else {
                        goInMeeting()
                    }
                } else {
                    when(it.errorCode) {
                        // Error code 50715 shows a confirm popup that touch-outside and back
                        // cannot close. Both buttons quit, so the screen closes whichever one is
                        // tapped. Every other error code quits at once.
                        50715 -> {
                            GNetPopup.Builder(this)
                                .hasStatusBar(false)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .popupAnimation(PopupAnimation.NoAnimation)
                                .asConfirm(
                                    "",
                                    getString(R_2.string.e50715),
                                    getString(R_2.string.gnet_dialog_cancel),
                                    getString(R_2.string.gnet_alert_dialog_sure),
                                    {
                                        quitJoinMeeting()
                                    },
                                    {
                                        quitJoinMeeting()
                                    },
                                    true
                                )?.show()
                        }
                        else -> {
                            quitJoinMeeting()
                        }
                    }
                }
            }
        }

        beautyViewModel.pluginLostLiveData.observe(this) { shouldDownload ->
            if (shouldDownload) {
                beautyViewModel.showPluginDownloadDialog(this)
            }
        }

        beautyViewModel.pluginDownloadLiveData.observe(this) { state ->
            val maxWidth = DensityUtils.dp2px(this, 100F)
            when (state) {
                PluginDownloadState.START, PluginDownloadState.LOADING -> {
                    // Each state cancels the previous toast before showing its own, so only one is
                    // on screen; START and LOADING share the loading toast.
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showLoading(
                        this,
                        getString(R_2.string.gnet_plugin_downloading),
                        0,
                        maxWidth
                    )
                }

                PluginDownloadState.SUCCESS -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showSuccess(
                        this,
                        getString(R_2.string.gnet_plugin_download_success),
                        0,
                        maxWidth
                    )
                }

                PluginDownloadState.FAIL -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showError(
                        this,
                        getString(R_2.string.gnet_plugin_download_failed),
                        0,
                        maxWidth
                    )
                }

                else -> {}
            }
        }

        // observeForever is not bound to this activity's lifecycle, which is why onDestroy removes
        // the observer explicitly.
        deviceViewModel.usbCameraDisconnectLiveData.observeForever(usbCameraDisconnectObserver)
    }

    /**
     * Reacts only when the disconnected camera id equals the one in use, and a null id is ignored.
     * The preview is stopped first; cameraId goes back to 1 twenty milliseconds later, in
     * lifecycleScope, so the reset is dropped if the activity is destroyed before then.
     */
    private val usbCameraDisconnectObserver = Observer<Int?> {
        val usbCameraId = it
        if (usbCameraId != null && ConfigService.cameraId == usbCameraId) {
            // 当前使用的 USB 摄像头断开时，停止预览并恢复默认摄像头。
            LogUtil.i(TAG, "stop preview usb camera, set cameraId to default 1")
            stopPreview(3)
            lifecycleScope.launch {
                delay(20L)
                ConfigService.cameraId = 1
            }
        }
    }

    /**
     * Cases when the camera is off: if it must stay closed, a popup explains why and nothing
     * changes; if the camera is usable, permission is checked and the preview opens; otherwise
     * nothing happens. Cases when it is on: if it must stay open, a popup explains why; otherwise
     * the preview stops.
     */
    private fun performCameraCheck() {
        val mustOpenCamera = joinViewModel.mustOpenCamera()
        val mustCloseCamera = joinViewModel.mustCloseCamera()
        if (!isVideoChecked) {
            if (mustCloseCamera)
                GNetPopup.Builder(this)
                    .hasStatusBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        getString(R_2.string.gnet_conf_video_must_close_hint).replaceHostRoleNameIfNeeded(),
                        null,
                        getString(R_2.string.gnet_conf_video_confirm),
                        {},
                        {},
                        true
                    )
                    ?.show()
            else if (ConfigService.isCameraUsable) {
                checkAndOpenCamera()
            }
        } else {
            if (mustOpenCamera) {
                GNetPopup.Builder(this)
                    .hasStatusBar(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .popupAnimation(PopupAnimation.NoAnimation)
                    .asConfirm(
                        null,
                        getString(R_2.string.gnet_conf_video_must_open_hint).replaceHostRoleNameIfNeeded(),
                        null,
                        getString(R_2.string.gnet_conf_video_confirm),
                        {},
                        {},
                        true
                    )
                    ?.show()
            } else {
                stopPreview(2)
            }
        }
    }

    private fun checkAndOpenCamera() {
        // A granted permission whitens the tip, marks video checked and starts the preview; a
        // refusal runs the same teardown as switching the camera off.
        PermissionManager.checkCameraPermission(this, findViewById<ViewGroup>(R_2.id.line_title)) {
            if (it) {
                gnetOpenCameraTip.setTextColor(ContextCompat.getColor(this, R_2.color.gnet_white))
                setVideoChecked(true)
                showPreview()
            } else {
                stopPreview(1)
            }
        }
    }

    /**
     * Only records the flag and swaps the icon. Checking also hides the avatar, while showing the
     * avatar again is left to hidePreview.
     */
    private fun setVideoChecked(isChecked: Boolean) {
        isVideoChecked = isChecked
        if (isVideoChecked) {
            groupAvatar.hide()
            gnetJoinCameraCheck.setImageResource(R_2.drawable.gnet_svg_black_video)
        } else
            gnetJoinCameraCheck.setImageResource(R_2.drawable.gnet_svg_black_video_off)
    }

    /**
     * The default of true lets initView start with the microphone on; the same value is handed to
     * isMuteBySelf on every change.
     */
    private fun setVoiceChecked(isChecked: Boolean = true) {
        isVoiceChecked = isChecked
        joinViewModel.isMuteBySelf(isChecked)
        if (isVoiceChecked) {
            gnetJoinVoiceCheck.setImageResource(R_2.drawable.gnet_svg_black_mic)
        } else
            gnetJoinVoiceCheck.setImageResource(R_2.drawable.gnet_svg_black_mic_off)
    }


    /**
     * Replaces the intent, resets the key and its two-minute deadline, then rebuilds the screen
     * through initView.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.intent = intent
        joinKey = intent?.getStringExtra("joinKey").orEmpty()
        joinKeyEndTime = System.currentTimeMillis() + 120 * 1000
        initView()
    }


    /**
     * Returns GONE when VideoDeviceManager reports one device or none, and VISIBLE otherwise.
     */
    private fun isNeedSwitchCamera(): Int {
        return if (VideoDeviceManager.getInstance().Count() <= 1)
            View.GONE
        else
            View.VISIBLE
    }



    /**
     * Passed to goInMeeting and checked in onPause. showPreview sets it true; hidePreview, a
     * denied permission and the non-video mode set it false.
     */
    var isCameraOpen: Boolean = true

    /**
     * Does nothing when a cancel is already pending, the meeting was entered, or cmdlineBean is
     * null; in those cases back press leaves the screen open. When the cancel call succeeds,
     * quitting is left to the later join result, which quits whether it succeeds or fails; when
     * the call fails, the screen quits now.
     */
    private fun cancelJoinMeeting() {
        LogUtil.e(TAG, "start cancelJoinMeeting")
        val cmdlineBean = joinViewModel.cmdlineBean
        if (isCancelMeeting) return
        if (isFinishByEnterMeeting) return
        if (cmdlineBean != null) {
            isCancelMeeting = true
            val joinResult = joinViewModel.cancelMeeting(cmdlineBean.confId.toLong())
            if (joinResult) {
                LogUtil.e(TAG, "cancelMeeting Succeed")
            } else {
                LogUtil.e(TAG, "cancelMeeting fail")
                quitJoinMeeting()
            }
        }
    }

    /**
     * Releases the SDK handler, clears the conference-created flag and restores the tip before
     * finishing. Because isFinishByEnterMeeting is still false, onPause then reports a failed
     * join.
     */
    private fun quitJoinMeeting() {
        TangHandler.getInstance().release()
        TangInterface.isConferenceCreated = false
        stopJoinAnim()
        finish()
    }

    /**
     * pos only marks the caller in the log. Example: with the deadline set at time t, a join at
     * t+90000 ms uses joinKey, while one at t+130000 ms asks for a new key, and the join continues
     * in the joinKeyHandle observer.
     */
    fun joinMeeting(pos: Int) {
        LogUtil.d(TAG, "joinMeeting::pos==$pos")
        Modules.meetingInvite()?.run {
            this.cancelIncomingTips()
        }
        startJoinAnim()
        if (System.currentTimeMillis() < joinKeyEndTime) {
            LogUtil.e(TAG, "join meeting - start")
            joinViewModel.joinMeeting(joinKey)
        } else {
            LogUtil.e(TAG, "join meeting - getJoinKeyIfOverTime")
            readyViewModel.getJoinKeyIfOverTime()
        }
    }

    /**
     * The flag must be set before finish, because onPause runs while finishing and would otherwise
     * report the join as failed.
     */
    private fun goInMeeting() {
        joinViewModel.goInMeeting(this, isCameraOpen, true)
        isFinishByEnterMeeting = true
        finish()
    }

    /**
     * The buttons are made invisible rather than gone, so they keep their place in the layout
     * while the join runs.
     */
    private fun startJoinAnim() {
        beautyView.hide()
        gnetOpenCameraTip.hide()
        gnetJoinBtnGroup.invisible()
    }

    /**
     * Only re-evaluates the camera tip; the button group and beauty icon stay as startJoinAnim
     * left them.
     */
    private fun stopJoinAnim() {
        checkOpenCameraTip()
    }

    /**
     * Runs in a coroutine started with launch.
     */
    private fun checkAllPermissions(meetingReq: MeetingReq, isJump: Boolean = false) {
        LogUtil.i(TAG, "checkAllPermissions: $meetingReq；isJump=$isJump")
        launch {
            // 1.检查是否要开视频
            val setVideoOn: Boolean
            if (!meetingReq.isShowVideo) {
                // When no video is wanted, nothing stands in the way of an automatic join, so
                // setVideoOn is true. It is false only when video is wanted but camera permission
                // is missing, and then jump-join waits for the user.
                setVideoOn = true
                stopPreview(6)
            } else {
                setVideoOn = if (PermissionManager.checkCameraPermission(this@JoinMeetingActivity)) {
                    gnetOpenCameraTip.setTextColor(
                        ContextCompat.getColor(
                            this@JoinMeetingActivity,
                            R_2.color.gnet_white
                        )
                    )
                    setVideoChecked(true)
                    isCameraOpen = true
                    showPreview()
                    LogUtil.i(TAG, "has video permission")
                    true
                } else {
                    isCameraOpen = false
                    stopPreview(5)
                    LogUtil.i(TAG, "has no video permission")
                    false
                }
            }
            // 2.自动入会
            if (isJump && setVideoOn)
                joinMeeting(2)
        }
    }

    /**
     * Clears the entering flag set in initView and detaches the forever observer registered in
     * dataObserver.
     */
    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        TangInterface.isEntering = false
        deviceViewModel.usbCameraDisconnectLiveData.removeObserver(usbCameraDisconnectObserver)
    }

    /**
     * Each call adds a new TangGLSurfaceView filling the container; hidePreview's removeAllViews
     * is what drops it. The beauty icon appears only when virtual background or beauty is enabled.
     * On a successful start the avatar is hidden, and a front camera is mirrored.
     */
    fun showPreview() {
        videoViewContainer.show()
        beautyView.visibility =
            if (beautyViewModel.checkVirtualBgEnable() || beautyViewModel.checkBeautyEnable())
                View.VISIBLE else View.GONE
        LogUtil.i(TAG, "showPreview -> enableVirtualBackground: ${beautyView.visibility == View.VISIBLE}")
        isCameraOpen = true

        glSurfaceView = TangGLSurfaceView(this)
        videoViewContainer.addView(glSurfaceView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // The preview always starts on camera id 1, whatever id was set before.
        ConfigService.cameraId = 1
        deviceViewModel.startPreView(glSurfaceView!!) { ret ->
            if (ret) {
                groupAvatar.hide()
                if (ConfigService.isFrontCamera(ConfigService.cameraId)) {
                    deviceViewModel.checkToMirrorCamera()
                }
            } else {
                TangLogUtil.e("打开预览失败!")
            }
        }
    }

    /**
     * The tip shows only when every check passes: the conference is not the user's own, video is
     * enabled in the settings, the meeting is in video mode, and videoConferenceMode equals 1. The
     * first check that fails hides it.
     */
    private fun checkOpenCameraTip() {
        val cmdline = ConfigService.cmdline
        if (cmdline != null && cmdline.isMyConf) {
            gnetOpenCameraTip.hide()
            return
        }

        if (!ConfigService.audioVideoSetting.enableVideo()) {
            gnetOpenCameraTip.hide()
            return
        }

        if (!ConfigService.isVideoMeetingMode) {
            gnetOpenCameraTip.hide()
            return
        }

        if (ConfigService.videoConferenceMode != 1) {
            gnetOpenCameraTip.hide()
            return
        }

        gnetOpenCameraTip.show()
    }

    /**
     * pos only marks the caller in the log. Stopping darkens the tip text, unchecks video and
     * tears down the preview.
     */
    fun stopPreview(pos: Int) {
        LogUtil.d(TAG, "stopPreview::pos==$pos")
        gnetOpenCameraTip.setTextColor(
            ResUtils.getColor(
                this@JoinMeetingActivity,
                R_2.color.gnet_skin_blackColor
            )
        )
        setVideoChecked(false)
        hidePreview()
    }

    private fun hidePreview() {
        beautyView.post { beautyView.hide() }
        isCameraOpen = false
        // Removing the views drops the GL surface added by showPreview, so the next showPreview
        // starts from an empty container.
        videoViewContainer.removeAllViews()
        videoViewContainer.hide()
        groupAvatar.show()
        deviceViewModel.stopPreView(200)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancelJoinMeeting()
    }


    /**
     * Acts only while finishing. Every finish except goInMeeting reports a failed join with code
     * 15007, and a preview still open is stopped.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) {
            if (!isFinishByEnterMeeting)
                joinViewModel.onJoinMeetingCallBack(false, 15007, "")
            if (isCameraOpen)
                deviceViewModel.stopPreView(200)
        }
    }

    val gson = Gson()


    /**
     * Shows the lazily built loading dialog inside a popup without a shadow background.
     */
    override fun showLoading() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    /**
     * Dismisses only when the dialog is showing, so an extra call does nothing.
     */
    override fun hideLoading() {
        if (loadingDialog.isShow)
            loadingDialog.dismiss()
    }
}
