/*
 * Runs the compact top bar shown while content is shared into a meeting. It binds views from a
 * fixed layout and sends clicks on the leave, rotate and minimize controls to the meeting engine
 * or to an orientation view model. onCreate builds a MeetingTopViewModel that observes this view.
 * When the engine's main view is a Fragment, onCreate also attaches a PhoneOrientationViewModel to
 * it, whose landscape and portrait callbacks decide whether the rotate icon shows. File-share and
 * screen-share switch callbacks also toggle that icon, each time through setFullScreenIconVisible,
 * which keeps it hidden on pads.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.top.MeetingTopViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.ITopViewUpdateInterface
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import java.util.Timer

/**
 * 共享内容会议的top bar
 */
class ShareContentTopFragment : MeetingChildBaseView<IMeetingTopViewCallBack>(),
    IMeetingTopView, View.OnClickListener, ITopViewUpdateInterface,
    PhoneOrientationViewModel.ViewLayoutOrientationInterface {
    var vTitleBar: View? = null
    var vTitleContent: View? = null
    var tvOverMeeting: View? = null
    var tvRecording: View? = null
    var tvTitle: TextView? = null
    var ivRotateView: ImageView? = null
    /*添加最小化的按钮*/
    private var miniIv: ImageView? = null
    private var meetingTimer: Timer? = null

    /**
     * Created in onCreate; shareLayoutViewModel stays null when the engine's main view is not a
     * Fragment, and rotate clicks then do nothing.
     */
    private var topViewModel: MeetingTopViewModel? = null
    private var shareLayoutViewModel: PhoneOrientationViewModel? = null
    override fun getLayoutId(): Int {
        return R_2.layout.meetingsdk_meeting_share_cast_top
    }

    override fun initViews(rootView: View?) {
        // A null root leaves every view field null; later uses go through safe calls, so they
        // become no-ops.
        if (rootView == null) {
            return
        }
        vTitleBar = rootView.findViewById(R_2.id.v_title_bar)
        vTitleContent = rootView.findViewById(R_2.id.v_title_content)
        tvOverMeeting = rootView.findViewById(R_2.id.tv_over_meeting)
        tvRecording = rootView.findViewById(R_2.id.tv_yun_record)
        tvTitle = rootView.findViewById(R_2.id.tv_accesscode_label)
        tvTitle?.text = AppUtil.getInstance().appName
        ivRotateView = rootView.findViewById(R_2.id.tv_rotate_view)
        miniIv = rootView?.findViewById(R_2.id.iv_minimized)
        // The minimize button is shown only when FunctionConfigManager reports function 34
        // available; otherwise it is GONE and takes no space.
        miniIv?.visibility =
            if (FunctionConfigManager.instance.isFuncAvailable(34)) View.VISIBLE else View.GONE
        // The rotate icon starts hidden; only the orientation and share-switch callbacks can show
        // it.
        setFullScreenIconVisible(false)
    }

    override fun setListener() {
        vTitleContent?.setOnClickListener(this)
        tvOverMeeting?.setOnClickListener(this)
        ivRotateView?.setOnClickListener(this)
        miniIv?.setOnClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this fragment as the observer of the top view model's data.
        topViewModel = MeetingTopViewModel(this, mEngine).also { it.addDataObserve(this) }
        // The orientation model is built at most once per instance of this fragment.
        if (shareLayoutViewModel == null) {
            // The main view is used as host only when it is a Fragment; any other type leaves
            // mainView null.
            val mainView = (if (mEngine?.getMainView() is Fragment) mEngine?.getMainView() ?: null else null) as Fragment?
            val hostFragment = if (mainView != null) mainView else null
            if (hostFragment != null) {
                shareLayoutViewModel =
                    PhoneOrientationViewModel.createObserverViewModel(hostFragment, this, this)
            }
        }
    }

    override fun updateSummaryViewVisible(visible: Boolean) {
    }

    override fun startChronometer(startTime: Long, isFirstUpdateMeetingInfo: Boolean) {

    }

    override fun notifyFileDisplaySync(isSyncDisplay: Boolean) {
    }

    override fun updateYunRecordTextView(show: Boolean) {
        // Posting to the view applies the change on the UI thread, so callers on other threads can
        // use this method.
        tvRecording?.post {
            tvRecording?.visibility = (if (show) View.VISIBLE else View.GONE)
        }
    }

    override fun updateAccessCode(code: String?) {

    }

    override fun notifyMeetingInfoUpdate(isFirstUpdateMeetingInfo: Boolean) {

    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // Every click, even one not handled below, first resets the engine's full-screen handler.
        mEngine?.resetFullScreenHandler()
        when (viewId) {
            R_2.id.tv_over_meeting -> {
                handleClickLeaveMeeting()  //离开或者停止会议
            }
            R_2.id.tv_rotate_view -> { //旋转
                handleClickRotate()
            }
            R_2.id.iv_minimized -> {
                mEngine?.onClickMeetingMinimized()
            }
            else -> {
                // vTitleContent also has this listener but no branch, so its clicks reach this
                // log.
                LogUtil.e("ShareContentTopFragment", "can not handle click event")
            }
        }
    }

    /**
     * 离开会议或者停止屏幕共享
     */
    private fun handleClickLeaveMeeting() {
        // These three flags are read when the button is tapped, not when the dialog is confirmed;
        // only shareCastParams below is read at confirm time.
        val isSpeaker = mEngine?.getMeetingData()?.isSpeaker() ?: false
        val hasMeetingDoc = mEngine?.getMeetingData()?.hasMeetingShareFile() ?: false
        val hasShareScreen = mEngine?.getMeetingData()?.hasMeetingShareScreen() ?: false
        DialogUtil.showDialog(
            activity,
            activity?.getString(R_2.string.meetingsdk_dialog_title_stop_cast),
            null,
            activity?.getString(R_2.string.meetingsdk_dialog_stop_cast),
            activity?.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_public_cancel)
        ) { confirm, _ ->
            if (confirm == true) {
                LogUtil.d(
                    "ShareContentTopFragment",
                    "click stop projection isSpeaker=$isSpeaker hasMeetingDoc=$hasMeetingDoc hasShareScreen=$hasShareScreen"
                )
                // The file-share stop goes out before the screen-share stop or the leave, and only
                // for a speaker with a shared file.
                if (hasMeetingDoc && isSpeaker) { //如果是演讲者停止屏幕共享之前先停止共享文档
                    LogUtil.i("ShareContentTopFragment", "sendRequestStopFileShare")
                    mMeetingWSSCtrl?.sendRequestStopFileShare()
                }
                // Example: a speaker in a meeting they created who shares a screen stops only
                // their own screen-share service; a non-speaker, or a meeting not created here,
                // takes the leave path.
                if (mEngine?.getMeetingData()?.shareCastParams?.isCreateMeeting() == true && hasShareScreen && isSpeaker) { // 自己创建的+停止屏幕共享+演讲者
                    LogUtil.d("ShareContentTopFragment", "click stop cur is yun meeting")
                    mEngine?.stopScreenShareServiceMySelf()
                } else {  // 其他情况走原有逻辑
                    LogUtil.d("ShareContentTopFragment", "click stop cur is normal meeting")
                    mEngine?.handlerLeaveMeeting(null)
                }
            }
            // Logged after both confirm and cancel.
            LogUtil.i("ShareContentTopFragment", "$confirm click stop share file")
        }
    }

    override fun setSecurityVisible(securityEnable: Boolean) {
    }

    /**
     * 旋转
     */
    private fun handleClickRotate() {
        // Does nothing when no orientation view model was attached in onCreate.
        shareLayoutViewModel?.let {
            LogUtil.i(
                "ShareContentTopFragment",
                "current share LayoutViewModel : ${it.getViewLayoutMode()}"
            )
            // Posts the fixed code 1202; how the layout reacts is up to the view model's
            // observers.
            it.postValue(1202)
        }
    }

    private fun setFullScreenIconVisible(isFullScreen: Boolean) {
        // The argument means "show the icon"; on a pad it is overridden to hidden whatever the
        // caller passes.
        var show = isFullScreen
        if (MeetingSDKApp.getInstance().isPad()) {
            show = false
        }
        // Posted for the same thread reason as updateYunRecordTextView.
        ivRotateView?.post {
            ivRotateView?.visibility = (if (show) View.VISIBLE else View.GONE)
        }
    }

    override fun refreshDocWebView() {
        //no doc webview
    }

    override fun handleEvent(event: String?, map: MutableMap<String, Any?>?) {
        // Events are not handled here; the call only logs.
        LogUtil.e(TAG, "can not handleEvent")
    }

    override fun evaluateJavascript(param: String?) {
        //no webview
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun hideWebView() {

    }

    /**
     * Returns null because this bar has no back view or share info anchor.
     */
    override fun getIvBack(): View? {
        return null
    }

    override fun getShareInfoPanelAnchorView(): View? {
        return null
    }

    //横屏时隐藏旋转按钮
    override fun landLayoutMode(viewModel: PhoneOrientationViewModel.ViewAction) {
        setFullScreenIconVisible(false)
    }

    override fun portraitLayoutMode(viewModel: PhoneOrientationViewModel.ViewAction) {
        // In portrait the icon shows only while a meeting file is shared; null meeting data counts
        // as no file.
        if (getMeetingData()?.hasMeetingShareFile() == true) {
            setFullScreenIconVisible(true)
        } else {
            setFullScreenIconVisible(false)
        }
    }

    companion object {
        /**
         * Log tag shared by the later log calls; earlier ones pass the same text inline.
         */
        const val TAG = "ShareContentTopFragment"
    }

    override fun setPollState(isOpenPoll: Boolean) {
        // The poll, file and screen-share reset hooks below have nothing to update in this bar.
        return
    }

    override fun notifyFileLoaded() {
        return
    }

    override fun notifyFileChanged() {
        return
    }

    override fun openDocFile(fileInfo: MeetingFileBus.MeetingFile?) {
        return
    }

    override fun resetScreenShareData() {
        return
    }

    override fun fileShareSwitchStatus(
        isShare: Boolean,
        fileInfo: MeetingFileBus.MeetingFile?
    ) {
        LogUtil.d(TAG, "fileShareSwitchStatus | on=$isShare")
        // Only the start of a file share shows the icon; a stop leaves it as it was.
        if (isShare) {
            setFullScreenIconVisible(true)
        }
    }

    override fun screenShareSwitchStatus(isShare: Boolean) {
        LogUtil.d(TAG, "screenShareSwitchStatus | on = $isShare")
        // A screen share starting hides the icon; a stop leaves it unchanged.
        if (isShare) {
            setFullScreenIconVisible(false)
        }
    }

    override fun triggerDocFollow() {
        // nothing
    }

    override fun setDocFollowViewVisible(isShow: Boolean) {
        // nothing
    }

    override fun updateSummaryView(show: Boolean, isAsc: Boolean) {
        //无信息面板
    }

}
