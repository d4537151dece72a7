/*
 * Supplies do-nothing implementations of the main-view callbacks inherited from
 * ShareCastMainViewBase, so a concrete share-cast view overrides only the hooks it needs.
 * Lifecycle hooks, meeting enter, leave, reset and destroy calls, RTC channel calls and dialog
 * requests all return without any effect.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview

import android.os.Bundle
import android.view.View

import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainViewCallBack
import cn.norvavio.yun.meetingsdk.web.IWebMeeting

/**
 * 房子间 共享 基类.
 *  1.为主视图回调提供空实现
 */
abstract class ShareCastMainBaseView : ShareCastMainViewBase() {
    override fun setCallBack(callBack: IMeetingMainViewCallBack?) {}
    override fun onCreate() {}
    override fun onCreateAfter(savedInstanceState: Bundle?) {}
    override fun onCreateViewAfter(rootView: View?) {}
    override fun showDeviceOfflineConnectToast(tips: String?) {}
    override fun enterMeeting(meetingUrl: String?, wpsSid: String?, meetingUA: String?) {}
    override fun leaveMeeting() {}
    override fun resetMeeting() {}
    override fun destroyMeeting() {}
    override fun joinRtcChannel() {}
    override fun leaveRtcChannel() {}
    override fun finishMeeting() {}
    /**
     * Returns null, so a caller that chains off setDebug gets no IWebMeeting from this view.
     */
    override fun setDebug(isDebug: Boolean): IWebMeeting? {
        return null
    }

    override fun showRTCDeviceLocalDialog(localCameraMute: Int) {
    }

    override fun ShowOverMemberNumControlPanel(idNameList: MutableList<IdName>?) {
    }

    /**
     * Reports layout mode 0 unless a subclass overrides it.
     */
    override fun getViewLayoutMode(): Int {
        return 0
    }

    override fun mediaSwitchConfigCompleted() {
    }
}
