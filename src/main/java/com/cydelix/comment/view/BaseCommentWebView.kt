/*
 * Hosts a local HTML annotation page in a transparent web view and relays drawing data both ways
 * between that page and the native comment layer. Native calls such as turnToPage,
 * notifyDataReceived and clearAll push JSON strings into the page through callHandler. Page calls
 * arrive through the inner WebViewJavascriptBridge, which parses their JSON with Gson and passes
 * most of them to the view's own handlers. The page must call whiteboardLoaded before the flow is
 * ready: that sets initialed, signals commentJsBridge and pulls the current page's graphics. User
 * role changes from the user service are re-sent to the page as JSON, and subclasses adjust
 * reload, teardown and graphics pulling through open hooks.
 */
package com.cydelix.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.dsbridge.CompletionHandler
import com.sellelor.dsbridge.webview.DWebView
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.comment.bean.CommentInitBean
import com.cydelix.comment.bean.DelFigureBean
import com.cydelix.comment.bean.PageBean
import com.cydelix.comment.jsrequest.GraphicalData
import com.cydelix.comment.jsrequest.LaserDataBean
import com.cydelix.comment.jsrequest.PaintDataBean
import com.cydelix.comment.util.WebApi
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.utils.TangLogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

abstract class BaseCommentWebView : DWebView, ICommentWebView {
    companion object {
        const val TAG = "BaseCommentWebView"

        /**
         * Turns the page id sent by the page script into a Long, because the bridge may deliver it
         * as any numeric type or as text. A Double of 3.9 truncates to 3 and the string "12"
         * becomes 12. A non-numeric string or null gives null, which pullFigure logs and ignores.
         */
        internal fun parsePageId(pageId: Any?): Long? {
            return when (pageId) {
                null -> null
                is Long -> pageId
                is Int -> pageId.toLong()
                is Double -> pageId.toLong()
                is Float -> pageId.toLong()
                is Number -> pageId.toLong()
                else -> pageId.toString().toLongOrNull()
            }
        }
    }
    /**
     * Size of the shared stream in its own units. 0 means not yet known, and pageWidth and
     * pageHeight then fall back to the measured view size.
     */
    var streamWidth: Long = 0
    var streamHeight: Long = 0
    /**
     * Set by startLoad and cleared by stopView. It selects the comment that getComment returns for
     * page, serial and graphics calls.
     */
    var streamId: Long? = null
    /**
     * True once the page has reported whiteboardLoaded and reset on reload. While it is false,
     * incoming figure data is dropped and a size change with non-zero dimensions triggers a
     * reload.
     */
    var initialed = false
    /**
     * Gates touch input: dispatchTouchEvent passes events to the page only while this is true, as
     * set by drawAvailable.
     */
    var inDrawing = false
    /**
     * Read only in initWebSettings. That method runs during construction while this is still
     * false, so its file-URL access branch takes effect only if it is called again later.
     */
    var isDebug: Boolean = false

    val gson: Gson by lazy { Gson() }
    val mainHandler = Handler(Looper.getMainLooper())
    var commentJsBridge: CommentJsBridge? = null
    /**
     * Page index last sent by turnToPage or read from the comment after load. It is the page whose
     * graphics are pulled, defaulting to 0.
     */
    var currentPage: Int? = null

    // creates and registers the user service on first use
    val userService: UserService by lazy {
        // serviceClass is fixed to UserService, so a missing entry takes the last branch. There
        // the user factory builds the service, registers it under UserService and also puts it
        // under RoomUserService. The map lookup below then casts it. An entry that is already
        // present is reused as is.
        val manager = ServiceManager
        val serviceClass: Class<*> = UserService::class.java
        if (manager.serviceMap[UserService::class.java] == null) {
            if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
                if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
                    ServiceFactory.create(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[UserService::class.java] as UserService
    }

    /**
     * Asks the current stream's comment for its next serial so new figures get ids. If no comment
     * is found, it returns 0.
     */
    override fun getFigureId(): Long {
        val comment = getComment(streamId)
        return comment?.GetNextSerial() ?: 0L
    }

    val pageWidth: Int
        get() {
            val streamWidth = this.streamWidth
            return if (streamWidth == 0L) measuredWidth else streamWidth.toInt()
        }

    val pageHeight: Int
        get() {
            val streamHeight = this.streamHeight
            return if (streamHeight == 0L) measuredHeight else streamHeight.toInt()
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    /**
     * Fits the page's aspect ratio inside the measured view and returns that box in dp. Example: a
     * 1080x1920 px view at density 3 with a 1600x900 page has a page ratio of 1.78, above the
     * view's 0.56. Width is then 1080/3 = 360 and height 360/1.78 = 202. A page narrower than the
     * view is bounded by height instead, and any zero size gives (0, 0).
     */
    open fun resolveContainerSizeDp(density: Float): Pair<Int, Int> {
        val pageWidth = this.pageWidth
        val pageHeight = this.pageHeight
        if (measuredWidth > 0 && measuredHeight > 0 && pageWidth > 0 && pageHeight > 0) {
            val pageRatio = pageWidth.toFloat() / pageHeight
            val containerRatio = measuredWidth.toFloat() / measuredHeight
            return if (pageRatio < containerRatio) {
                Pair((measuredHeight / density * pageRatio).toInt(), (measuredHeight / density).toInt())
            } else {
                Pair((measuredWidth / density).toInt(), (measuredWidth / density / pageRatio).toInt())
            }
        }
        return Pair(0, 0)
    }

    /**
     * Runs after all property initializers, so userCallBack is already set when it is registered.
     * The cleared background keeps the annotation layer transparent over whatever lies beneath.
     */
    private fun init(context: Context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        initWebSettings()
        setBackgroundColor(Color.TRANSPARENT)
        background?.alpha = 0

        userService.addUserCallback(userCallBack)

        val webSetting = settings
        // Re-applied after initWebSettings so plain file access stays off here.
        webSetting.allowFileAccess = false
        webSetting.savePassword = false
        // A reload restarts the page handshake, so whiteboardLoaded must arrive again before data
        // is forwarded.
        setOnReloadListener {
            initialed = false
        }
    }

    /**
     * Removes the existing bridge object first, so repeated loads end up with a single registered
     * instance instead of stacking another.
     */
    fun ensureJavascriptBridge() {
        removeJavascriptObject(null)
        addJavascriptObject(WebViewJavascriptBridge(), null)
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWebSettings() {
        WebView.setWebContentsDebuggingEnabled(false)
        addJavascriptObject(WebViewJavascriptBridge(), null) //注册jsb去执行
        if (isDebug) {
            settings.allowFileAccessFromFileURLs = true
            settings.allowFileAccess = true
            settings.allowUniversalAccessFromFileURLs = true
        }
        @Suppress("SetJavaScriptEnabled")
        settings.javaScriptEnabled = true
        settings.allowFileAccess = false
        settings.savePassword = false

        // Forwards the page script's console output, with level and source position, to the native
        // log.
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val level = consoleMessage?.messageLevel()
                val message = consoleMessage?.message()
                val sourceId = consoleMessage?.sourceId()
                val lineNumber = consoleMessage?.lineNumber()
                LogUtil.i(TAG, "[$level] $message($sourceId:$lineNumber)")
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    /**
     * A null id is ignored. The bridge is registered again before the bundled page loads, so the
     * page's startup calls such as getInitParams find it.
     */
    override fun startLoad(streamId: Long?) {
        streamId?.let {
            LogUtil.i(TAG, "start load: $it")
            this.streamId = it

            // 初始化bridge
            ensureJavascriptBridge()
            loadUrl("file:///android_asset/comment/mobile.html")
        }
    }

    override fun stopView() {
        streamId = null
    }

    override fun setJsBridge(jsBridge: CommentJsBridge?) {
        this.commentJsBridge = jsBridge
    }

    /**
     * Sends the page as JSON holding the index plus the comment's page count. If no comment exists
     * for the stream, nothing is sent and currentPage keeps its old value.
     */
    override fun turnToPage(streamId: Long, page: Int) {
        val comment = getComment(streamId)
        if (comment != null) {
            currentPage = page
            val pageBean = PageBean(page, comment.PageCount())
            LogUtil.i(TAG, "onTurnToPage : streamId=$streamId, pageBean=${gson.toJson(pageBean)}")
            callHandler("onTurnToPage", arrayOf(gson.toJson(pageBean)))
        }
    }

    override fun updateLaserEx(info: String) {
        LogUtil.i(TAG, "updateLaserEx: streamId=$streamId, info=$info")
        callHandler("onUpdateLaserPointerEx", arrayOf(info))
    }

    /**
     * Runs on the main thread after the page reports whiteboardLoaded. commentJsBridge.loaded
     * fires only on the first call after each load or reload, while the page sync below runs every
     * time a comment exists for the stream.
     */
    private fun onPageLoadFinish() {
        if (!initialed) {
            initialed = true
            commentJsBridge?.loaded()
        }

        val comment = getComment(streamId)
        if (comment != null) {
            currentPage = comment.CurrentPage()
            LogUtil.i(TAG, "on page load finish: load page: $currentPage")
            if (shouldPullGraphicsOnPageLoad()) {
                comment.PullGraphics(currentPage ?: 0)
            }
            onCommentPageLoadFinish()
        }
    }

    /**
     * Subclasses return false to skip pulling graphics when the page finishes loading.
     */
    open fun shouldPullGraphicsOnPageLoad(): Boolean {
        return true
    }

    open fun onCommentPageLoadFinish() {
    }

    /**
     * The page receives the flag as the string "1" or "0".
     */
    fun applyDrawAvailableJs(isCanDraw: Boolean) {
        callHandler("drawAvailable", arrayOf(if (isCanDraw) "1" else "0"))
    }

    /**
     * Each of the four events ignores its arguments and simply resends the local user's role.
     */
    private val userCallBack: UserServiceCallBack = object : UserServiceCallBack {
        override fun onUserNameChanged(user: GNetUser) {
            userRoleUpdate()
        }

        override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
            userRoleUpdate()
        }

        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            userRoleUpdate()
        }

        override fun onUserPowerChanged(user: GNetUser, oldValue: String, operatorId: Long) {
            userRoleUpdate()
        }
    }

    /**
     * Builds the same user record as getInitParams, folding master or joint host into one host
     * flag, and sends it as JSON.
     */
    private fun userRoleUpdate() {
        val user = userService.self
        val userInfo = CommentInitBean.User(
                user.userId,
                user.isRoleMainSpeaker,
                user.isRoleMaster || user.isJointHost,
                user.userName
        )

        userInfo.let {
            val visitJson = gson.toJson(it)
            userRoleUpdate(visitJson)
        }
    }

    override fun userRoleUpdate(userInfo: String) {
        callHandler("userRoleUpdate", arrayOf(userInfo))
    }

    /**
     * pushRecord is not sent to the page; it only tells commentJsBridge the content changed. Other
     * methods go to the page handler named after the enum, and a null value sends nothing.
     */
    override fun callJsHandler(method: WebApi, value: Any?) {
        if (method === WebApi.pushRecord) {
            commentJsBridge?.onWhiteBoardContentChanged(this)
            return
        }
        value?.let {
            TangLogUtil.d("callJsHandler: ${method.name} value:$it")
            callHandler(method.name, arrayOf(it))
        }
    }

    /**
     * Teardown is wrapped so an exception is only printed and super.onDetachedFromWindow still
     * runs. Afterwards the coroutine scope is cancelled, so anything launched in it later is
     * cancelled at once.
     */
    override fun onDetachedFromWindow() {
        try {
            if (shouldTeardownOnDetach()) {
                LogUtil.i(TAG, "onDetachedFromWindow teardown")
                removeJavascriptObject(null)
                stopLoading()
                inDrawing = false
                clearCache(true)
                clearFormData()
                clearMatches()
                clearSslPreferences()
                clearDisappearingChildren()
                clearHistory()
                clearAnimation()
                removeAllViews()
                freeMemory()
                coroutineScope.cancel()
            } else {
                LogUtil.d(TAG, "onDetachedFromWindow skip teardown")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDetachedFromWindow()
    }

    open fun shouldTeardownOnDetach(): Boolean {
        return true
    }

    /**
     * Reloads only when the view has a real size and the page has not finished its handshake, so
     * the page starts with non-zero dimensions. After whiteboardLoaded, resizes no longer reload.
     */
    open fun shouldReloadOnSizeChanged(w: Int, h: Int): Boolean {
        return w != 0 && h != 0 && !initialed
    }

    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Returning false outside drawing mode means this view does not consume touches, so they can
     * reach views beneath it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (inDrawing) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    /**
     * Expects JSON matching DelFigureBean and forwards only its figure id list, serialised again,
     * to the page.
     */
    open fun onDelFigure(shapeInfo: String) {
        LogUtil.i(TAG, "onDelFigure shapeInfo=$shapeInfo")
        val elementDelBean = gson.fromJson(shapeInfo, DelFigureBean::class.java)
        callHandler("onDelFigure", arrayOf(gson.toJson(elementDelBean.data.figureIds)))
    }

    /**
     * 清除所有
     */
    open fun clearAll() {
        LogUtil.i(TAG, "clearAll")
        callHandler("onClear", arrayOf())
    }

    /**
     * Tells the page to tear down under the handler name "destory", then unregisters the user
     * callback before the web view is destroyed.
     */
    override fun destroy() {
        callHandler("destory", arrayOf())
        userService.removeUserCallback(userCallBack)
        super.destroy()
    }

    /**
     * Only stores the new size. The page reads it through pageWidth and pageHeight the next time
     * it calls getInitParams, for example after a reload.
     */
    override fun onStreamSizeChanged(width: Long, height: Long) {
        if (streamWidth == width && streamHeight == height) {
            return
        }
        LogUtil.i(TAG, "pageWidth= $width, pageHeight=$height")
        streamWidth = width
        streamHeight = height
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int) {
        super.onSizeChanged(w, h, ow, oh)
        if (shouldReloadOnSizeChanged(w, h)) {
            reload()
        }
    }

    /**
     * Data arriving before whiteboardLoaded is dropped, not queued.
     */
    open fun notifyDataReceived(data: String) {
        if (initialed) {
            LogUtil.i(TAG, "notifyDataReceived: data=$data")
            callHandler("onAddFigure", arrayOf(data))
        }
    }

    open fun onClear() {
        LogUtil.i(TAG, "onClear")
        callHandler("onClear", arrayOf())
    }

    open fun onPageReSize(pageInfo: String) {
        callHandler("onPageReSize", arrayOf(pageInfo))
    }

    override fun drawAvailable(available: Boolean) {
        inDrawing = available
        TangLogUtil.d("callJsHandler: drawAvailable value:$available")
        applyDrawAvailableJs(available)
    }

    /**
     * Posted to the main looper because WebView calls belong on the UI thread. The result callback
     * ignores the returned value.
     */
    override fun loadJs(js: String) {
        mainHandler.post {
            evaluateJavascript(js) { }
        }
    }

    abstract fun isWhiteBoard(): Boolean

    /**
     * js调用本地的方法桥
     */
    inner class WebViewJavascriptBridge {

        @JavascriptInterface
        fun onWhiteBoardContentChanged(param: Any?, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onWhiteBoardContentChanged param:$param")
            commentJsBridge?.onWhiteBoardContentChanged(this@BaseCommentWebView)
            handler.complete()
        }

        @JavascriptInterface
        fun getInitParams(param: Any?, handler: CompletionHandler<String>) {
            // Builds the startup config: the local user, the whiteboard flag, the page size and
            // the fitted container size in dp. A whiteboard gets clear "1" only the first time,
            // when the ConfigService flag gets set, and "0" afterwards. Other boards always get
            // "1".
            val isWhiteBoard = this@BaseCommentWebView.isWhiteBoard()
            val gNetUser = this@BaseCommentWebView.userService.self
            val commentInitBean = CommentInitBean()
            val myUser = CommentInitBean.User(
                    gNetUser.userId,
                    gNetUser.isRoleMainSpeaker,
                    gNetUser.isRoleMaster || gNetUser.isJointHost,
                    gNetUser.userName
            )
            commentInitBean.mySelf = myUser
            commentInitBean.isWhiteboard = isWhiteBoard
            commentInitBean.pageWidth = this@BaseCommentWebView.pageWidth
            commentInitBean.pageHeight = this@BaseCommentWebView.pageHeight
            val density = DisplayHelper.getDensity(context)
            val (containerWidth, containerHeight) = this@BaseCommentWebView.resolveContainerSizeDp(density)
            commentInitBean.containerWidth = containerWidth
            commentInitBean.containerHeight = containerHeight
            commentInitBean.clear = if (isWhiteBoard) {
                if (ConfigService.hasWhiteBoardUnload()) {
                    "0"
                } else {
                    ConfigService.setHasWhiteBoardUnload()
                    "1"
                }
            } else {
                "1"
            }
            val params = Gson().toJson(commentInitBean)
            LogUtil.i(TAG, "getInitParams params :$params")
            handler.complete(params)
        }

        @JavascriptInterface
        fun getFigureId(param: Any?): Long {
            return this@BaseCommentWebView.getFigureId()
        }

        @JavascriptInterface
        fun whiteboardLoaded(param: Any?, handler: CompletionHandler<Long>) {
            LogUtil.d(TAG, "whiteboardLoaded")
            // The call completes right away, and the load handling runs later on the main thread.
            mainHandler.post {
                onPageLoadFinish()
            }
            handler.complete()
        }

        @JavascriptInterface
        fun pullFigure(currentPageId: Any, handler: CompletionHandler<Any?>) {
            // An invalid page id is logged and skipped, but the call still completes.
            parsePageId(currentPageId)?.let {
                this@BaseCommentWebView.pullFigure(it)
            } ?: LogUtil.w(TAG, "pullFigure ignored: invalid pageId=$currentPageId")
            handler.complete()
        }

        @JavascriptInterface
        fun addFigure(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "addFigure $data")
            // Reads figureId and data from GraphicalData and passes the data on as its toString
            // text.
            val graphicalData = gson.fromJson(data.toString(), GraphicalData::class.java)
            onUpdateSceneData(graphicalData.figureId, graphicalData.data.toString())
            handler.complete()
        }

        @JavascriptInterface
        fun delFigure(figureId: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "delFigure $figureId")
            // The id must print as a plain integer string, or toLong throws.
            this@BaseCommentWebView.onElementDeleted(figureId.toString().toLong())
            handler.complete()
        }

        @JavascriptInterface
        fun addArrowLaser(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onAddArrowLaser $data")
            val graphicalData = gson.fromJson(data.toString(), GraphicalData::class.java)
            this@BaseCommentWebView.onAddArrowLaser(graphicalData.figureId, graphicalData.data.toString())
            handler.complete()
        }

        @JavascriptInterface
        fun delArrowLaser(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onDelArrowLaser $data")
            this@BaseCommentWebView.onDelArrowLaser(data.toString().toLong())
            handler.complete()
        }

        @JavascriptInterface
        fun addGraffiti(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onUpdateDrawData $data")
            val graphicalData = gson.fromJson(data.toString(), PaintDataBean::class.java)
            // The !! throws if Gson returns null, as it does for empty input.
            this@BaseCommentWebView.onUpdateDrawData(graphicalData!!)
            handler.complete()
        }

        @JavascriptInterface
        fun updateLaserPointer(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "onUpdateLaserData $data")
            val laserData = gson.fromJson(data.toString(), LaserDataBean::class.java)
            this@BaseCommentWebView.onUpdateLaserData(laserData.x, laserData.y)
            handler.complete()
        }

        @JavascriptInterface
        fun delLaserPointer(param: Any?, handler: CompletionHandler<Long>) {
            // Only logs and completes; nothing is forwarded.
            LogUtil.d(TAG, "onLaserDeleted")
            handler.complete()
        }

        @JavascriptInterface
        fun updateLaserPointerEx(data: Any, handler: CompletionHandler<Any?>) {
            LogUtil.d(TAG, "updateLaserPointerEx $data")
            // Passes the raw text through without parsing it.
            this@BaseCommentWebView.onUpdateLaserDataEx(data.toString())
            handler.complete()
        }

    }
}
