/*
 * Lets a user who arrived by scanning a cast code choose what to share, then joins the meeting in
 * that cast mode and closes. The MeetingReq read from the intent in initView is reused and changed
 * by every share path. Desktop and whiteboard join at once. Cloud documents first go through the
 * feature plugin's file picker and join only from fileShareCallback. hasJoinedMeeting records
 * whether a join was started, and onDestroy uses it to send STOP_CAST to meeting status listeners
 * when none was.
 */
package com.cydelix.meeting.castcode

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.meeting.bean.ScreenShareOption
import com.cydelix.meeting.bean.ScreenShareType
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

/**
 * 扫码投屏选择屏幕内容页面
 * 用户选择要共享的屏幕类型
 */
@InMeeting
class ScreenShareActivity : BaseSkinCompactActivity() {

    /**
     * Built on first use, so showLoading and hideLoading share one dialog instance; hideLoading
     * dismisses it only while it is shown.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private lateinit var ivBack: ImageView
    private lateinit var rvScreenShareOptions: RecyclerView

    /**
     * Set from the intent in getConferenceData; stays null if the extra is missing or is not a
     * MeetingReq, and the desktop and whiteboard paths then do nothing.
     */
    private var conferenceReq: MeetingReq? = null
    /**
     * Set just before finishing in joinMeeting so onDestroy can tell a chosen share from the user
     * leaving without one.
     */
    private var hasJoinedMeeting = false

    companion object {
        const val TAG = "ScreenShareActivity"
    }

    override fun getLayoutId(): Int = AppResources.layout.activity_screen_share

    override fun initData() {
        // DO NOTHING
    }

    override fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * findViews must run first because initListener and initRecyclerView use the lateinit views;
     * fileShareCallback is registered only when the check with 5 passes.
     */
    override fun initView() {
        findViews()
        getConferenceData()
        initRecyclerView()
        if (ConfigService.canSupportRenderWpsDoc(5)) {
            initFileShareWeight()
        }
    }

    private fun findViews() {
        ivBack = findViewById(AppResources.id.ivBack)
        rvScreenShareOptions = findViewById(AppResources.id.rvScreenShareOptions)
    }

    private fun getConferenceData() {
        val req = intent.getSerializableExtra("ConferenceReq")
        conferenceReq = req as? MeetingReq
        // finish does not return from initView, so the option list is still built; the desktop and
        // whiteboard items then do nothing because conferenceReq is null.
        if (null == conferenceReq) {
            showToast("会议信息获取失败")
            finish()
        }
    }

    private fun initRecyclerView() {
        // listOfNotNull drops the cloud document entry when the check with 4 fails, giving two
        // rows (desktop, whiteboard) instead of three; list order is display order.
        val options = listOfNotNull(
            ScreenShareOption(
                title = getString(AppResources.string.gnet_meeting_share_phone_desktop),
                iconResId = AppResources.drawable.gnet_svg_share_cast,
                type = ScreenShareType.DESKTOP
            ),
            ScreenShareOption(
                title = getString(AppResources.string.gnet_meeting_share_whiteboard),
                iconResId = AppResources.drawable.gnet_svg_share_whiteboard,
                type = ScreenShareType.WHITEBOARD
            ),
            if (ConfigService.canSupportRenderWpsDoc(4)) {
                ScreenShareOption(
                    title = getString(AppResources.string.gnet_meeting_share_cloud_wpsdoc),
                    iconResId = AppResources.drawable.gnet_svg_share_wps_doc,
                    type = ScreenShareType.CLOUD_DOCUMENT
                )
            } else null
        )
        rvScreenShareOptions.layoutManager = LinearLayoutManager(this)
        rvScreenShareOptions.adapter = ScreenShareAdapter(options) { option ->
            handleScreenShareOption(option)
        }
    }

    private fun handleScreenShareOption(option: ScreenShareOption) {
        // Any other ScreenShareType is ignored.
        when (option.type) {
            ScreenShareType.DESKTOP -> startDesktopSharing()
            ScreenShareType.WHITEBOARD -> startWhiteboardSharing()
            ScreenShareType.CLOUD_DOCUMENT -> startCloudDocumentSharing()
            else -> {}
        }
    }

    /**
     * Desktop and whiteboard sharing differ only in joinMode; both change the shared conferenceReq
     * and join straight away.
     */
    private fun startDesktopSharing() {
        conferenceReq?.let {
            setDisconnectAudio(it)
            it.joinMode = TangInterface.JoinMode.CAST_TYPE_SHARING_SCREEN
            joinMeeting(it)
        }
    }

    private fun startWhiteboardSharing() {
        conferenceReq?.let {
            setDisconnectAudio(it)
            it.joinMode = TangInterface.JoinMode.CAST_TYPE_WHITEBOARD
            joinMeeting(it)
        }
    }

    /**
     * Only opens the picker; the join and its cast type come later, in
     * fileShareCallback.onFileSelectSuccess.
     */
    private fun startCloudDocumentSharing() {
        val featurePlugin = TangInterface.featurePlugin
        if (null == featurePlugin) {
            showToast("文件共享功能未初始化")
            return
        }
        featurePlugin.openFileSelectPage(this)
    }

    private fun initFileShareWeight() {
        TangInterface.featurePlugin?.initFileShareWeight(fileShareCallback)
    }

    /**
     * Initialized with the activity, so it already exists when initFileShareWeight registers it. A
     * selection stores the file with TangInterface before joining in cloud document mode; a
     * failure clears the stored file and shows the message.
     */
    private val fileShareCallback: IQSFileShareCB = object : IQSFileShareCB {
        override fun onFileShareState(shareFileData: ShareFileData?) {
            LogUtil.i(TAG, "[FileSharePlugin] onFileShareState::shareFileData=${shareFileData?.fileName}")
        }

        override fun onFileSelectSuccess(shareFileData: ShareFileData) {
            LogUtil.i(TAG, "[FileSharePlugin] onFileSelectSuccess::shareFileData=${shareFileData.fileName}")
            TangInterface.setSelectedShareFileData(3, shareFileData)
            conferenceReq?.let {
                setDisconnectAudio(it)
                it.joinMode = TangInterface.JoinMode.CAST_TYPE_CLOUD_DOC
                joinMeeting(it)
            }
        }

        override fun onFileSelectFail(code: Int, msg: String) {
            LogUtil.i(TAG, "[FileSharePlugin] onFileSelectFail::code=${code}; msg=${msg}")
            TangInterface.setSelectedShareFileData(4, null)
            showToast("文件选择失败: $msg")
        }
    }

    /**
     * Marks the join before finish so onDestroy skips STOP_CAST. The activity closes right after
     * starting the join and reporting the cast type; the join result arrives later through the
     * callback and is only logged.
     */
    private fun joinMeeting(req: MeetingReq) {
        hasJoinedMeeting = true
        TangInterface.joinConference(this, req) { response ->
            handleJoinResponse(response)
        }
        TangInterface.notifyWirelessCastType(req.joinMode)
        finish()
    }

    /**
     * Clears autoCast, preview and audio on the shared request; every share path calls this before
     * setting joinMode.
     */
    private fun setDisconnectAudio(it: MeetingReq) {
        it.autoCast = false
        it.isShowPreview = false
        it.isShowAudio = false
    }

    /**
     * A non-zero errorCode is treated as failure and logged; success needs no action.
     */
    private fun handleJoinResponse(response: BaseResp<String>) {
        if (response.errorCode != 0) {
            LogUtil.e(TAG, "入会失败: ${response.errorMessage}")
        }
    }

    override fun showLoading() {
        GNetPopup.Builder(this)
            .hasShadowBg(false)
            .asCustom(loadingDialog)
            .show()
    }

    override fun hideLoading() {
        if (loadingDialog.isShow()) {
            loadingDialog.dismiss()
        }
    }

    /**
     * When the page closes with no join started, for example on back or a failed intent read,
     * every registered meeting status callback gets a response carrying STOP_CAST.
     */
    override fun onDestroy() {
        LogUtil.i(TAG, "onDestroy::hasJoinedMeeting==$hasJoinedMeeting")
        if (!hasJoinedMeeting) {
            val response = BaseResp<TangInterface.MeetingStatus>()
            response.setReturn(true, 0, "", TangInterface.MeetingStatus.STOP_CAST)
            TangInterface.mMeetingStatusCallbacks.forEach { callback ->
                callback.onCallback(response)
            }
        }
        super.onDestroy()
    }
}
