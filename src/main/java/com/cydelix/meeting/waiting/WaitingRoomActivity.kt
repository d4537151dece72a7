/*
 * Shows the screen a participant sees while waiting to be admitted to a meeting, and routes them
 * either into the meeting or out of it. The activity observes WaitingRoomViewModel LiveData. When
 * the waiting status or the in-waiting-room flag turns false after the conference exists,
 * closePage builds an intent from the camera and voice state held by the WaitingRoomService in
 * ServiceManager.serviceMap, hands it to the jump handler and finishes. Leaving goes through the
 * exit dialog to viewModel.quit, and the page finishes when meetingQuitChange fires. Margins and
 * paddings are re-applied for the current orientation at start and on every configuration change.
 */
package com.cydelix.meeting.waiting

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.WaitingRoom
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.common.LoadingDialog
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.impl.InputConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.setNoDoubleClickListener
import com.sellelor.common.widget.view.CircleImageView
import com.sellelor.common.widget.view.StatusBarView
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.chat.ui.WaitingRoomChatActivity
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.UserNameFilter
import com.cydelix.media.fs.StringFormatter
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import com.cydelix.meeting.waiting.vm.WaitingRoomViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.bean.MeetingStatus

@WaitingRoom
class WaitingRoomActivity : BaseSkinCompactActivity() {

    companion object {
        /**
         * Log tag used by every LogUtil call in this activity.
         */
        val TAG = "WaitingRoomActivity"

        /**
         * The two ways the page can close; closePage switches on this value.
         */
        enum class CLOSE {
            joinMeeting, leaveMeeting
        }

        /**
         * Only the isPutBack extra is set here, so the isVoiceOpen and cameraOpen extras read in
         * initData fall back to false unless another caller adds them.
         */
        fun launch(activity: Activity, isPutBack: Boolean = false) {
            val intent = Intent(activity, WaitingRoomActivity::class.java)
            intent.putExtra("isPutBack", isPutBack)
            activity.startActivity(intent)
        }
    }

    /**
     * One dialog instance shared by showLoading and hideLoading; it is created on first access, so
     * hideLoading alone still builds it just to check isShow.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Kept so that both the secret-confirm callback and the hostInMeetingLiveData observer can
     * dismiss the same dialog; null until the dialog is first shown.
     */
    private var becomeHostDialog: InputConfirmPopupView? = null

    /**
     * These defaults are overwritten in initData from the intent extras, which default to false.
     */
    private var isCameraOpen = true
    private var isVoiceOpen = true//开启麦克风状态
    private var isPutBack = false

    /**
     * Each view below is looked up once, on first access, so none may be touched before the
     * content view that holds these ids is in place.
     */
    private val avatarLayout: FrameLayout by lazy {
        findViewById(AppResources.id.avatarLayout)
    }

    private val becomeHostBtn: LinearLayout by lazy {
        findViewById(AppResources.id.becomeHostBtn)
    }

    private val chatBtn: LinearLayout by lazy {
        findViewById(AppResources.id.chatBtn)
    }

    private val content: LinearLayout by lazy {
        findViewById(AppResources.id.content)
    }

    private val contentView: CoordinatorLayout by lazy {
        findViewById(AppResources.id.contentView)
    }

    private val desc: TextView by lazy {
        findViewById(AppResources.id.desc)
    }

    private val gnetBlurBg: AppCompatImageView by lazy {
        findViewById(AppResources.id.gnetBlurBg)
    }

    private val gnetStatusBar: StatusBarView by lazy {
        findViewById(AppResources.id.gnetStatusBar)
    }

    private val leaveBtn: TextView by lazy {
        findViewById(AppResources.id.leaveBtn)
    }

    private val sv: ScrollView by lazy {
        findViewById(AppResources.id.sv)
    }

    private val tipWarning: TextView by lazy {
        findViewById(AppResources.id.tipWarning)
    }

    private val clTipWarning: ConstraintLayout by lazy {
        findViewById(AppResources.id.clTipWarning)
    }

    private val tvTitle: TextView by lazy {
        findViewById(AppResources.id.tvTitle)
    }

    private val info: TextView by lazy {
        findViewById(AppResources.id.info)
    }

    private val logo: CircleImageView by lazy {
        findViewById(AppResources.id.logo)
    }

    private val msgCount: TextView by lazy {
        findViewById(AppResources.id.msgCount)
    }

    /**
     * Filled in through the BindViewModel annotation; as a lateinit property, reading it before
     * then throws UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var viewModel: WaitingRoomViewModel

    /**
     * Back goes through the leave button, so it shows the exit dialog instead of finishing the
     * page directly.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        this.leaveBtn.performClick()
    }

    /**
     * Rotation changes only the margins and status bar here, so the layout is re-applied for the
     * new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        hideStatusWhenLandscape2()
    }

    /**
     * The joinMeeting path hands the media state to the next screen and finishes. The leaveMeeting
     * path only asks the view model to quit; the page itself finishes when meetingQuitChange is
     * observed.
     */
    private fun closePage(close: CLOSE) {
        LogUtil.i(TAG, "close: $close")
        when (close) {
            CLOSE.joinMeeting -> {
                val intent = Intent()
                val manager = ServiceManager
                // The chain below compares this class with the user and stream service classes to
                // pick a factory; for WaitingRoomService the ServiceFactory branch registers the
                // entry.
                val serviceClz: Class<*> = WaitingRoomService::class.java
                // Create and register the waiting room service on first use
                if (manager.serviceMap[WaitingRoomService::class.java] == null) {
                    if (serviceClz != UserService::class.java && serviceClz != RoomUserService::class.java) {
                        if (serviceClz != StreamService::class.java && serviceClz != RoomStreamService::class.java) {
                            ServiceFactory.putNewInstance(WaitingRoomService::class.java, "newInstance(...)", manager.serviceMap, WaitingRoomService::class.java)
                        } else {
                            val streamService = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                            StreamServiceRegistry.register(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                        }
                    } else {
                        val userService = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                        UserServiceRegistry.register(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
                    }
                }
                // This cast throws if the map still has no WaitingRoomService entry or holds
                // another type under this key.
                val paramsStates = manager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
                intent.putExtra("isVoiceOpen", paramsStates.isVoiceOpen)
                // Same get-or-create guard as above, repeated before reading the camera state; it
                // is skipped whenever the first guard left an entry in the map.
                if (manager.serviceMap[WaitingRoomService::class.java] == null) {
                    if (serviceClz != UserService::class.java && serviceClz != RoomUserService::class.java) {
                        if (serviceClz != StreamService::class.java && serviceClz != RoomStreamService::class.java) {
                            ServiceFactory.putNewInstance(WaitingRoomService::class.java, "newInstance(...)", manager.serviceMap, WaitingRoomService::class.java)
                        } else {
                            val streamService = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                            StreamServiceRegistry.register(manager, streamService, StreamService::class.java, streamService).put(RoomStreamService::class.java, streamService)
                        }
                    } else {
                        val userService = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                        UserServiceRegistry.register(manager, userService, UserService::class.java, userService).put(RoomUserService::class.java, userService)
                    }
                }
                val waitingRoomService = manager.serviceMap[WaitingRoomService::class.java] as WaitingRoomService
                intent.putExtra("cameraOpen", waitingRoomService.isCameraOpen)

                // If no jump handler is set, nothing is launched, but the page still finishes
                // below.
                WaitingRoomService.jumpActivityHandler?.apply {
                    LogUtil.w(TAG, "-----> $this")
                    onJumpActivity(this@WaitingRoomActivity, intent)
                }
                finish()
            }
            CLOSE.leaveMeeting -> {
                viewModel.quit()
            }
        }
    }

    override fun dataObserver() {
        // Both conditions are needed: a false status before the conference has been created does
        // not close the page.
        viewModel.waittingRoomStatus.observe(this, Observer {
            LogUtil.i(TAG, "waittingRoomStatus: $it, isConferenceCreated: ${TangInterface.isConferenceCreated}")
            if (!it && TangInterface.isConferenceCreated) {
                closePage(CLOSE.joinMeeting)
            }
        })
        // Badge text is capped, e.g. 150 shows "99+", 5 shows "5"; zero or less hides the badge.
        viewModel.totalUnReadCount.observe(this, Observer {
            if (it > 0) {
                msgCount.visibility = View.VISIBLE
                msgCount.text = if (it > 99) "99+" else it.toString()
            } else {
                msgCount.visibility = View.GONE
                msgCount.text = it.toString()
            }
        })
        // Same join rule as the waiting status observer, posted to the UI thread before closePage
        // touches the activity.
        viewModel.inWaitingRoom.observe(this, Observer {
            runOnUiThread {
                LogUtil.i(TAG, "inWaitingRoom: $it, isConferenceCreated: ${TangInterface.isConferenceCreated}")
                if (!it && TangInterface.isConferenceCreated) {
                    closePage(CLOSE.joinMeeting)
                }
            }
        })
        // Any emitted value ends the page, including after quit from the exit or error dialogs.
        viewModel.meetingQuitChange.observe(this, Observer {
            //会议退出回调
            LogUtil.i(TAG, "onMeetingQuit()")
            finish()
        })
        // While disconnected, the warning banner stays visible with the reconnecting text until a
        // true value hides it.
        viewModel.connectedChange.observe(this, Observer {
            if (it) {
                clTipWarning.visibility = View.GONE
            } else {
                clTipWarning.visibility = View.VISIBLE
                tipWarning.text = getString(AppResources.string.gnet_meeting_network_connecting)
            }
        })
        // Only the two error statuses change the UI, each passing its own code into the error
        // dialog text; all other statuses are just logged.
        viewModel.meetingStatusChange.observe(this, Observer {
            when (it) {
                MeetingStatus.STATUS_CONNECTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Connected")
                }
                MeetingStatus.STATUS_CONNECTING -> {
                    LogUtil.w(TAG, "meetting statusChanged:Connecting")
                }
                MeetingStatus.STATUS_STARTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Started")
                }
                MeetingStatus.STATUS_STOPED -> {
                    LogUtil.w(TAG, "meetting statusChanged:Stoped")
                }
                MeetingStatus.STATUS_USER_ERROR -> {
                    LogUtil.w(TAG, "meetting statusChanged:UserError")
                    showMeetingErrorTip("100")
                }
                MeetingStatus.STATUS_MEETING_ERROR -> {
                    LogUtil.w(TAG, "meetting statusChanged:MeetingError")
                    showMeetingErrorTip("200")
                }
                MeetingStatus.STATUS_DISCONNECTED -> {
                    LogUtil.w(TAG, "meetting statusChanged:DisConnect")

                }
                else -> {}
            }
        })
        // Once a host is present, the become-host entry is hidden and an open secret dialog is
        // closed, since there is nothing left to claim.
        viewModel.hostInMeetingLiveData.observe(this, Observer {
            becomeHostBtn.visibility = if (it) View.GONE else View.VISIBLE
            if (it) {
                becomeHostDialog?.dismiss()
            }
        })

        // Only the error code 799 gives feedback; null data and every other code are ignored.
        viewModel.roleChangeFailedEvent.observe(this, Observer {
            it.data?.let {
                when (it) {
                    799L -> {
                        showToast(AppResources.string.gnet_user_become_host_failed)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.gnet_activity_waiting_room
    }

    /**
     * Posted to the UI thread so it can be called from any thread; it dismisses only when the
     * dialog is showing.
     */
    override fun hideLoading() {
        runOnUiThread {
            if (loadingDialog.isShow) {
                loadingDialog.dismiss()
            }
        }
    }

    /**
     * Missing extras read as false. The keepLive call receives whether audio permission is already
     * granted.
     */
    override fun initData() {
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra("cameraOpen", false)
        isPutBack = intent.getBooleanExtra("isPutBack", false)
        // Audio permission is checked at this moment only; granting it later does not call
        // keepLive again in this code.
        viewModel.keepLive(PermissionManager.hasAudioPermission(this))

        // A page reopened with isPutBack shows an informational tip once, at setup.
        if (isPutBack) {
            showTipDialog(AppResources.string.gnet_dialog_tip_1)
        }
    }

    override fun initListener() {
        // Chat opens a separate activity; the unread badge is updated through totalUnReadCount.
        chatBtn.setNoDoubleClickListener {
            //显示聊天入口
            WaitingRoomChatActivity.openChat(this, 0L, true)
        }
        leaveBtn.setNoDoubleClickListener {
            showExitDialog()
        }
        becomeHostBtn.setNoDoubleClickListener {
            showBecomeHostDialog()
        }
    }

    /**
     * The orientation layout runs before the logo loads, so the content padding uses avatarLayout
     * visibility as it is at this point until the next configuration change.
     */
    override fun initView() {
        hideStatusWhenLandscape2()
        viewModel.blurBackground(this.gnetBlurBg)
        viewModel.waitingRoomCustom.apply {
            // An empty custom title falls back to the conference title, which itself may be null.
            tvTitle.text = if (title.isNullOrEmpty()) {
                ConfigService.getMeetingInfo()?.conferenceTitle
            } else {
                title
            }

            // Empty info, or info equal to the untranslated default string, is replaced by the
            // localized default, so the untranslated text never shows as is.
            this@WaitingRoomActivity.info.text = if (info.isNullOrEmpty() || info.equals(this@WaitingRoomActivity.getString(AppResources.string.gnet_waiting_room_default_info_no_translate))) {
                this@WaitingRoomActivity.getString(AppResources.string.gnet_waiting_room_default_info)
            } else {
                info
            }
            this@WaitingRoomActivity.desc.text = this.desc
            viewModel.loadLogo(this@WaitingRoomActivity, this@WaitingRoomActivity.avatarLayout, this@WaitingRoomActivity.logo, logo)
        }
    }

    /**
     * Uses the shared builder but turns off the shadow and both dismiss gestures, so only
     * hideLoading closes it.
     */
    override fun showLoading() {
        runOnUiThread {
            popBuilder()
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .hasShadowBg(false)
                    .asCustom(loadingDialog)
                    .show()
        }
    }

    private fun dp2px(dp: Int) = DisplayHelper.dp2px(this, dp)

    /**
     * Either button calls quit whatever isFinishMeeting says; a plain dismiss does nothing.
     */
    private fun exitDialog(): CustomExitMeetingDialog {
        return CustomExitMeetingDialog(this, CustomExitMeetingDialog.Config(), object : CustomExitMeetingDialog.ClickListener {
            override fun onDismiss() {
            }

            override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
                viewModel.quit()
            }
        })
    }

    /**
     * Applies orientation-specific spacing in dp. Portrait: leave button end margin 12, chat
     * bottom 70, scroll view 20 bottom and 52 on each side, info top 30. Landscape: 40, 30, 15 and
     * 110, and 15. Content top padding is 70 in portrait or 30 in landscape when the avatar is
     * visible, and 15 more (85 or 45) when it is not.
     */
    private fun hideStatusWhenLandscape2() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            this.showStatusBar()
            this.gnetStatusBar.visibility = View.VISIBLE
            (leaveBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dp2px(12)
                // Assigning the params back is what makes the view request a new layout with the
                // changed margins.
                leaveBtn.layoutParams = this
            }
            (chatBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dp2px(70)
                chatBtn.layoutParams = this
            }
            (sv.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dp2px(20)
                marginStart = dp2px(52)
                marginEnd = dp2px(52)
                sv.layoutParams = this
            }
            content.setPadding(content.paddingLeft, dp2px(if (avatarLayout.visibility == View.VISIBLE) 70 else 85), content.paddingRight, content.paddingBottom)

            (info.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = dp2px(30)
                info.layoutParams = this
            }

        } else {
            this.gnetStatusBar.visibility = View.GONE
            (leaveBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = dp2px(40)
                leaveBtn.layoutParams = this
            }
            (chatBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dp2px(30)
                chatBtn.layoutParams = this
            }
            (sv.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomMargin = dp2px(15)
                marginStart = dp2px(110)
                marginEnd = dp2px(110)
                sv.layoutParams = this
            }
            content.setPadding(content.paddingLeft, dp2px(if (avatarLayout.visibility == View.VISIBLE) 30 else 45), content.paddingRight, content.paddingBottom)

            (info.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = dp2px(15)
                info.layoutParams = this
            }
        }
        // After 50 ms the status bar is shown or hidden again, reading the orientation at run
        // time, so a later rotation wins over this call.
        contentView.postDelayed({
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                this.showStatusBar()
            } else {
                this.hideStatusBar()
            }
        }, 50)
    }

    /**
     * Shared popup defaults: destroyed on dismiss, status bar space only in portrait, shadowed
     * background, and touches blocked from reaching the page.
     */
    private fun popBuilder() = GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .isClickThrough(false)

    /**
     * The dialog does not close by itself; a wrong secret shows a toast and keeps it open, and
     * only a match calls becomeHost and dismisses it.
     */
    private fun showBecomeHostDialog() {
        becomeHostDialog = GNetPopup.Builder(this).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(false)
                .asInputConfirm(
                        this.getString(AppResources.string.gnet_meeting_input_secret_to_become_host),
                        "",
                        "",
                        this.getString(AppResources.string.gnet_meeting_input_secret_to_become_host_hint)
                ) {
                    // If getExtraInfo returns null, the left side is null, so a non-null input
                    // never matches.
                    if (ConfigService.getExtraInfo()?.eventHostSecret == it) {
                        viewModel.becomeHost()
                        becomeHostDialog?.dismiss()
                    } else {
                        val toastText = this.getString(AppResources.string.gnet_meeting_input_secret_error)
                        showToast(toastText)
                    }
                }
        // The filter is added after asInputConfirm builds the view and before it is shown.
        becomeHostDialog?.addInputFilter(UserNameFilter(6))
        becomeHostDialog?.show()
    }

    /**
     * Unlike the other dialogs, this one can be dismissed by tapping outside or pressing back,
     * which leaves the user in the waiting room.
     */
    private fun showExitDialog(): BasePopupView {
        return popBuilder().dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .asCustom(exitDialog())
                .show()
    }

    /**
     * The code string is inserted as the single format argument of the shared server error text.
     * Back and outside taps are disabled, so confirming, which calls quit, is the only way out.
     */
    private fun showMeetingErrorTip(tipString: String) {
        val errorTip = getString(AppResources.string.gnet_error_tip_server_common_error)
        GNetPopup.Builder(this)
                .hasStatusBar(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asConfirm(getString(AppResources.string.gnet_prompt), StringFormatter.format(arrayOf<Any?>(tipString), 1, errorTip, "format(...)"),
                        "", getString(AppResources.string.gnet_dialog_sure), {
                    viewModel.quit()
                }, null, true)
                ?.show()
    }

    /**
     * Purely informational: the text passes through replaceHostRoleNameIfNeeded, and both
     * callbacks are empty.
     */
    private fun showTipDialog(@StringRes contentResId: Int): BasePopupView {
        return popBuilder()
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(
                        getString(AppResources.string.gnet_prompt),
                        getString(contentResId).replaceHostRoleNameIfNeeded(),
                        "",
                        getString(AppResources.string.gnet_enter_got_it),
                        {},
                        {},
                        true)
                .show()
    }

}
