/*
 * Runs a chat call screen that hands nearly all UI, permission and lifecycle work to a
 * CallMeetingWrap. On creation it reads session values and call parameters from the launching
 * intent, falling back to ChatCallManager's builder for notification-bar launches. It then builds
 * the wrap from those values, shows the call fragment, and finishes if ChatCallService is not
 * running. The forwarders use safe calls, so they do nothing until initMeetingWarp assigns the
 * wrap. A network receiver tracks connectivity and shows a toast only when the state changes to
 * disconnected.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.activity

import chatcall.ChatCallStatusViewModel

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.page.base.ChatCallMainBaseActivity
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.chatcall.wrap.CallMeetingWrap
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver

/**
 * ChatCall 主页
 */
class ChatCallMainActivity : ChatCallMainBaseActivity() {
    companion object {

        private const val TAG = "ChatCallActivity"

        /**
         * 是否为通知栏的跳转信息
         */
        fun isNotifyBarJump(intent: Intent?): Boolean {
            if (intent == null) return false
            // A missing extra becomes an empty string, so only an exact "NOTIFY_BAR_JUMP" value
            // returns true.
            val type = intent.getStringExtra("MeetingIntentType_key") ?: ""
            if ("NOTIFY_BAR_JUMP" == type) {
                return true
            }
            return false
        }
    }

    /**
     * Stays null until initMeetingWarp runs, and every forwarder uses a safe call, so earlier
     * calls are silently skipped.
     */
    var callMeetingWrap: CallMeetingWrap? = null

    /**
     * Registered in configNetwork and unregistered in onDestroy.
     */
    var netWorkStateReceiver: NetWorkStateReceiver? = null

    /**
     * These three stay empty until parseIntentParams or fetchDataFromManager fills them. They are
     * handed to the wrap once, in initMeetingWarp, and later changes are not passed on.
     */
    var wpsSid: String = ""
    var ua: String = ""
    var channel: String = ""
    /**
     * When this is null, start() shows a toast and finishes the activity.
     */
    var callParams: StartChatCallHelper.CallParams? = null

    /**
     * Last known connectivity, assumed true until configNetwork reads the real state.
     */
    var netConnected = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate() called")

        // Activity 被恢复且没有录音权限时直接 finish()
        if (savedInstanceState != null) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtil.d(TAG, "record_audio permission not allow")
                finish()
                return
            }
        }

        // The order matters: initData must fill the session values before initMeetingWarp uses
        // them, and start() needs both callParams and the wrap. The service check still runs even
        // if start() has already called finish().
        initData(intent);
        initMeetingWarp();
        start();
        checkServiceRunning();
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.d(TAG, "onNewIntent() called")

        if (intent == null) return

        // Only notification-bar intents reach the fragment. The wake-up action is not forwarded,
        // but any other action, including null, is.
        if (isNotifyBarJump(intent)) {
            val action = intent.getStringExtra("MeetingIntentType_action")
            LogUtil.d(TAG, "onNewIntent is isJumpType, action $action")

            if ("wake.up.chat.call.action" != action) {
                callMeetingWrap?.notifyChatCallFragment(action)
            }
        }

        // The service check is repeated on every new intent, so the activity closes if the service
        // has stopped since creation.
        checkServiceRunning()
    }

    fun initData(intent: Intent?) {
        if (intent == null) return

        // This resets callParams to null when the key is absent, which lets the fallback below
        // detect that the intent carried no parameters.
        parseIntentParams(intent)

        // 通知栏跳转且 intent 中没有通话参数时，从 manager 获取数据
        if (isNotifyBarJump(intent) && callParams == null) {
            LogUtil.e(TAG, "initData isJumpType")
            fetchDataFromManager()
        }

        LogUtil.d(TAG, "initData chatCallParams finished, callParams is null? ${callParams == null}")
    }

    override fun onStart() {
        super.onStart()
        callMeetingWrap?.onStart()
    }

    override fun onResume() {
        super.onResume()
        callMeetingWrap?.onResume()
    }

    override fun onPause() {
        super.onPause()
        callMeetingWrap?.onPause()
    }

    override fun onStop() {
        super.onStop()
        callMeetingWrap?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

        LogUtil.d(TAG, "onDestroy() called")
        callMeetingWrap?.onDestroy()
        // This releases the receiver registered in configNetwork.
        netWorkStateReceiver?.unregister(this)
    }

    override fun setScreenOrientation(screenOrientation: Int) {
        LogUtil.d(TAG, "setScreenOrientation() called with: screenOrientation = [$screenOrientation]")
        callMeetingWrap?.setScreenOrientation(screenOrientation)
    }

    override fun setSystemUIFullscreen(fullscreen: Boolean) {
        LogUtil.d(TAG, "setSystemUIFullscreen() called with: fullscreen = [$fullscreen]")
        callMeetingWrap?.setSystemUIFullscreen(fullscreen)
    }

    override fun meetingMinimized(data: String?) {
        callMeetingWrap?.meetingMinimized(data)
    }

    override fun loadImage(imageUrl: String, imageView: ImageView, type: Int) {
        callMeetingWrap?.loadImage(imageUrl, imageView, type)
    }

    override fun setStatusBarColor(color: String, lightStatusBar: Boolean) {
        LogUtil.d(TAG, "setStatusBarColor() called with: color = [$color], lightStatusBar = [$lightStatusBar]")
        callMeetingWrap?.setStatusBarColor(color, lightStatusBar);
    }

    override fun keepScreenOn(on: Boolean) {
        LogUtil.d(TAG, "keepScreenOn() called with: on = [$on]")
        callMeetingWrap?.keepScreenOn(on)
    }

    override fun finish() {
        // Every finish() call in this class comes here. When not isThird(), the task is also
        // removed from recents; otherwise the activity finishes normally.
        if (!CommonApp.isThird()) {
            finishAndRemoveTask()
        } else {
            super.finish()
        }
    }

    override fun onBackPressed() {
        // super is not called, so the default back behaviour never runs here; the wrap alone
        // decides what back does.
        callMeetingWrap?.onBackPressed()
    }

    override fun startForeground(cls: Service?): Boolean {
        LogUtil.d(TAG, "startForeground() called")
        // Returns false when the wrap has not been created.
        return callMeetingWrap?.startForeground(cls) ?: false
    }

    override fun checkSelfPermission(
        permission: String,
        requestCode: Int,
        requestOpenTip: Boolean,
    ): Boolean {
        LogUtil.d(
            TAG,
            "checkSelfPermission() called with: permission = [$permission], requestCode = [$requestCode], autoGranted = [$requestOpenTip]"
        )
        // Only these four permissions, one of them a custom string, are passed to the wrap. Any
        // other permission returns false without a request.
        if (
            permission == Manifest.permission.RECORD_AUDIO ||
            permission == Manifest.permission.CAMERA ||
            permission == Manifest.permission.WRITE_EXTERNAL_STORAGE ||
            permission == "read_clipboard_permission"
        ) {
            // The return inside apply leaves the method with the wrap's answer. A null wrap falls
            // through to false.
            callMeetingWrap?.apply {
                return checkSelfPermission(
                    this@ChatCallMainActivity,
                    permission,
                    requestCode,
                    requestOpenTip,
                    null
                )
            }
        }
        return false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        callMeetingWrap?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callMeetingWrap?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onWebMeetingExit() {
        LogUtil.d(TAG, "onWebMeetingExit() called")
        // This goes through the overridden finish(), so task removal follows the same isThird()
        // rule.
        finish()
    }

    /**
     * 开始会议
     */
    fun start() {
        // This is the case where neither the intent nor the manager supplied parameters.
        if (callParams == null) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_ba664a))
            LogUtil.d(TAG, "start isChatCallIntent, chatCallParams == null")
            finish()
            return
        }

        // For an illegal call type, a toast is shown but the activity stays open with no fragment.
        if (callParams!!.isLegalCallType()) {
            LogUtil.d(TAG, "start isChatCallIntent")

            var action: String? = null
            // This reads the activity's launching intent, not one delivered later through
            // onNewIntent.
            if (isNotifyBarJump(intent)) {
                action = intent?.getStringExtra("MeetingIntentType_action")
                LogUtil.d(TAG, "start intent is isJumpType, action $action")
            }

            // callParams is non-null here, so this passes true exactly when the call is not a
            // group chat.
            callMeetingWrap?.refreshStatusBar(callParams?.isGroupChat() == false)
            callMeetingWrap?.showChatCallFragment(callParams, action)

        } else {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_236c30))
            LogUtil.d(TAG, "start none")
        }
    }

    /**
     * 检测ChatCallService服务是否已关闭
     */
    fun checkServiceRunning() {
        // Called from the main thread in onCreate and onNewIntent, so the block runs immediately
        // rather than being queued.
        runOnUiThread {
            ChatCallManager.getInstance()
            val isServiceRunning = SystemUtil.isServiceRunning(ChatCallService::class.java.name)
            if (!isServiceRunning) {
                LogUtil.d(TAG, "ChatCallService is not running, finish activity")
                // IDLE is posted before finishing, so observers see the call end even though the
                // activity closes itself.
                ChatCallStatusViewModel.postCallState(CallState.IDLE)
                finish()
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initMeetingWarp() {
        LogUtil.i(TAG, "initMeetingWarp()")
        callMeetingWrap = CallMeetingWrap(this, this)
            .setUA(ua)
            .setChannel(channel)
            .setWpsSid(wpsSid)

        if (callMeetingWrap != null) {
            LogUtil.i(TAG, "initView()")
            // The wrap's root view becomes the whole content. The fl_container child then gets
            // system-bar padding so its content is not drawn under the bars.
            setContentView(callMeetingWrap!!.getRoot())
            // 为容器添加系统栏内边距
            callMeetingWrap!!.getRoot()
                ?.findViewById<View>(R.id.fl_container)?.let {
                    SystemUiUtil.applySystemBarsPadding(it, false, true, false, true)
                }
            SystemUiUtil.setSystemBarsAppearance(this, false, false)
        }
        // Runs only from here, after the content view is set.
        configNetwork()
    }

    /**
     * 检测网络
     */
    fun configNetwork() {
        // The initial state is read synchronously, so an offline launch shows the error toast at
        // once, without waiting for the receiver.
        netConnected = NetUtil.isNetConnected(this)
        LogUtil.d(TAG, "configNet | mIsNet = $netConnected")
        if (!netConnected) {
            ToastUtil.showCenterToast(R.string.meetingsdk_network_error)
        }

        // 监听网络变化
        netWorkStateReceiver = NetWorkStateReceiver()
        netWorkStateReceiver?.register(this)
        netWorkStateReceiver?.setCallback { netConnected ->
            updateNetState(netConnected)
        }
    }

    private fun updateNetState(netConnected: Boolean) {
        LogUtil.d(TAG, "configNet | mIsNet = ${this.netConnected}  netConnected = $netConnected")
        // Only changes are acted on. For example, true then true is ignored; true then false
        // stores false and shows one toast; false then true stores true silently.
        if (netConnected == this.netConnected) return
        this.netConnected = netConnected
        if (!this.netConnected) {
            ToastUtil.showCenterToast(R.string.meetingsdk_network_error)
        }
    }

    /**
     * 从ChatCallManager中获取数据
     */
    fun fetchDataFromManager() {
        // Any exception is logged and swallowed. Fields assigned before the failure keep their new
        // values.
        try {
            val builder: StartChatCallHelper.Builder? =
                ChatCallManager.getInstance().getCallBuilder()
            // A null builder leaves all four fields unchanged, so callParams stays null and
            // start() will finish.
            if (builder != null) {
                wpsSid = builder.getWpssid()
                ua = builder.getUa()
                channel = builder.getChannel()
                callParams = builder.getCallParams()
                LogUtil.d(TAG, "getDataFromChatCallManager chatCallParams: ${callParams?.toString()}")
            }
        } catch (e: Exception) {
            ExceptionLogHelper.logException(TAG, e)
        }
    }

    /**
     * 解析 intent 中的参数
     */
    fun parseIntentParams(intent: Intent) {
        try {
            // With no extras the method returns early, and every field keeps its previous value.
            val bundle = intent.extras ?: return
            if (bundle.containsKey("INTENT_KEY_WPSSID")) {
                // A key that is present with a null value stores the text "null", because
                // toString() is applied to the nullable result.
                wpsSid = bundle.getString("INTENT_KEY_WPSSID").toString()
            }
            if (bundle.containsKey("INTENT_KEY_UA")) {
                ua = bundle.getString("INTENT_KEY_UA").toString()
            }
            if (bundle.containsKey("INTENT_KEY_CHANNEL")) {
                channel = bundle.getString("INTENT_KEY_CHANNEL").toString()
            }
            callParams = if (bundle.containsKey("MeetingIntentChatCallPARAMS_key")) {
                // A value of another type makes the cast throw. The catch then logs it and
                // callParams keeps its previous value.
                bundle.getSerializable("MeetingIntentChatCallPARAMS_key") as StartChatCallHelper.CallParams?
            } else {
                null
            }
            LogUtil.d(TAG, "parseIntentParams chatCallParams: ${callParams?.toString()}")
        } catch (e: Exception) {
            ExceptionLogHelper.logException(TAG, e)
        }
    }
}
