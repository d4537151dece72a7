package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.callback.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import org.json.JSONObject

class MeetingEngine : MeetingEngineBase() {
    private val TAG = "MeetingEngineBase"
    protected var mMeetingViewManager: MeetingViewManager? = null
    private var mMeetingRtcCtrlCallBacks: MutableList<IMeetingRtcCtrlCallBack>? = ArrayList()
    private var mMeetingWssCtrlCallBacks: MutableList<MeetingSocketCallBackAdapter>? = ArrayList()
    private var mMeetingIMCtrlCallBacks: MutableList<IMeetingIMCtrlCallBack>? = ArrayList()
    protected var mHandler: Handler? = Handler(Looper.getMainLooper())
    private var fragmentHelper: FragmentHelper? = null
    /**
     * LinkedHashMap keeps insertion order, so pages are closed oldest first.
     */
    private val creatingMeetlessFragments = LinkedHashMap<Long, MeetlessMobileWebViewFragment>()
    private val activeMeetlessFragments = LinkedHashMap<String, MeetlessMobileWebViewFragment>()

    //显示Fragment
    override fun showFragment(tag: String, fragment: Fragment) {
        val helper = fragmentHelper ?: return
        // Opening any panel other than the meetless page first closes every meetless page, both
        // those still being created and those already active. This happens before the container
        // check below, so it happens even if the new panel is then not shown.
        if ("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting" != tag) {
            closeMeetlessMobileWebView("open_other_panel")
        }
        val container = getChildPanelContainerLayoutId(tag)
        // A tag with no positive container id has no slot to show in, so nothing is shown and no
        // show event is sent.
        if (container <= 0) return
        helper.show(fragment, tag, container)
        notifyFragmentShowChanged(tag, 1)
    }

    fun showFragmentBefore(tag: String): Boolean {
        // Throws if fragmentHelper is null; every caller checks it before calling.
        val oldFragment = fragmentHelper!!.getFragment(tag)
        // If a fragment with this tag already exists and can animate, it is hidden instead of
        // being recreated. Callers then return, so a second show request for the same panel acts
        // as a toggle-off. Other fragment types return false, so the caller builds a new one.
        if (oldFragment != null && oldFragment is BaseAnimFragment) {
            val animFragment = oldFragment as BaseAnimFragment
            animFragment.hide()
            notifyFragmentShowChanged(tag, 0)
            return true
        }
        return false
    }

    protected var mMainView: MeetingMainView? = null
    protected var mCallback: IWebMeetingCallback? = null

    /**
     * Always posts to the main looper, even from the main thread, so the runnable runs later and
     * never inline. A null runnable or handler is ignored.
     */
    override fun runOnUiThread(runnable: Runnable?) {
        val handler = mHandler
        if (handler != null && runnable != null) {
            handler.post(runnable)
        }
    }

    //显示用户列表
    override fun showUserListFragment() {
        showUserListFragment(0)
    }

    override fun showOnlyUserListFragment() {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) return
        val userListFragment: UserListFragment =
            UserListFragment(this).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        // The "only" variants turn off meeting-right actions and pass no callback; the mode
        // variants pass mCallback instead.
        userListFragment.setDisableMeetingRight(true)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
    }

    override fun showOnlyUserListFragmentBy() {
        val helper = fragmentHelper ?: return
        // Unlike showOnlyUserListFragment, this never toggles; an open list is always replaced
        // with a new one.
        val isShow = helper.isShowing("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        if (isShow) {
            helper.close("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        }
        val userListFragment: UserListFragment =
            UserListFragment(this).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setDisableMeetingRight(true)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        ThreadManager.getInstance().runOnUiDelayed(object : Runnable {
            override fun run() {
                showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
            }
        }, if (isShow) 500L else 0L)
    }

    override fun showUserListFragment(mode: Int) {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) return
        val userListFragment: UserListFragment =
            UserListFragment(this, mode).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setCallback(mCallback)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
    }

    // 页面显示
    override fun showVpControlFragment() {
        if (fragmentHelper == null) return
        // Any open instance is dismissed first, so this panel is always rebuilt instead of
        // toggled.
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment")
        val vpControlFragment: VPControlFragment = VPControlFragment(this)
        vpControlFragment.setNeedTitle(true)
        vpControlFragment.setMeetingEngine(this)
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment", vpControlFragment)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtil.showCenterToast(resId)
    }

    override fun showUserListFragmentByPop(mode: Int) {
        val helper = fragmentHelper ?: return
        val isShow = helper.isShowing("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        if (isShow) {
            helper.close("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        }
        val userListFragment: UserListFragment =
            UserListFragment(this, mode).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setCallback(mCallback)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        ThreadManager.getInstance().runOnUiDelayed(object : Runnable {
            override fun run() {
                showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
            }
        }, if (isShow) 500L else 0L)
    }

    override fun showMeetingInfoFragment() {
        if (fragmentHelper == null) return
        // Same as the control panel: always rebuilt, never toggled.
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment")
        val panel = VPMeetingInfoPanelFragment(this)
        panel.setMeetingEngine(this)
        panel.setPanelStyle(true)
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment", panel)
    }

    override fun showMeetlessMobileWebView() {
        if (fragmentHelper == null) {
            LogUtil.e(TAG, "打开智能助手失败：FragmentHelper 为空")
            return
        }
        val meetingData = getMeetingData()
        // Missing meeting data counts as not being the host.
        val localIsHost = meetingData != null && meetingData.isLocalUserHoster()
        val aiBotAllowed = DataEngine.getDataHelper().isAiBotAllowed()
        LogUtil.i(
            TAG,
            "showMeetlessMobileWebView | isLocalHost = $localIsHost  isAiBotAllowed = $aiBotAllowed"
        )
        // The host can always open the assistant; other users need the meeting-level switch to be
        // on.
        if (!localIsHost && !aiBotAllowed) {
            LogUtil.i(
                TAG,
                "非主持人打开智能助手被会议级开关拒绝"
            )
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_custody_disabled)
            return
        }

        LogUtil.i(
            TAG,
            "[会中Meetless][打开] 收到智能助手打开请求：device=${getMeetlessDeviceType()}"
        )
        requestMeetlessMobileWebViewOpen()
    }

    private fun closeMeetlessMobileWebView(reason: String): Boolean {
        val hadCreatingFragments = !creatingMeetlessFragments.isEmpty()
        if (hadCreatingFragments) {
            creatingMeetlessFragments.keys.forEach { id ->
                closeCreatingMeetlessFragment(reason, id)
            }
        }

        if (activeMeetlessFragments.isEmpty()) {
            AgoraLogger.log("[会中Meetless][关闭] 页面不存在，忽略关闭：reason=", reason, TAG)
            // Returns true when pages that were still being created were closed, even though no
            // active page existed.
            return hadCreatingFragments
        }

        // Both notifications are sent once for the whole group, before any single page is closed.
        notifyEvent(10, "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting")
        notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)
        // Loops over a copy, so the closing loop is not disturbed if closing a page removes it
        // from activeMeetlessFragments.
        val activeFragments = LinkedHashMap(activeMeetlessFragments)
        activeFragments.forEach { (key, fragment) ->
            closeActiveMeetlessFragment(reason, key, fragment)
        }
        LogUtil.i(
            TAG,
            "[会中Meetless][关闭] 已请求宿主全部页面关闭：reason=$reason，数量=${activeFragments.size}，device=${getMeetlessDeviceType()}"
        )
        return true
    }

    //显示网络状态提示
    override fun showNetStatusTip(status: Int) {
        mMainView?.showNetStatus(status)
    }

    //显示Rtc Local 提示
    override fun showRTCDeviceLocalDialog(type: Int) {
        mMainView!!.showRTCDeviceLocalDialog(type)
    }

    override fun showSettingFragment() {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment")) return
        val loginSetting: SettingFragment = SettingFragment(this)
        loginSetting.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment", loginSetting)
    }

    /**
     * 共享选择菜单的显示
     */
    override fun showShareChooseFragment() {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView")) return
        val shareChoosePanelView: ShareChoosePanelView = ShareChoosePanelView(this)
        shareChoosePanelView.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView", shareChoosePanelView)
    }

    override fun showYunRecordFragment() {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment")) return
        val yunRecordFragment: YunRecordSettingFragment = YunRecordSettingFragment(this)
        yunRecordFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment", yunRecordFragment)
    }

    override fun singleShare(bean: ShareLinkBean) {
        val json = JSONObject()
        try {
            val platform: String
            // Only these three share types go through; any other type returns before the callback
            // is called.
            platform = if ("wechat" == bean.type) {
                "wechatSession"
            } else if ("timeline" == bean.type) {
                "wechatTimeline"
            } else if ("qq" == bean.type) {
                "qq"
            } else {
                return
            }
            json.put("platform", platform)
            json.put("title", bean.title)
            json.put("desc", bean.summary)
            json.put("url", bean.url)
            json.put("imageUrl", bean.thumbUrl)
            json.put("wxMiniPath", bean.wxMiniPath)
            json.put("wxMiniAppID", bean.wxMiniAppID)
            json.put("isImageFile", false)
            json.put("wxminiProgramType", bean.wxminiProgramType)
            if (mCallback != null) {
                // The callback gets the original bean plus the platform-specific JSON built above.
                mCallback!!.singleShare(bean, json.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //显示通用 提示框（含点击事件）
    override fun showTipsDialog(
        title: String,
        content: String,
        okStr: String?,
        cancelStr: String?,
        listener: MeetingCommonDialog.MeetingCommonDialogListener?,
        bundle: String
    ) {
        showCommonDialog(title, content, okStr, cancelStr, listener, bundle)
    }

    //显示通用Toast提示框
    override fun showTipsToast(message: String?) {
        ToastUtil.showCenterToast(message)
    }

    override fun showTopBackBt() {
        LogUtil.d(TAG, "showTopBackBt() called")
        mMeetingViewManager?.showBackBt()
    }

    fun startIMProcess(bean: IMRoomInfoBean?) {
        LogUtil.i(TAG, "startIMProcess()")
        if (getMeetingData() == null) return
        var localWpsUserId = MeetingSDKApp.getInstance().getWpsUserId()
        // Falls back to the user id from the meeting data when the SDK app has no user id.
        if (TextUtils.isEmpty(localWpsUserId)) {
            localWpsUserId = "" + getMeetingData()!!.getLocalWpsUserId()
        }
        // The local id is set even when bean is null; the IM service is only set up and started
        // when both the controller and bean exist.
        mMeetingIMCtrl?.setLocalWpsUserId(localWpsUserId)
        val imCtrl: IMeetingIMCtrl? = mMeetingIMCtrl
        if (imCtrl != null && bean != null) {
            imCtrl.initIMParams(bean)
            imCtrl.startIMService()
        }
    }


    override fun stopScreenShareServiceMySelf() {
        if (getMeetingData() == null) return
        // Stops only when the local user is sharing the screen and is the speaker. The leave
        // request goes to the server before local sharing stops.
        if (getMeetingData()!!.isLocalSharingScreen()
            && getMeetingData()!!.isSpeaker()
            && mMeetingWSSCtrl != null
        ) {
            Log.i(TAG, "主动退出房间，共享屏幕被停止")
            mMeetingWSSCtrl!!.sendRequestRtcScreenLeave()
            stopScreenShare()
        }
    }

    override fun unRegisterIMCtrlCallBacks(back: IMeetingIMCtrlCallBack) {
        mMeetingIMCtrlCallBacks?.remove(back)
    }

    override fun unRegisterRtcCallBack(back: IMeetingRtcCtrlCallBack) {
        mMeetingRtcCtrlCallBacks?.remove(back)
    }

    override fun unRegisterSocketCallBack(back: MeetingSocketCallBackAdapter) {
        mMeetingWssCtrlCallBacks?.remove(back)
    }

    override fun handlerLeaveMeeting(localUser: CombUser) {
        _handlerLeaveMeetingInner(localUser, -1)
    }

    inner class MeetingSocketCallBack : MeetingSocketCallBackAdapter() {}

    inner class MSNotifyCallBack  //------------------------------以下是构造函数-----------------------------
    (list: List<MeetingSocketCallBackAdapter?>?) : MSNotifyCallBackAdapter(list) {}
}
