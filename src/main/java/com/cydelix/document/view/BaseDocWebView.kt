/*
 * Hosts a web-based document viewer in a dsbridge DWebView and connects it to the meeting
 * services. startLoad picks a stream, builds the viewer URL from the stream's host attribute or
 * the default document server, and loads it. The page then calls back through
 * WebViewJavascriptBridge: getInitParams returns a JSON setup object, pageChange reports page
 * turns, and setDocAttribute passes attributes on to setDocAttrs. Native events such as
 * connection, user and setting changes are sent to the page with callHandler under the same name
 * as the overriding method. streamId and streamInfo hold the current load, and stopView clears
 * them.
 */
package com.cydelix.document.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.postOnMainThread
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.webview.DWebView
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.document.bean.Attribute
import com.cydelix.document.bean.DocInfo
import com.cydelix.document.bean.DocumentAttrsBean
import com.cydelix.document.bean.DocumentInitBean
import com.cydelix.document.bean.Domains
import com.cydelix.document.bean.JSWatermarkContentMode
import com.cydelix.document.bean.MySelf
import com.cydelix.document.bean.Setting
import com.cydelix.sdk.utils.DeviceInfoUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.DocumentService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.tang.meetingsdk.bean.StreamInfo

// Looks up a service in ServiceManager, creating and registering it on first use
private inline fun <reified T : Any> obtainService(): T {
    val serviceMap = ServiceManager.serviceMap
    if (serviceMap[T::class.java] == null) {
        // User and stream services are stored under both their base and room keys, so a lookup by
        // either class returns the same instance.
        if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
            LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
            val service = ServiceManager.userServiceClz.newInstance() as UserService
            serviceMap[UserService::class.java] = service
            serviceMap[RoomUserService::class.java] = service
        } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
            LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
            val service = ServiceManager.streamServiceClz.newInstance() as StreamService
            serviceMap[StreamService::class.java] = service
            serviceMap[RoomStreamService::class.java] = service
        } else {
            // Any other service is built by reflection through its no-argument constructor; the
            // class has to provide one or newInstance throws.
            serviceMap[T::class.java] = T::class.java.newInstance()
        }
    }
    return serviceMap[T::class.java] as T
}

abstract class BaseDocWebView : DWebView, IDocWebView {
    var followModelChangeListener: OnDocumentChangeListener? = null

    var streamInfo: StreamInfo? = null

    /**
     * Id of the stream currently loaded; startLoad compares against it to skip repeat loads, and
     * stopView resets it.
     */
    var streamId: Long? = null

    /**
     * Kept so openLink can start an activity from the bridge.
     */
    var mContext: Context? = null

    var isDebug: Boolean = false

    val userService: UserService by lazy {
        obtainService<UserService>()
    }

    val documentService: DocumentService by lazy {
        obtainService<DocumentService>()
    }

    val streamService: StreamService by lazy {
        obtainService<StreamService>()
    }

    /**
     * Unlike the lazy services above, this one is obtained during construction, so ServiceManager
     * must be usable before the view is created.
     */
    val meetingService: MeetingService = obtainService()


    val gson by lazy { Gson() }

    /**
     * Within this class, only onLoadFinish (from getInitParams) and onPageChange (from pageChange)
     * are invoked.
     */
    interface OnDocumentChangeListener {
        fun onLoadFinish(docAttrs: Map<String, String>?, fileType: String?)
        fun onModelChange(model: String)
        fun onPageChange(page: Int)
        fun onShareUserNameChange(name: String)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    private fun init(context: Context) {
        mContext = context
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        initWebSettings()
        setBackgroundColor(Color.TRANSPARENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false) //进程优先级
        }
        background?.alpha = 0
        settings.apply {
            allowFileAccess = false //禁止跨域文件访问，安全原因
            savePassword = false //关闭密码保存提醒功能
        }
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWebSettings() {
        WebView.setWebContentsDebuggingEnabled(false)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Registers the bridge with a null namespace, so the page calls its methods by their bare
        // names.
        addJavascriptObject(WebViewJavascriptBridge(), null)
        if (isDebug) {
            settings.setAllowFileAccessFromFileURLs(true)
            settings.allowFileAccess = true
            settings.setAllowUniversalAccessFromFileURLs(true)
        }
        settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = false
            allowFileAccess = false
            savePassword = false
            // Appends a marker to the browser's user agent so the page can tell it runs inside the
            // Android host; each call to initWebSettings appends it again.
            userAgentString += " _android"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = false
            }
            setSupportZoom(true)
            useWideViewPort = true
        }
        webChromeClient = object : WebChromeClient() {}
        webViewClient = object : WebViewClient() {}
    }

    private fun notifyDocPageTurning(){
        val self = userService.getSelf()
        val streamId = streamInfo?.sourceId
        val selfUserId = self.userId
        // Only the presenter's own document reports page turns: the stream's sourceId must equal
        // the local user's id.
        if (streamId != null && streamId == selfUserId) {//当前人的发言人文档，翻页要通知到服务器
            LogUtil.d(TAG, "start notifyDocPageTurning")
            // Bridge methods run off the main thread, so the service call is posted back to it.
            postOnMainThread {
                //主讲翻页通知服务端
                meetingService.notifyDocPageTurning()
            }
        }
    }

    override fun onConnected() {
        callHandler("onConnected", arrayOf())
    }

    override fun onDisconnected() {
        callHandler("onDisconnected", arrayOf())
    }

    override fun onUserChange(userId: Long, umsUserID: Long, userName: String, mobile: String) {
        LogUtil.i(TAG, "onUserChange userId=$userId  userName=$userName, mobile=$mobile")
        val mySelf = MySelf(userId, umsUserID, userName, mobile)
        callHandler("onUserChange", arrayOf(gson.toJson(mySelf)))
    }


    override fun onDocAttributeSet(attrs: String) {
        callHandler("onDocAttributeSet", arrayOf(attrs))
    }

    override fun onSettingChange(values: List<Attribute>) {
        LogUtil.i(TAG, "onSettingChange values=${gson.toJson(values)}")
        // An empty list is dropped and never reaches the page.
        if (values.isEmpty()) {
            return
        }
        callHandler("onSettingChange", arrayOf(gson.toJson(values)))
    }


    override fun followSpeaker() {
        callHandler("followSpeaker", arrayOf())
    }

    override fun breakSync() {
        callHandler("breakSync", arrayOf())
    }

    override fun startLoad(streamId: Long?, streamInfo: StreamInfo?) {
        // A null id is ignored, and so is the id already loaded. For example, startLoad(5, a)
        // followed by startLoad(5, b) loads once, and the second call does not replace streamInfo;
        // after stopView the same id loads again.
        if (streamId == null || (this.streamId != null && this.streamId == streamId)) {
            return
        }
        // The id is recorded before the stream is resolved, so a later call with the same id
        // returns early even if no stream info was found.
        this.streamId = streamId

        if (streamInfo != null) {
            this.streamInfo = streamInfo
        } else {
            this.streamInfo =
                documentService.getDocumentStream(6)

        }
        // If docAttrs holds no "host" entry, the default document server is used. For host "h" the
        // page URL becomes "h/MobileViewer".
        var host = ""
        this.streamInfo?.docAttrs?.forEach { // the view's stream, or the shared document's when the view has none
            if (it.key == "host") {
                host = it.value
            }
        }
        val url = ((host.ifEmpty {
            API.docServerUrl
        }) + "/MobileViewer")

        val fileType = this.streamInfo?.docExt

        LogUtil.i(TAG, "doc load: $url  streamId=$streamId  type=$fileType")
        loadUrl(url)
    }

    /**
     * Clears the current load so the next startLoad call goes ahead for any non-null id; the page
     * already shown is not unloaded here.
     */
    override fun stopView() {
        streamId = null
        streamInfo = null
    }


    /**
     * Methods the viewer page calls through dsbridge; they run on the WebView's JavaScript thread,
     * not the main thread.
     */
    inner class WebViewJavascriptBridge {

        @JavascriptInterface
        fun openLink(data: Any) {
            LogUtil.d(TAG, "openLink $data")
            val substring = data.toString()
            // Empty strings are ignored. The link opens with ACTION_VIEW in a browsable activity,
            // and a missing handler is only logged.
            if (substring.isNotEmpty()) {
                val uri = Uri.parse(substring)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                try {
                    mContext?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    LogUtil.e(TAG, "openLink no activity for $uri")
                }
            }
        }

        @JavascriptInterface
        fun getInitParams(param: Any?, handler: CompletionHandler<String>) {
            // With no current stream the handler is never completed, so the page's request gets no
            // answer.
            val streamInfo = this@BaseDocWebView.streamInfo ?: return
            // The listener learns the document's attributes and extension before the init
            // parameters are built and returned.
            followModelChangeListener?.onLoadFinish(streamInfo.docAttrs, streamInfo.docExt)


            val documentParams = let {
                val self = userService.getSelf()
                val attrs = ArrayList<Attribute>()
                if (streamInfo.docAttrs.isNotEmpty()) {
                    streamInfo.docAttrs.forEach {
                        attrs.add(Attribute(it.key, it.value))
                    }
                }

                // The page gets "zh_CN" when the app language is Chinese and "en" for every other
                // language.
                val jsLanguage = if (
                    LanguageSettingUtil.getInstance(context).isChinese) "zh_CN" else "en"
                // The user id comes from the command-line config and falls back to 0, while the
                // other user fields come from the user service. The watermark flag, the language,
                // the HarmonyOS flag and the mode are all mapped to the numeric or string codes
                // the page expects.
                DocumentInitBean(
                    DocInfo(
                        attrs,
                        streamInfo.docId,
                        streamInfo.docExt,
                        streamInfo.docName,
                        streamInfo.sourceId.toLong(),
                        streamInfo.streamId.toLong() // 流id
                    ),
                    MySelf(
                        ConfigService.cmdline?.userId?.toLong() ?: 0L,
                        self.umsUserId,
                        self.userName ?: "",
                        self.mobile ?: ""
                    ),
                    1, jsLanguage, Domains(TangSdkApp.getMeetServiceUrl()),
                    Setting(
                        if (ConfigService.isWaterMarkEnabled()) 1 else 0,
                        when (ConfigService.watermarkContentMode) {
                            ConfigService.WatermarkContentMode.ONLY_NAME -> {
                                JSWatermarkContentMode.NAME.mode //0水印只展示名字
                            }
                            ConfigService.WatermarkContentMode.NAME_AND_PHONE -> {
                                JSWatermarkContentMode.NAME_MOBILE_SUFFIX.mode //1水印展示名字和手机尾号
                            }
                        },
                        ConfigService.waterMarkOpacity
                    ),
                    isHarmonyOs = if (DeviceInfoUtil.isHarmonyOs()) 1 else 0
                )
            }

            val json = Gson().toJson(documentParams)
            LogUtil.i(TAG, "getInitParams params :$json")
            handler.complete(json)
        }

        @JavascriptInterface
        fun pageChange(data: Any) {
            LogUtil.d(TAG, "  $data")
            // The page sends the page number as text; a value that is not an integer makes toInt
            // throw before the listener or server hears of the turn.
            val page = data.toString()
            followModelChangeListener?.onPageChange(page.toInt())
            // After the listener is told, the server is notified, but only when the local user
            // presents this document.
            notifyDocPageTurning()
        }

        @JavascriptInterface
        fun setDocAttribute(data: Any, handler: CompletionHandler<Any>) {
            LogUtil.d(TAG, "setDocAttribute $data")

            val documentAttrsBean =
                gson.fromJson(data.toString(), DocumentAttrsBean::class.java)
            // An absent or empty attribute list still completes the call, so the page is never
            // left waiting, and setDocAttrs is not called.
            if (documentAttrsBean.attributes.isNullOrEmpty()) {
                handler.complete()
                return
            }
            val docAttrs = HashMap<String, String>()
            // When a key repeats, the later value overwrites the earlier one.
            documentAttrsBean.attributes.forEach { attr ->
                docAttrs[attr.key] = attr.value
            }

            setDocAttrs(
                documentAttrsBean.streamId,
                docAttrs
            )
            // Completes only after setDocAttrs returns, so the page's callback follows the update.
            handler.complete()
        }
    }

    companion object {
        /**
         * Tag for every log line written by this class and its bridge.
         */
        const val TAG = "BaseDocWebView"
    }


}
