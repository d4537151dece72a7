/*
 * Hosts a web chat page in a bridge-enabled WebView and keeps it in step with meeting state.
 * LiveData observers on the view models reload the chat URL when the room changes, forward role
 * changes, close the screen, and push broadcast visibility and unread status into the page through
 * named JS handlers. The page calls back through JsApi to open the team message dialog, query
 * those two flags, open links or close the screen. File uploads go from the WebChromeClient
 * through openImageChooserActivity to a photo picker with request code 1001, and onActivityResult
 * hands the picked path to whichever stored callback is pending. mCurrRoomId is shared state: each
 * switch clears the unread count of the old room before the new id is set and the page is
 * reloaded.
 */
package com.cydelix.chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.webview.DWebView
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.chat.vm.ChatLiveViewModel
import com.cydelix.chat.vm.ChatViewModel
import com.cydelix.common.utils.GsonUtils
import com.cydelix.components.QsToast
import com.cydelix.interact.third.data.OpenUrlParam
import com.cydelix.interact.third.data.OpenUrlParamType
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.meeting.broadcast.BroadcastUIMessage
import com.cydelix.meeting.team.ui.TeamMessagesDialog
import com.cydelix.meeting.vm.MeetingBroadcastViewModel
import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.meeting.vm.MessageViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R_2
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.sellelor.common.utils.SystemUtils
import java.io.File

@InMeeting
class ChatLiveActivity : BaseSkinCompactActivity(), OnMessageListener {

    @BindViewModel
    lateinit var chatLiveViewModel: ChatLiveViewModel

    @BindViewModel
    lateinit var messageViewModel: MessageViewModel

    @BindViewModel
    lateinit var chatViewModel: ChatViewModel

    /**
     * Room id appended to the chat URL in training mode and whose web chat unread count is cleared
     * on every switch and on destroy; it is forced to 0 whenever broadcast is not enabled.
     */
    private var mCurrRoomId: Long = 0

    /**
     * Resolved by findViewById on first access, so that access has to come after the content view
     * holding this id exists.
     */
    private val mWebView: DWebView by lazy {
        findViewById(R_2.id.gnet_web)
    }

    /**
     * Pending upload callbacks from the WebChromeClient; each is set to null right after it
     * receives a value so a later result cannot answer it twice.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_chat_live
    }

    override fun initBefore() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun dataObserver() {

        // The role value is passed as the single argument of the page's onUserRoleChange handler.
        chatLiveViewModel.roleLiveData.observe(this) {
            mWebView.callHandler("onUserRoleChange", arrayOf(it))
        }

        chatLiveViewModel.quitLiveData.observe(this) {
            if (it) finish()
        }

        // Null ids are ignored; the old room's count is cleared before mCurrRoomId changes, and
        // with broadcast off the id becomes 0, so id 42 with broadcast disabled reloads the page
        // for room 0.
        chatLiveViewModel.roomIdLiveData.observe(this) {
            if (it != null) {
                messageViewModel.clearWebChatUnReadCount(mCurrRoomId)
                mCurrRoomId = if (meetingBroadcastViewModel.broadcastEnable.value != true) 0 else it
                loadChatUrl()
            }
        }

        // While the dialog is open the new message is appended and everything up to its timestamp
        // is marked read; otherwise the page gets read status 1 so it can show an unread dot.
        meetingBroadcastViewModel.broadcastLiveData.observe(this) {
            if (teamMessagesDialog?.isVisible == true) {
                LogUtil.i(TAG, "received new team message, show in dialog")
                val broadcast = it.data
                if (broadcast != null) {
                    teamMessagesDialog?.addMessage(
                        BroadcastUIMessage(
                            broadcast.message,
                            meetingBroadcastViewModel.getBroadcastUser(broadcast)
                        )
                    )
                    meetingBroadcastViewModel.setBroadcastMessagesAllRead(broadcast.message.timestamp)
                }
            } else {
                notifyReadStatus(false)
                LogUtil.i(TAG, "received new team message, show unread dot")
            }
        }

        // Uses notifyReadStatus() without arguments, which re-reads this LiveData, so the page
        // gets 0 only when the value is exactly true.
        meetingBroadcastViewModel.broadcastMessagesAllReadLiveData.observe(this) {
            notifyReadStatus()
            LogUtil.i(TAG, "team messages all read: $it")
        }

        meetingBroadcastViewModel.broadcastEnable.observe(this) { value ->
            messageViewModel.clearWebChatUnReadCount(mCurrRoomId)
            // The id comes from ConfigService rather than roomIdLiveData: 0 when broadcast is off
            // or ConfigService.self is null, else its currentRoomId.
            mCurrRoomId =
                if (meetingBroadcastViewModel.broadcastEnable.value != true || ConfigService.self == null) 0 else ConfigService.self!!.currentRoomId
            loadChatUrl()

            // Turning broadcast off closes the team dialog so it cannot keep showing messages the
            // page no longer offers.
            if (!value) {
                teamMessagesDialog?.dismiss()
            }
            notifyBroadcastVisible(value)
            // Rechecked after each toggle so the read status the page shows matches the new
            // broadcast state.
            meetingBroadcastViewModel.checkTeamMessagesUnreadState()
        }

        // Only an open dialog is refreshed; a closed one gets the full list when
        // openBroadcastDetails creates it.
        meetingBroadcastViewModel.messageLoadedEvent.observe(this) {
            if (teamMessagesDialog?.isVisible == true) {
                teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
            }
        }
        // Asks for the unread state once all observers above are registered, so the resulting
        // LiveData update reaches them.
        meetingBroadcastViewModel.checkTeamMessagesUnreadState()

    }

    override fun initData() {

        // Registered with a null namespace before any URL is loaded, so the page's first bridge
        // calls find these methods.
        mWebView.addJavascriptObject(JsApi(), null)

        // Same room rule as the broadcastEnable observer; the count is cleared only after the id
        // is computed, since here there is no earlier room.
        mCurrRoomId =
            if (meetingBroadcastViewModel.broadcastEnable.value != true || ConfigService.self == null) 0 else ConfigService.self!!.currentRoomId
        messageViewModel.clearWebChatUnReadCount(mCurrRoomId)
        loadChatUrl()
    }

    override fun initListener() {

    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // JavaScript and DOM storage are on for the chat page; file URLs may not read other file
        // URLs or other origins.
        mWebView.settings.apply {
            javaScriptEnabled = true
            loadsImagesAutomatically = true
            databaseEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = true
        }
        // An empty client keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.webViewClient = object : WebViewClient() {}
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // openImageChooserActivity takes no type, so the accept type only goes to the log
                // and a photo picker always opens.
                val acceptTypes = fileChooserParams?.acceptTypes?.first()
                LogUtil.d(TAG, "acceptTypes1:$acceptTypes")
                // Stored for onActivityResult; returning true tells the WebView this callback will
                // be answered.
                uploadMessageAboveL = filePathCallback
                openImageChooserActivity()
                return true
            }

            // Page console output is logged as "[level] message(source:line)".
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                LogUtil.i(
                    TAG,
                    "[${consoleMessage?.messageLevel()}] ${consoleMessage?.message()}(${consoleMessage?.sourceId()}:${consoleMessage?.lineNumber()})"
                )
                return super.onConsoleMessage(consoleMessage)
            }

            // Keeps the single-Uri callback that onActivityResult answers for request 1001.
            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }
        }

        // Falls back to 0 when the extra is absent; openChat always sets it.
        val userId = intent.getLongExtra("chatUser", 0)
        chatViewModel.initChatUser(this, userId)
        chatViewModel.clearUnread(7)
    }

    /**
     * Builds the file chooser result from the returned data string or clip data.
     */
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancellation or missing data gives null; when both clipData and dataString are present,
        // the single dataString Uri wins because it is assigned last.
        if (requestCode == 1001 && uploadMessageAboveL != null) {
            var results: Array<Uri>? = null
            if (resultCode == RESULT_OK && data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
            uploadMessageAboveL!!.onReceiveValue(results)
            uploadMessageAboveL = null
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtil.i(
            TAG,
            "onActivityResult()， requestCode = $requestCode， resultCode = ${resultCode}, data = $data"
        )
        // Checked before the request code, so any non-OK result answers both pending callbacks
        // with null, letting the page start another chooser.
        if (resultCode != RESULT_OK) {
            uploadMessageAboveL?.run {
                onReceiveValue(null)
                uploadMessageAboveL = null
            }
            uploadMessage?.run {
                onReceiveValue(null)
                uploadMessage = null
            }
            return
        }
        when (requestCode) {
            1001 -> {
                uploadMessageAboveL?.let { callback ->
                    val mediaList: List<GNetMedia> = MediaHelper.handleSelect(this, data)
                    if (mediaList.isNotEmpty()) {
                        val photoPath = mediaList[0].path
                        val list = when {
                            android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P -> {
                                arrayOf(Uri.parse(photoPath))
                            }
                            else -> {
                                arrayOf(Uri.fromFile(File(photoPath)))
                            }
                        }
                        LogUtil.i(TAG, "onActivityResult()， list = ${list.first()}")
                        callback.onReceiveValue(list)
                    } else {
                        callback.onReceiveValue(null)
                    }
                    uploadMessageAboveL = null
                }
                // Checked after the array branch, so if both callbacks were pending each is
                // answered from the same picker data.
                uploadMessage?.let { callback ->
                    val mediaList: List<GNetMedia> = MediaHelper.handleSelect(this, data)
                    if (mediaList.isNotEmpty()) {
                        callback.onReceiveValue(Uri.parse(mediaList[0].path))
                        LogUtil.i(TAG, "onActivityResult()， Uri.parse(mediaList[0].path = ${Uri.parse(mediaList[0].path)}")
                    } else {
                        callback.onReceiveValue(null)
                    }
                    uploadMessage = null
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the count of the room last loaded, after the base class teardown.
        messageViewModel.clearWebChatUnReadCount(mCurrRoomId)
    }


    /** ==== broadcast ==== */
    private var teamMessagesDialog: TeamMessagesDialog? = null
    /**
     * Taken from an application-wide scope rather than bound to this activity, so its state
     * outlives this screen.
     */
    private val meetingBroadcastViewModel: MeetingBroadcastViewModel by lazy {
        ApplicationViewModelScope.getViewModel(MeetingBroadcastViewModel::class.java)
    }

    /**
     * Nothing loads when meetingInfo or chatUrl is null; parameters are joined with "&", so
     * chatUrl must already carry a query, and in training BASE with English and room 42 becomes
     * BASE&platform=5&lang=en&roomId=42.
     */
    private fun loadChatUrl() {
        ConfigService.meetingInfo?.chatUrl?.let {
            val lang = if (LanguageSettingUtil.getInstance(this).isChinese) "zh_CN" else "en"
            val url = if (ConfigService.isTraining()) "$it&platform=5&lang=$lang&roomId=$mCurrRoomId" else "$it&platform=5&lang=$lang"
            LogUtil.d("Chat","chatUrl: $url")
            mWebView.loadUrl(url)
        }
    }

    /**
     * Answers the page's query from the current LiveData; null counts as hidden (0).
     */
    private fun notifyBroadcastVisible() {
        val value = if (meetingBroadcastViewModel.broadcastEnable.value == true) 1 else 0
        LogUtil.i(TAG, "notifyBroadcastVisible(), value=$value")
        mWebView.callHandler("onBroadcastDetailsVisibleChange", arrayOf(value))
    }

    private fun notifyBroadcastVisible(visible: Boolean) {
        val value = if (visible) 1 else 0
        LogUtil.i(TAG, "notifyBroadcastVisible(visible), value=$value")
        mWebView.callHandler("onBroadcastDetailsVisibleChange", arrayOf(value))
    }

    /**
     * Value is inverted from the LiveData: 1 means unread messages remain, 0 means all read, and
     * null counts as unread.
     */
    private fun notifyReadStatus() {
        val value = if (meetingBroadcastViewModel.broadcastMessagesAllReadLiveData.value != true) 1 else 0
        LogUtil.i(TAG, "notifyReadStatus(), value=$value")
        mWebView.callHandler("onBroadcastReadStatusChange", arrayOf(value))
    }

    private fun notifyReadStatus(allRead: Boolean) {
        val value = if (allRead) 0 else 1
        LogUtil.i(TAG, "notifyReadStatus(allRead), value=$value")
        mWebView.callHandler("onBroadcastReadStatusChange", arrayOf(value))
    }

    /**
     * One photo, compression on with minCompressSize 5120; requestCode 1001 must match the branch
     * in onActivityResult.
     */
    fun openImageChooserActivity() {
        MediaHelper.selectPhoto(
            this,
            MediaSelectConfig().apply {
                setMaxSelectNum(1)
                enableCompress = true
                minCompressSize = 5120
                requestCode = 1001
            }
        )
    }

    /**
     * 原生与JS交互类
     */
    inner class JsApi {

        @JavascriptInterface
        fun openBroadcastDetails(msg: Any) {
            LogUtil.i(TAG, "onBroadcastDetails()")
            // Bridge methods are called off the UI thread, so dialog work is posted to it; any
            // earlier dialog is dismissed allowing state loss before it is replaced.
            runOnUiThread {
                teamMessagesDialog?.dismissAllowingStateLoss()
                teamMessagesDialog = TeamMessagesDialog()
                teamMessagesDialog?.show(supportFragmentManager, TeamMessagesDialog::class.simpleName)
                teamMessagesDialog?.setMessages(meetingBroadcastViewModel.allMessages)
                // Opening the dialog marks all messages read, which reaches the page as read
                // status 0 through the allRead observer.
                meetingBroadcastViewModel.setBroadcastMessagesAllRead()
            }
        }

        @JavascriptInterface
        fun getBroadcastDetailsVisible(msg: Any) {
            LogUtil.i(TAG, "getBroadcastDetailsVisible()")
            notifyBroadcastVisible()
        }


        @JavascriptInterface
        fun getBroadcastReadStatus(msg: Any) {
            LogUtil.i(TAG, "getBroadcastReadStatus()")
            notifyReadStatus()
        }

        @JavascriptInterface
        fun onChatClose(msg: Any) {
            finish()
        }

        @JavascriptInterface
        fun openUrl(msg: Any?) {
            // msg is parsed as JSON into OpenUrlParam; null or unparsable input leaves param null,
            // which takes the browser branch with an empty string.
            val param = if (msg != null) {
                var str = msg.toString()
                var bean = try {
                    GsonUtils.fromJson(str, OpenUrlParam::class.java)
                } catch (e: Throwable) {
                    LogUtil.w("fromJson", "failed: $e")
                    null
                }
                bean
            } else {
                null
            }
            runOnUiThread {
                try {
                    // The APP type opens MeetingNoticeActivity instead of a browser; any error
                    // from either path is logged rather than thrown back into the bridge.
                    if (param?.type == OpenUrlParamType.APP.value) {
                        MeetingNoticeActivity.openPage(this@ChatLiveActivity)
                    } else {
                        SystemUtils.goBrowser(this@ChatLiveActivity, param?.url ?: "")
                    }
                } catch (e: Throwable) {
                    LogUtil.e(TAG, e.toString())
                }
            }
        }
    }

    companion object {

        private const val TAG = "LiveChat"

        /**
         * The user id travels under "chatUser", which initView reads back with a default of 0.
         */
        fun openChat(context: Context, userId: Long) {
            val intent = Intent(context, ChatLiveActivity::class.java)
            intent.putExtra("chatUser", userId)
            context.startActivity(intent)
        }

    }

    override fun enableImmersionBar(): Boolean {
        return true
    }

    /**
     * Resource toasts go through the string overload so both use QsToast.showLastShort.
     */
    override fun showToast(strRes: Int) {
        showToast(getString(strRes))
    }

    override fun showToast(msg: String) {
        QsToast.showLastShort(this, msg)
    }
}
