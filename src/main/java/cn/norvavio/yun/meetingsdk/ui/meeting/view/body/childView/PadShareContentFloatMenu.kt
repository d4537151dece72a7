/*
 * Shows a draggable floating menu with a rotate button and a microphone button, and keeps the
 * microphone icon, status badge and transparency in step with meeting state. The host calls
 * setCallback and setEngine; initViews then finds the views and, once a context exists, registers
 * observers that feed the button. Every change (mic status, audio user, local speak-apply status
 * and an integer from the data repository) goes through updateMicroStatus or
 * setRtcDeviceUserStatus, which pick drawables and call setBtnStatus. The microphone button is
 * visible only while the engine reports full screen; refreshUI re-applies this.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView

import android.content.Context
import android.view.View

import androidx.annotation.DrawableRes
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.gesture.DragVerticalFrameLayout
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ICustomView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.MultiFuncMenuViewDelegate
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

/**
 * Rotate clicks go to the Callback; microphone clicks go straight to the engine.
 */
class PadShareContentFloatMenu(context: Context) : ICustomView(context),
    View.OnClickListener {
    private val TAG = javaClass.simpleName

    private var dragVerticalFrameLayout: DragVerticalFrameLayout? = null
    private var mRotateView: View? = null
    private var miMicroPhoneView: MenuItemView? = null
    /**
     * Receives rotate clicks; may be null, in which case rotate taps do nothing.
     */
    private var mCallback: PadShareContentFloatMenu.Callback? = null
    /**
     * Source of full-screen, network and audio state plus the lifecycle owner for observers; most
     * reads tolerate it being null.
     */
    private var mEngine: IMeetingEngine? = null

    override fun getLayoutId(): Int {
        return MeetingSdkResources.layout.meetingsdk_pad_share_content_float_menu
    }

    fun setCallback(callback: PadShareContentFloatMenu.Callback?) {
        mCallback = callback
    }

    fun setEngine(engine: IMeetingEngine?) {
        mEngine = engine
        // Only visibility is updated here; if initViews ran before this call, its observers were
        // registered while mEngine was still null and are not re-registered.
        if ((mEngine?.isFullScreen == true)) {
            miMicroPhoneView?.visibility = View.VISIBLE
        } else {
            miMicroPhoneView?.visibility = View.GONE
        }
    }

    override fun initViews(rootView: View?) {
        LogUtil.d(TAG, " initViews() called")
        dragVerticalFrameLayout = rootView?.findViewById(MeetingSdkResources.id.meetingsdk_pad_share_content_float_dfl_container)
        dragVerticalFrameLayout?.addCaptureViewId(MeetingSdkResources.id.ll_center_menu)
        mRotateView = rootView?.findViewById(MeetingSdkResources.id.meetingsdk_pad_share_content_float_menu_rotote)
        mRotateView?.setOnClickListener(this)
        miMicroPhoneView = rootView?.findViewById(MeetingSdkResources.id.meetingsdk_pad_share_content_float_menu_mic)
        miMicroPhoneView?.background = null
        miMicroPhoneView?.setOnClickListener(this)
        context?.let {
            // The style passed to bind comes from the shared menu delegate for the id 203.
            val defaultMenuStyle = MultiFuncMenuViewDelegate.getDefaultMenuStyle(203, it)
            miMicroPhoneView?.bind(defaultMenuStyle)
            // With no engine yet, isFullScreen == true is false, so the button starts hidden.
            if (mEngine?.isFullScreen == true) {
                miMicroPhoneView?.visibility = View.VISIBLE
            } else {
                miMicroPhoneView?.visibility = View.GONE
            }
            // Observers are registered only when a context is available.
            initMicStateObserver()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            MeetingSdkResources.id.meetingsdk_pad_share_content_float_menu_rotote -> {
                mCallback?.onClickRotateScreen()
            }
            MeetingSdkResources.id.meetingsdk_pad_share_content_float_menu_mic->{
                mEngine?.onClickMicPhoneBtn()
            }
        }
    }

    fun refreshUI(isFullScreen: Boolean) {
        LogUtil.d(TAG, " refreshUI() called | isFullScreen=$isFullScreen")
        // Posting lets the change run on the view's message queue; the current mic status is
        // re-applied so the icon matches after the visibility switch.
        miMicroPhoneView?.post {
            miMicroPhoneView?.visibility = if(isFullScreen) View.VISIBLE else View.GONE
            mEngine?.meetingVM?.microStatus?.let {
                updateMicroStatus(it)
            }
        }
    }

    private fun initMicStateObserver() {
        LogUtil.d(TAG, " initMicStateObserver() called")
        // Draws the cached status once before any observer delivers a change.
        mEngine?.meetingVM?.microStatus?.let {
            updateMicroStatus(it)
        }

        //监听麦克风状态变更
        DataEngine.dataHelper
            .observeMicroStatus(mEngine?.viewLifecycleOwner) {
                // Null updates are logged and dropped, keeping the current icon.
                if (it == null) {
                    LogUtil.d(TAG, "mic status refresh status is null")
                    return@observeMicroStatus
                }

                LogUtil.d(TAG, "mic status refresh status is" + it.status)

                updateMicroStatus(it.status)
            }

        val vm = mEngine?.meetingVM
        // This observer is registered only when both a lifecycle owner and the live data exist;
        // otherwise the call is skipped.
        mEngine?.viewLifecycleOwner?.let { owner ->
            vm?.dataRepository?.getOtherIntLiveData()?.let { liveData ->
                val observer = Observer<Int> {
                    setRtcDeviceUserStatus(it)
                }
                // the observer's identity hash is its registration key
                liveData.observeWithKey(System.identityHashCode(observer), owner, observer)
            }
        }

        DataEngine.dataHelper
            .observerLocalApplySpeakStatus(mEngine?.viewLifecycleOwner) { applyStatus ->
                if (applyStatus?.data == null) return@observerLocalApplySpeakStatus
                vm?.microStatus?.let {
                    updateMicroStatus(it)
                }
            }
        vm?.microStatus?.let {
            updateMicroStatus(it)
        }
        // A cached audio user re-draws from its own micState, overriding the earlier microStatus
        // pass.
        vm?.audioUser?.let {
            onAudioDeviceChanged(it)
        }

        //监听语音设备改变
        DataEngine.dataHelper
            .observeAudioUser(mEngine?.viewLifecycleOwner
            )
            {
                if (it == null) {
                    LogUtil.d(TAG, "AudioUser refresh is null")
                    return@observeAudioUser
                }

                LogUtil.d(TAG, "AudioUser refresh is" + it.userId)
                onAudioDeviceChanged(it)
            }
    }

    private fun isAudioOn(): Boolean {
        // Reports false when the engine or view model is missing, which sends updateMicroStatus to
        // the disabled icon.
        return mEngine?.meetingVM?.isAudioOpen() ?: false
    }

    /**
     * RTC mic status refresh
     */
    private fun updateMicroStatus(status: Int) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$status]")
        // Checked first, so a missing audio user wins over every status; for example status 2 with
        // no audio user becomes setRtcDeviceUserStatus(7), showing the open icon with the disable
        // badge.
        if (mEngine != null && mEngine?.meetingVM?.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }
        // Half transparency whenever the network is not reported connected, including when mEngine
        // is null.
        val alpha = if (mEngine?.isNetConnected == true) 1f else 0.5f
        // Audio closed shows the disabled icon with the disconnect badge regardless of status.
        if (!isAudioOn()) {
            setMicroBtn(
                MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect,
                alpha
            )
            return
        }


        // Values other than 1 to 4 draw nothing, so the previous icon stays.
        when (status) {
            1 -> {
                // Only the icon from the tool's callback is used; the id and the tool's alpha
                // argument are ignored, and no badge is set.
                MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(
                    3,
                    alpha,
                    setRes = { id, icon, alpha ->
                        setMicroBtn(icon, alpha)
                    })
            }

            2 ->
                setMicroBtn(MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white, alpha)
            3, 4 ->
                setMicroBtn(
                    MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
        }
    }

    private fun setMicroBtn(@DrawableRes iconId: Int, @DrawableRes statusResId: Int, alpha: Float) {
        setBtnStatus(iconId, statusResId, alpha)
    }

    private fun setMicroBtn(@DrawableRes iconId: Int, alpha: Float) {
        // Passes -1 as the status-icon id.
        setBtnStatus(iconId, -1, alpha)
    }

    /**
     * @param iconId 默认icon
     * @param statusResId 右上角状态icon
     * @param alpha 透明度
     */
    private fun setBtnStatus(@DrawableRes iconId: Int, @DrawableRes statusResId: Int, alpha: Float) {
        // Posted so every icon update runs on the view's message queue, whatever thread the
        // observer called from.
        miMicroPhoneView?.post {
            miMicroPhoneView?.apply {
                this.alpha = alpha

                // The background is set on every update.
                this.setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
                this.setMenuIcon(iconId)
                this.setStatusIcon(statusResId)
            }
        }
    }

    private fun onAudioDeviceChanged(user: MeetingUserBean?) {
        // Null users are ignored.
        user ?: return
        // The user's micState is treated like a microStatus value.
        updateMicroStatus(user.micState)
    }

    private fun setRtcDeviceUserStatus(status: Int) {
        // Same alpha rule as updateMicroStatus.
        val alpha = if (mEngine?.isNetConnected == true) 1f else 0.5f
        // Values other than 1, 3, 7 and 9 change nothing; each listed value shows the open icon
        // with the disable badge.
        when (status) {
            1, 7 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
            }
            3, 9 ->{
                onAudioDeviceChanged(null)
                setMicroBtn(
                    MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                    alpha
                )
            }
        }
    }

    /**
     * Implemented by the host to handle the rotate button.
     */
    interface Callback {
        fun onClickRotateScreen()
    }
}
