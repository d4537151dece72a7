/*
 * Manages four floating debug panels (local video encoder, meeting info, video subscription and
 * network quality), built with the given context and WindowManager, and shows or destroys each one
 * according to developer settings read from DevelopDataHelper. `init` must be called with a
 * LifecycleOwner. It registers this object as a lifecycle observer, shows every panel whose
 * setting is already on, then observes the settings so later toggles create or destroy panels. As
 * an RTC callback adapter, it forwards local video stats, network quality and subscribe-state
 * events to whichever panel currently exists. Events that arrive while a panel is null are
 * dropped. When the owner is destroyed, all four panels are torn down.
 */
package cn.norvavio.yun.meeting.common.debug.ui.panel

import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCLocalVideoInfo
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil

class MeetingDebugPanel(
    private val context: Context,
    private val windowManager: WindowManager,
) : KSRTCCallBackAdapter(), DefaultLifecycleObserver {

    companion object {
        const val TAG = "MeetingDebugPanel"
    }

    /**
     * Each panel field is null while its panel is hidden. Hiding calls the panel's onDestroy and
     * drops the reference, so the next show builds a fresh instance.
     */
    private var localVideoEncoderStatePanel: LocalVideoEncoderStatePanel? = null
    private var meetingInfoPanel: MeetingInfoStatePanel? = null
    private var videoSubscribeInfoPanel: VideoSubscribeInfoPanel? = null
    private var networkCheckStatePanel: NetworkCheckStatePanel? = null

    private var subscribeVideoSet: Set<Int>? = null

    private var callback: OnDebugPanelCallback? = null

    /**
     * The set is requested only when the subscribe panel is shown. Changes after that must arrive
     * through updateVideoSubscribeInfo.
     */
    interface OnDebugPanelCallback {

        fun onGetVideoSubscribeSet(): Set<Int>?
    }

    /**
     * Showing does nothing if a panel is already showing, and reuses an existing hidden instance.
     * Hiding destroys the panel, so local video stats received afterwards are ignored until it is
     * shown again.
     */
    private fun setLocalVideoPanelVisible(visible: Boolean) {
        LogUtil.d(TAG, "setLocalVideoPanelVisible($visible)")
        if (visible) {
            if (localVideoEncoderStatePanel?.isShowing() == true) {
                return
            } else {
                if (localVideoEncoderStatePanel == null) {
                    localVideoEncoderStatePanel =
                        LocalVideoEncoderStatePanel(this@MeetingDebugPanel.context, windowManager)
                }
                localVideoEncoderStatePanel?.let {
                    if (!it.isShowing()) {
                        LogUtil.d(TAG, "setLocalVideoPanelVisible show")
                        ToastUtil.showCenterToast("展示本地视频状态信息面板")
                        it.show()
                    }
                }
            }
        } else {
            localVideoEncoderStatePanel?.onDestroy()
            localVideoEncoderStatePanel = null
        }
    }

    /**
     * Follows the same create, show or destroy pattern as the other panels, but displays content
     * through showMeetingInfo instead of show.
     */
    private fun setMeetingInfoPanelVisible(visible: Boolean) {
        LogUtil.d(TAG, "setMeetingInfoPanelVisible($visible)")
        if (visible) {
            if (meetingInfoPanel == null) {
                meetingInfoPanel = MeetingInfoStatePanel(this@MeetingDebugPanel.context, windowManager)
            }
            meetingInfoPanel?.let {
                if (!it.isShowing()) {
                    LogUtil.d(TAG, "setMeetingInfoPanelVisible show")
                    ToastUtil.showCenterToast("展示会议信息面板")
                    it.showMeetingInfo()
                }
            }
        } else {
            meetingInfoPanel?.onDestroy()
            meetingInfoPanel = null
        }
    }

    private fun setNetworkInfoPanelVisible(visible: Boolean) {
        LogUtil.d(TAG, "setNetworkInfoPanelVisible($visible)")
        if (visible) {
            if (networkCheckStatePanel == null) {
                networkCheckStatePanel = NetworkCheckStatePanel(this@MeetingDebugPanel.context, windowManager)
            }
            networkCheckStatePanel?.let {
                if (!it.isShowing()) {
                    LogUtil.d(TAG, "setNetworkInfoPanelVisible show")
                    ToastUtil.showCenterToast("展示网络质量信息面板")
                    it.show()
                }
            }
        } else {
            networkCheckStatePanel?.onDestroy()
            networkCheckStatePanel = null
        }
    }

    /**
     * After showing, the panel is filled at once from the callback. If no callback was given to
     * init, the panel receives null.
     */
    private fun setVideoScribeInfoPanelVisible(visible: Boolean) {
        LogUtil.d(TAG, "setVideoScribeInfoPanelVisible($visible)")
        if (visible) {
            if (videoSubscribeInfoPanel == null) {
                videoSubscribeInfoPanel = VideoSubscribeInfoPanel(this@MeetingDebugPanel.context, windowManager)
            }
            videoSubscribeInfoPanel?.let {
                if (!it.isShowing()) {
                    LogUtil.d(TAG, "setVideoScribeInfoPanelVisible show")
                    ToastUtil.showCenterToast("展示视频信息面板")
                    it.show()
                    it.updateVideoSubscribeInfo(callback?.onGetVideoSubscribeSet())
                }
            }
        } else {
            videoSubscribeInfoPanel?.onDestroy()
            videoSubscribeInfoPanel = null
        }
    }

    /**
     * The callback is stored first because showing the subscribe panel below reads it. Each
     * setting gets an immediate check and an observer: the check shows an enabled panel right
     * away, while the observer handles later toggles.
     */
    fun init(owner: LifecycleOwner, callback: OnDebugPanelCallback?) {
        this.callback = callback
        owner.lifecycle.addObserver(this)
        LogUtil.d(TAG, "initObserver($owner)")

        if (DevelopDataHelper.getInstance().isShowMeetingInfoEnable()) {
            setMeetingInfoPanelVisible(true)
        }
        DevelopDataHelper.getInstance().observeMeetingInfoEnable(owner) {
            LogUtil.d(TAG, "observeAccessCodeEnable($it)")
            // A null observed value is treated as disabled, which destroys the meeting info panel.
            setMeetingInfoPanelVisible(it ?: false)
        }

        // Meeting data changes refresh the meeting panel only while it exists. Otherwise the
        // update is skipped.
        DataEngine.dataHelper.observeMeetingInfo(owner) {
            LogUtil.d(TAG, "observeMeetingInfo()")
            meetingInfoPanel?.updateMeetingInfo()
        }

        if (DevelopDataHelper.getInstance().videoConfigModel.isShowVideoEncodeEnable()) {
            setLocalVideoPanelVisible(true)
        }

        DevelopDataHelper.getInstance().videoConfigModel.observeLocalVideoStatePanelEnable(owner) {
            LogUtil.d(TAG, "observeLocalVideoStatePanelEnable($it)")
            setLocalVideoPanelVisible(it)
        }

        if (DevelopDataHelper.getInstance().videoConfigModel.isShowVideoSubscribePanel()) {
            setVideoScribeInfoPanelVisible(true)
        }

        DevelopDataHelper.getInstance().videoConfigModel.observeVideoSubscribeStatePanelEnable(owner) {
            LogUtil.d(TAG, "observeVideoSubscribeStatePanelEnable($it)")
            setVideoScribeInfoPanelVisible(it)
        }

        if (DevelopDataHelper.getInstance().isShowNetworkPanel()) {
            setNetworkInfoPanelVisible(true)
        }

        DevelopDataHelper.getInstance().observeNetPanelEnable(owner) {
            LogUtil.d(TAG, "observeNetPanelEnable($it)")
            setNetworkInfoPanelVisible(it)
        }
    }

    /**
     * The lifecycle overrides from onCreate through onStop only delegate to the defaults.
     * onDestroy is the only one that does any work.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Releases every panel and clears its field, so no panel stays alive past the owner's
     * lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        localVideoEncoderStatePanel?.onDestroy()
        localVideoEncoderStatePanel = null
        meetingInfoPanel?.onDestroy()
        meetingInfoPanel = null
        videoSubscribeInfoPanel?.onDestroy()
        videoSubscribeInfoPanel = null
        networkCheckStatePanel?.onDestroy()
        networkCheckStatePanel = null
    }

    /**
     * Does nothing unless the video encode panel setting is on. The visibility change is posted
     * through ThreadManager's runOnUi. A state of 2 or 3 shows the panel, and any other value
     * destroys it. For example, state 2 followed by state 0 creates the panel and then tears it
     * down.
     */
    override fun onLocalVideoStateChanged(captureType: KSRTCVideoSourceType?, localVideoState: Int, errorCode: Int) {
        super.onLocalVideoStateChanged(captureType, localVideoState, errorCode)
        if (!DevelopDataHelper.getInstance().videoConfigModel.isShowVideoEncodeEnable()) {
            return
        }
        ThreadManager.getInstance().runOnUi {
            when (localVideoState) {
                2, 3 -> {
                    setLocalVideoPanelVisible(true)
                }
                else -> {
                    setLocalVideoPanelVisible(false)
                }
            }
        }
    }

    /**
     * Stats are passed to the panel on the calling thread without posting to the UI thread, unlike
     * the state changes above.
     */
    override fun onLocalVideoStats(captureType: KSRTCVideoSourceType?, stats: KSRTCLocalVideoInfo?) {
        super.onLocalVideoStats(captureType, stats)
        localVideoEncoderStatePanel?.onLocalVideoStats(stats)
    }

    /**
     * Quality values for each uid go only to an existing network panel. Without one they are
     * discarded.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        super.onNetworkQuality(uid, txQuality, rxQuality)
        networkCheckStatePanel?.onNetworkQuality(uid, txQuality, rxQuality)
    }

    override fun onVideoSubscribeStateChanged(
        channel: String?,
        uid: Int,
        oldState: Int,
        newState: Int,
        elapseSinceLastState: Int,
    ) {
        super.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
        // The subscribe-state change is forwarded unchanged, including the elapsed time since the
        // last state.
        videoSubscribeInfoPanel?.onVideoSubscribeStateChanged(channel, uid, oldState, newState, elapseSinceLastState)
    }

    /**
     * Stores the latest set and pushes it to the subscribe panel if one is showing. If no panel
     * exists, nothing is displayed; a panel shown later takes its initial set from the callback,
     * not from this field.
     */
    fun updateVideoSubscribeInfo(subscribeVideoSet: Set<Int>) {
        this.subscribeVideoSet = subscribeVideoSet
        videoSubscribeInfoPanel?.updateVideoSubscribeInfo(subscribeVideoSet)
    }
}
