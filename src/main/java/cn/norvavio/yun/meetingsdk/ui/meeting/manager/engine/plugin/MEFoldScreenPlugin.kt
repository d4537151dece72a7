/*
 * Watches configuration changes for a switch between pad and non-pad layout, such as a fold or
 * unfold. On each switch it tells the main view, builds a speaker route task from the current
 * audio state and records the new layout. The task is held until
 * handlerSpeakerRouteForFoldScreen() runs it once. reloadView() rebuilds the engine views on the
 * UI thread and, after a delay, requests the user list and meeting info again. If meeting data
 * says the meeting has ended, it closes feedback instead.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.content.res.Configuration

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

/**
 * 说明：
 * 折叠屏监听回调
 */
class MEFoldScreenPlugin(
    activity: FragmentActivity?, engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?, callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback),
    IMeetingEngineFoldScreenPlugin {
    companion object {
        private const val TAG = "EngineFoldScreenPlugin"
    }

    /**
     * Holds the layout state seen at the last switch; onConfigurationChanged compares against it.
     */
    private var isPad: Boolean = MeetingSDKApp.getInstance().isPad()
    private var handlerSpeakerRouteTask: Runnable? = null
    /**
     * Reads the route and status now, but the Runnable applies them later. Pad layout keeps them
     * only when status is 2 and route is not 1. Non-pad layout keeps them when status is 2. Any
     * other case is forced to route 3 with status 1. For example, on a pad, status 2 with route 1
     * becomes route 3 with status 1.
     */
    private fun initSpeakerRouteTask() {
        val localIsPad = MeetingSDKApp.getInstance().isPad()
        var speakerRoute = mEngine.meetingVM.audioRoute
        var speakerStatus = mEngine.meetingVM.speakerStatus
        LogUtil.d(TAG, "initSpeakerRouteTask | localIsPad=$localIsPad speakerRoute=$speakerRoute speakerStatus=$speakerStatus")
        if (localIsPad) {
            if (speakerStatus == 2 && speakerRoute != 1) {
                //扬声器
            } else {
                speakerRoute = 3
                speakerStatus = 1
            }
        } else {
            if (speakerStatus == 2) {
                //扬声器
            } else {
                speakerRoute = 3
                speakerStatus = 1
            }
        }
        handlerSpeakerRouteTask = Runnable {
            mEngine?.apply {
                LogUtil.d(
                    TAG,
                    "set speaker status is $speakerStatus speaker Route is $speakerRoute"
                )
                // Status 2 maps to true and every other status to false; the second argument is
                // always 0.
                switchSpeakerStatus(
                    2 == speakerStatus, 0
                )
                switchAudioRoute(speakerRoute)
            }
        }
    }

    override fun handlerSpeakerRouteForFoldScreen():Boolean{
        // The task runs once: it is cleared after running, so a second call returns false until
        // the next layout switch.
        handlerSpeakerRouteTask?.let {
            it.run()
            handlerSpeakerRouteTask = null
            return true
        }
        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val newIsPad = MeetingSDKApp.getInstance().isPad()
        LogUtil.d(TAG,"onConfigurationChanged | curIsPad=$isPad newIsPad=$newIsPad")
        // The view and speaker work happen only when the pad state flips. The stored value is
        // updated afterwards.
        if (isPad != newIsPad) {
            //屏幕大小发生变化
            mEngine?.mainView?.handleFoldScreenEvent()
            initSpeakerRouteTask()
            isPad = newIsPad
        }
    }

    override fun reloadView(meetingViewManager: MeetingViewManager) {
        mEngine?.let { engine ->
            meetingData?.let {
                // Feedback is closed and the rebuild skipped only when meeting data exists and is
                // not in a meeting. With null meeting data the rebuild still goes ahead.
                if (!it.isInMeeting()) {
                    FeedBackHelper.close(engine.activity)
                    return
                }
            }
            engine.removeChildViews()
            engine.runOnUiThread {
                engine.initView(meetingViewManager)
            }
            // Posted with a delay of 50 after initView, so the requests and the duration update
            // follow the view rebuild.
            engine.runOnUiThread({
                mIMeetingWSSCtrl.sendRequestUserList()
                mIMeetingWSSCtrl.sendRequestMeetingGetInfo()
                meetingData?.let {
                    engine.handleMeetingDurationFree(it.countLeftSecond)
                }

            }, 50)
        }
    }
}
