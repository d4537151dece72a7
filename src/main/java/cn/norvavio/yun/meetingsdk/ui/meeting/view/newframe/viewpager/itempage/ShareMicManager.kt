/*
 * Drives one microphone menu button during sharing: it styles the button, forwards clicks to the
 * engine, and keeps the button's icon, status dot and opacity in step with the meeting's audio
 * state. onViewCreated registers observers for audio status, mic status, audio user and local
 * apply-speak status, then applies the current view-model values once. Every path ends in
 * updateMicroStatus, which picks resources and hands them to setBtnStatus, and setBtnStatus posts
 * them onto the button. Network changes and volume levels update the same button, and a mute tip
 * popup may open and close itself after five seconds. onDestroy must be called to drop pending
 * handler work and close the popup.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.MultiFuncMenuViewDelegate
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MicrophoneMuteTipPopupWindow
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

/**
 * The caller owns the button; this class replaces its background, click listener, style, alpha and
 * visibility.
 */
class ShareMicManager(
    private var activity: Activity,
    engine: IMeetingEngine,
    micBt: MenuItemView
) {
    private var mEngine: IMeetingEngine = engine
    private var miMicroPhoneView: MenuItemView
    private var microMuteTipPopWindow: MicrophoneMuteTipPopupWindow? = null

    companion object {
        const val TAG = "ShareMicManager"
        /**
         * A Message with this what value is treated by mHandler as carrying a Runnable in obj.
         */
        const val TIME_CLOCK = 10011
    }

    /**
     * Initializers run in declaration order, so this block runs before mHandler exists; nothing in
     * it touches the handler.
     */
    init {
        miMicroPhoneView = micBt
        miMicroPhoneView.background = null
        miMicroPhoneView.setOnClickListener {
            LogUtil.d(TAG, "click mic")
            mEngine.onClickMicPhoneBtn()
        }
        miMicroPhoneView.bind(MultiFuncMenuViewDelegate.getShareMenuStyle(203, activity))
    }

    // 主线程 Handler，收到 TIME_CLOCK 消息时执行携带的 Runnable
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == TIME_CLOCK) {
                val obj = msg.obj
                if (obj is Runnable) {
                    obj.run()
                }
            }
        }
    }

    fun onViewCreated(owner: LifecycleOwner) {
        LogUtil.d(TAG, "onViewCreated")

        val viewModelVM = mEngine.meetingVM

        // The audio-status payload is only null-checked and logged; the button is rebuilt from
        // meetingVM.microStatus instead.
        DataEngine.dataHelper.observeAudioStatus(owner) {
            if (it == null) {
                LogUtil.d("TopBarMultiFuncView", "audio status refresh status is null")
                return@observeAudioStatus
            }

            LogUtil.d(TAG, "audio status refresh status is${it.status}")
            updateMicroStatus(mEngine.meetingVM.microStatus)
        }

        DataEngine.dataHelper.observeMicroStatus(owner) {
            if (it == null) {
                LogUtil.d(TAG, "mic status refresh status is null")
                return@observeMicroStatus
            }

            LogUtil.d(TAG, "mic status refresh status is${it.status}")

            updateMicroStatus(it.status)
        }

        // A new audio user re-renders the button from that user's micState.
        DataEngine.dataHelper.observeAudioUser(owner) {
            if (it == null) {
                LogUtil.d("TopBarMultiFuncView", "AudioUser refresh is null")
                return@observeAudioUser
            }

            LogUtil.d("TopBarMultiFuncView", "AudioUser refresh is${it.userId}")
            onAudioDeviceChanged(it)
        }

        DataEngine.dataHelper.observerLocalApplySpeakStatus(owner, Observer<ApplySpeakStatusBus> { it: ApplySpeakStatusBus? ->
            // viewModelVM is read once at registration; while it is null, apply-speak changes are
            // ignored. Leaving the meeting clears the status to null.
            if (it?.data != null && viewModelVM != null) {
                updateMicroStatus(viewModelVM.microStatus)
            }
        })


        // Applies the current values once, so the button is correct before any observer fires;
        // microStatus runs last and wins if both exist.
        viewModelVM?.audioUser?.let {
            onAudioDeviceChanged(it)
        }

        viewModelVM?.microStatus?.let {
            updateMicroStatus(it)
        }
    }

    private val isNetConnect: Boolean
        get() = mEngine?.isNetConnected ?: false

    /**
     * Reads as false while meetingVM is null, which sends updateMicroStatus down the disabled
     * branch.
     */
    private val isAudioOn: Boolean
        get() = if (mEngine?.meetingVM != null) mEngine?.meetingVM?.isAudioOpen() ?: false else false

    /**
     * Checks run in a fixed order: with no audio user it falls back to setRtcDeviceUserStatus(7),
     * with audio off it shows the disable icon and disconnect dot, and otherwise it picks by
     * status. Example: online, audio on, status 3 gives the disable icon and disable dot at alpha
     * 1.0; the same state offline gives alpha 0.5. Status values other than 1, 2, 3 and 4 leave
     * the button unchanged.
     */
    private fun updateMicroStatus(status: Int) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$status]")
        if (mEngine.meetingVM.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }
        val alpha = if (isNetConnect) 1.0f else 0.5f

        if (!isAudioOn) {
            setMicroBtn(
                MeetingSdkResources.string.meetingsdk_index_micro,
                MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect,
                alpha
            )
            return
        }

        when (status) {
            1 -> {
                // MeetingSpeakApplyTool chooses the text, icon and alpha through the callback; its
                // Boolean result decides whether the mute tip popup opens.
                val showPopWindow = MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(3, alpha) { text: Int, res: Int, float: Float ->
                    setMicroBtn(
                        text,
                        res,
                        float
                    )
                }
                if (showPopWindow) {
                    showMicrophoneMuteTipPopWindow()
                }
            }

            3, 4 -> {
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,alpha
                )
            }

            // Uses the two-argument overload, so dotRes is -1.
            2 -> {
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    alpha
                )
            }
        }
    }

    /**
     * Within this class it is only called with 7; cases 1, 3 and 9 render the same.
     * onAudioDeviceChanged(null) returns at once, so only setMicroBtn has an effect.
     */
    private fun setRtcDeviceUserStatus(status: Int) {
        val alpha = if (isNetConnect) 1.0f else 0.5f
        when (status) {
            1,
            7 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
            }

            3 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
            }

            9 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
            }
        }
    }

    /**
     * Null users are ignored; otherwise the user's micState takes the same path as a mic-status
     * update.
     */
    private fun onAudioDeviceChanged(audioUser: MeetingUserBean?) {
        if (audioUser == null) {
            return
        }

        updateMicroStatus(audioUser.micState)
    }

    private fun setMicroBtn(@StringRes textRes: Int, @DrawableRes iconRes: Int, alpha: Float) {
        setBtnStatus(203, textRes, iconRes, -1, alpha)
    }

    private fun setMicroBtn(
        @StringRes textRes: Int,
        @DrawableRes iconRes: Int,
        @DrawableRes dotRes: Int,
        alpha: Float
    ) {
        setBtnStatus(203, textRes, iconRes, dotRes, alpha)
    }

    /**
     * Posting to the button's queue runs the change on the UI thread, so observers and volume
     * callbacks from other threads can call this; changes apply in posting order.
     */
    private fun setBtnStatus(
        menuId: Int,
        @StringRes textRes: Int,
        @DrawableRes iconRes: Int,
        @DrawableRes dotRes: Int,
        alpha: Float
    ) {
        miMicroPhoneView.post {
            miMicroPhoneView.alpha = alpha
            miMicroPhoneView.setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
            miMicroPhoneView.setMenuIcon(iconRes)
            miMicroPhoneView.setStatusIcon(dotRes)
        }

        if (menuId == 203) {
            miMicroPhoneView.post {
                miMicroPhoneView.alpha = alpha
                miMicroPhoneView.setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
                miMicroPhoneView.setMenuIcon(iconRes)
                miMicroPhoneView.setStatusIcon(dotRes)
            }
        }
    }

    /**
     * removeCallbacksAndMessages(null) also drops the pending five-second dismiss, so the popup is
     * closed directly here instead.
     */
    fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        dismissMicrophoneMuteTipPopWindow()
    }

    fun show() {
        LogUtil.d(TAG, "show")
        miMicroPhoneView.visibility = View.VISIBLE
    }

    fun hide() {
        LogUtil.d(TAG, "hide")
        // INVISIBLE keeps the button's layout space, so neighbouring views do not shift.
        miMicroPhoneView.visibility = View.INVISIBLE
    }

    /**
     * isShown is read on the calling thread before switching to the UI thread. Nothing changes
     * while offline or with the mic closed, so level-based icons only appear while connected with
     * the mic open, and the alpha there is always 1.0.
     */
    fun notifyLocalAudioVolumeChanged(audioLevel: Int) {
        if (!miMicroPhoneView.isShown) {
            return
        }
        ThreadManager.getInstance().runOnUi {
            if (!isNetConnect) {
                return@runOnUi
            }

            if (mEngine?.meetingVM != null && mEngine.meetingVM.isMicOpen()) {
                val alpha = if (isNetConnect) 1.0f else 0.5f
                setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingBusinessUtil.getLocalAudioVolumeResIdForDark(audioLevel),
                    alpha
                )
            }
        }
    }

    /**
     * On reconnect the whole state is re-rendered from microStatus; those posted updates later set
     * alpha from the engine's isNetConnected. On disconnect only the alpha drops, to 0.5, at once,
     * and the icon stays as it was.
     */
    fun updateNetworkConnected(connected: Boolean) {
        val alpha = if (connected) 1.0f else 0.5f
        if (connected) {
            updateMicroStatus(mEngine.meetingVM.microStatus)
        }
        miMicroPhoneView.alpha = alpha
    }

    private fun showMicrophoneMuteTipPopWindow() {
        // The elvis binds to null, so the method returns whenever the button is not shown.
        val anchorView =
            if (miMicroPhoneView.isShown) miMicroPhoneView else null ?: return

        val pop =
            MicrophoneMuteTipPopupWindow.checkAndShowPopWindow(activity, anchorView, false)
        // A popup is only tracked when checkAndShowPopWindow returns one; the dismiss runs 5000 ms
        // later on the main looper.
        if (pop != null) {
            microMuteTipPopWindow = pop
            mHandler?.postDelayed({
                dismissMicrophoneMuteTipPopWindow()
            }, 5000L)
        }
    }

    private fun dismissMicrophoneMuteTipPopWindow() {
        // Dismisses the last popup stored; the reference is kept afterwards.
        microMuteTipPopWindow?.dismiss()
    }
}
