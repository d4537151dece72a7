/*
 * Runs the transfer into a meeting. launch stores the caller's success and failure callbacks in
 * the companion and starts the activity with the join parameters as extras. initData reads them
 * back, builds a dated meeting title and asks the view model to join by uuid. A true joinResult
 * triggers the meeting info and VIP queries, and a successful meetingInfoHandle opens
 * InMeetingActivity with the old meeting's audio, video and phone-call state, then calls success.
 * Any false result just finishes, and the callbacks are reset once the finishing activity is
 * destroyed.
 */
package com.cydelix.ready.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.DateUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.cydelix.common.bean.MeetingInfoHandle
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.ready.vm.TransferMeetingViewModel
import com.cydelix.tangmeeting.R
import java.util.Date

/**
 * 转会议处理
 */
@InMeeting
class TransferMeetingActivity : BaseMvmActivity() {

    companion object {
        const val TAG = "ReadyMeetingActivity2"

        /**
         * 转会议是否成功高阶函数
         */
        var success: () -> Unit = {}
        /**
         * Starts as a no-op, so invoking it before any launch has no effect.
         */
        var failed: (code: Long, message: String) -> Unit = { code: Long, message: String -> }

        fun launch(
            context: Context,
            uuid: String,
            isHost: Boolean,
            hostId: Long?,
            hostName: String?,
            joinerId: Long,
            joinerName: String,
            phoneCallInfoList: ArrayList<PhoneCallBean>,
            isAutoRec: Boolean,
            isShowVideo: Boolean, /*转入旧会议是否视频*/
            isShowAudio: Boolean, /*转入旧会议是否声音*/
            function: () -> Unit,
            function1: (code: Long, message: String) -> Unit
        ) {
            // The callbacks live in the companion rather than the intent, so a second launch
            // before the first instance ends replaces the first caller's callbacks.
            success = function
            failed = function1
            val intent = Intent(context, TransferMeetingActivity::class.java)
            intent.putExtra("uuid", uuid)
            intent.putExtra("isHost", isHost)
            // hostId is nullable here, so it is stored as a boxed extra; a null value comes back
            // from getLongExtra in initData as 0.
            intent.putExtra("hostId", hostId)
            intent.putExtra("hostName", hostName)
            intent.putExtra("joinerId", joinerId)
            intent.putExtra("joinerName", joinerName)
            // Passed as a Serializable ArrayList, which is why initData reads it with
            // getSerializableExtra and a safe cast that yields null on a mismatch.
            intent.putExtra("phoneCallInfoList", phoneCallInfoList)
            intent.putExtra("isAutoRec", isAutoRec)
            intent.putExtra("isShowVideo", isShowVideo)
            intent.putExtra("isShowAudio", isShowAudio)
            context.startActivity(intent)
        }
    }

    lateinit var uuid: String/*转会用的 uuid*/
    var isHost: Boolean = false
    var hostId: Long = 0
    var hostName: String = ""/*主持人 name*/
    var joinerId: Long = 0
    lateinit var joinerName: String
    var phoneCallInfoList: ArrayList<PhoneCallBean>? = null
    var isAutoRec: Boolean = false
    var isShowVideo = true
    var isShowAudio = true

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * ViewModel功能
     */
    @BindViewModel
    lateinit var transferViewModel: TransferMeetingViewModel


    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_ready_meeting
    }

    override fun initData() {
        // A missing uuid becomes an empty string and is still passed to joinByUUID.
        uuid = intent.getStringExtra("uuid") ?: ""
        // Defaults to host when the extra is absent, although launch always sets it.
        isHost = intent.getBooleanExtra("isHost", true)
        hostId = intent.getLongExtra("hostId", 0)
        hostName = intent.getStringExtra("hostName") ?: ""
        joinerId = intent.getLongExtra("joinerId", 0)
        joinerName = intent.getStringExtra("joinerName") ?: ""
        phoneCallInfoList = intent.getSerializableExtra("phoneCallInfoList") as? ArrayList<PhoneCallBean>
        isAutoRec = intent.getBooleanExtra("isAutoRec", false)
        isShowVideo = intent.getBooleanExtra("isShowVideo", true)
        isShowAudio = intent.getBooleanExtra("isShowAudio", true)

        // The title is formatted from the string resource with the host name and today's date as
        // yyyy/MM/dd.
        val meetingTitle = getString(
            R.string.gnet_meeting_title, hostName ?: "", DateUtil.getDateTime(
                "yyyy/MM/dd", Date(System.currentTimeMillis())
            )
        )

        // The outcome is not returned here; it arrives through joinResult, which dataObserver
        // handles.
        transferViewModel.joinByUUID(
            meetingTitle,
            uuid,
            hostId,
            hostName,
            joinerId,
            joinerName,
            isHost
        )

    }

    override fun initWidows() {
        StatusBarHelper.translucent(
            this,
            ResUtils.getColor(this, R.color.gnet_transparent)
        )
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callbacks only on a real finish, so an instance recreated by a
        // configuration change (possible on Android 8.0, where portrait is not locked) still
        // reports to the caller.
        if (isFinishing) {
            success = {}
            failed = { _: Long, _: String -> }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 除 Android 8.0 外锁定竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        StatusBarHelper.setStatusBarLightMode(this)
        // Uses the same fade pair as finish, so entering and leaving look alike.
        overridePendingTransition(R.anim.gnet_fade_in, R.anim.gnet_fade_out)
    }

    override fun dataObserver() {
        transferViewModel.meetingInfoHandle.observe(this) { handle: MeetingInfoHandle ->
            if (handle.success) {
                // The new screen reuses the old meeting's audio and camera state, and the
                // phone-call list is added only when one was received.
                val intent = Intent(this@TransferMeetingActivity, InMeetingActivity::class.java).apply {
                    putExtra("isVoiceOpen", isShowAudio/*保留旧会议的声音*/)
                    putExtra("cameraForceOpen", isShowVideo/*保留旧会议的视频*/)
                    phoneCallInfoList?.let {
                        putExtra("phoneCallInfoList", it)
                    }
                }
                startActivity(intent)
                // success still points to the caller's callback here because onDestroy, which
                // resets it, runs later.
                finish()
                success()
            } else {
                finish()
            }
        }

        transferViewModel.joinResult.observe(this) { joinResult: Boolean ->
            if (joinResult) {
                //入会成功后进行查询， 查询成功后进入会议。
                transferViewModel.getMeetingInfo(hostName)
                // Requested alongside the meeting info, but only meetingInfoHandle decides whether
                // to navigate.
                transferViewModel.getConferenceVips()
            } else {
                finish()
            }
        }
    }

    override fun showLoading() {
        GNetPopup.Builder(this).hasShadowBg(false)
            .asCustom(loadingDialog).show()
    }

    override fun hideLoading() {
        // Checks isShow first so hiding when nothing is shown does nothing.
        if (loadingDialog.isShow()) {
            loadingDialog.dismiss()
        }
    }
}
