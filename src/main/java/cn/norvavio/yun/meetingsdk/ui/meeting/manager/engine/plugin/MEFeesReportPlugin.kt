/*
 * Forwards local microphone, camera and screen-share on/off events to a SubscribeFeesReportManager
 * as flag 1 (open) or 0 (closed), and keeps the manager's screen-share uid in step with the
 * meeting user data. The first constructor takes a manager directly and passes nulls to the base.
 * The second takes the meeting context and leaves the manager unset until init() copies it from
 * the engine. Every report is skipped while no manager is held.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

class MEFeesReportPlugin : MeetingEnginePluginBase, IMEFreePlugin {

    companion object {
        const val TAG = "MEFeesReportPlugin"
    }

    /**
     * Stays null until a constructor or init() sets it, so every report method uses a safe call.
     */
    private var mFeeReportManager: SubscribeFeesReportManager? = null

    constructor(feesReportManager: SubscribeFeesReportManager?) : super(
        null,
        null,
        null,
        null,
        null
    ) {
        this.mFeeReportManager = feesReportManager
    }

    constructor(
        activity: FragmentActivity?,
        engine: IMeetingEngine?,
        meetingMainView: IMeetingMainView?,
        fragmentManager: FragmentManager?,
        callback: IWebMeetingCallback?
    ) : super(activity, engine, meetingMainView, fragmentManager, callback) {}

    fun init(){
        // Takes the manager from the engine, replacing any manager given to the constructor; the
        // result is null if mEngine is null.
        this.mFeeReportManager = mEngine?.feesReportManager
        mFeeReportManager?.registerReportCallback { appId, params ->
            DataCollectionUtils.onEvent(appId, params)
            // Returns true to the manager for each event after it has been forwarded to
            // DataCollectionUtils.
            return@registerReportCallback true
        }

        // Observation is tied to the engine's view lifecycle owner, so updates stop with that
        // lifecycle.
        mEngine?.dataRepository?.getUserBeanLiveData()?.observe(mEngine.viewLifecycleOwner) {
            LogUtil.d(TAG, "shareScreenUser update meetingUser = $it")
            it?.let {
                // A null user resets the uid to -1; otherwise the user's screenAgoraUserId is
                // used.
                setShareScreenUid(it.screenAgoraUserId)
            } ?: setShareScreenUid(-1)
        }

    }

    //开麦信令
    override fun openMicFreeReport() {
        LogUtil.d(TAG, "openMicFreeReport() called")
        // The manager receives 1 for open and 0 for closed, as in the other report methods.
        mFeeReportManager?.onLocalMicOpen(1)
    }

    //关麦信令
    override fun closeMicFreeReport() {
        LogUtil.d(TAG, "closeMicFreeReport() called")
        mFeeReportManager?.onLocalMicOpen(0)
    }

    //开摄像头信令
    override fun openCameraFreeReport() {
        LogUtil.d(TAG, "openCameraFreeReport() called")
        mFeeReportManager?.onLocalCameraOpen(1)
    }

    //关摄像头信令
    override fun closeCameraFreeReport() {
        LogUtil.d(TAG, "closeCameraFreeReport() called")
        mFeeReportManager?.onLocalCameraOpen(0)
    }

    //开始共享桌面信令
    override fun startScreenShareFreeReport() {
        LogUtil.d(TAG, "startScreenShareFreeReport() called")
        mFeeReportManager?.onLocalScreenShareOpen(1)
    }

    //结束共享屏幕信令
    override fun stopScreenShareFreeReport() {
        LogUtil.d(TAG, "stopScreenShareFreeReport() called")
        mFeeReportManager?.onLocalScreenShareOpen(0)
    }

    //设置共享屏幕uid信令
    override fun setShareScreenUid(uid: Int) {
        LogUtil.d(TAG, "setShareScreenUid() called with: uid = $uid")
        mFeeReportManager?.setScreenShareUid(uid)
    }

    //销毁信号
    override fun destroyFreeReport() {
        LogUtil.d(TAG, "destroyFreeReport() called")
        // Releases the manager, but the reference is kept.
        mFeeReportManager?.onRelease()
    }
}
