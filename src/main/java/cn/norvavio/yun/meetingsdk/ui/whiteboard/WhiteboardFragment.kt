/*
 * Hosts a full-screen WebView that serves a whiteboard web page from the app's assets under a
 * made-up https origin, and relays calls between that page and the app. onCreate reads the config
 * and registers the save and file-chooser launchers. onViewCreated loads the page with query
 * parameters built from the config, and AssetInterceptClient answers every request to that host
 * from assets. The JS bridge calls back into this fragment for ready, exit, save, clipboard and AI
 * requests; save and chooser requests wait in pending fields until their launcher result arrives,
 * and results go back to the page through evaluateJavascript. Exits go through a single isExiting
 * guard that removes the fragment and then notifies the host.
 */
package cn.norvavio.yun.meetingsdk.ui.whiteboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.ByteArrayInputStream
import java.io.IOException

/**
 * 白板 WebView 宿主 Fragment。
 *
 * 通过 WebView 加载 assets/whiteboard/ 目录下的 excalidraw 白板页面，
 * 并通过 WhiteboardBridge 实现 Android ↔ JS 通信。
 */
class WhiteboardFragment : Fragment(),
    WhiteboardBridge.Callback,
    BaseActivityWithFragments.BackPressListener {
    companion object {
        const val TAG = "WhiteboardFragment"
        /** 白板 Fragment 加入返回栈时使用的名称。 */
        const val BACK_STACK_NAME = "WhiteboardFragment"
        private const val ASSET_PREFIX = "whiteboard/"
        /**
         * This origin never reaches the network for matching requests: shouldInterceptRequest
         * compares scheme "https" and host "whiteboard.local" literally, so changing this value
         * also requires changing that check.
         */
        private const val BASE_URL = "https://whiteboard.local/"

        /**
         * The config is stored under the key "whiteboard_config", which onCreate reads back; both
         * places must use the same key.
         */
        fun newInstance(config: WhiteboardConfig = WhiteboardConfig.standalone()): WhiteboardFragment {
            return WhiteboardFragment().apply {
                arguments = Bundle().apply { putSerializable("whiteboard_config", config) }
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every JS call goes through ?. so calls
     * made after destruction do nothing.
     */
    private var webView: WebView? = null
    /**
     * Holds the standalone default until onCreate replaces it with the value from the arguments.
     */
    private var config: WhiteboardConfig = WhiteboardConfig.standalone()

    private var aiHelper: WhiteboardAiHelper? = null
    /**
     * The WebView's pending chooser callback, at most one at a time; each path that drops it first
     * answers it, with null when nothing was chosen.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /** 退出状态标志，防止 exitWhiteboard 重复执行 */
    private var isExiting = false

    /** 共享策略（仅会中模式使用） */
    private var shareStrategy: IWhiteboardShareStrategy? = null

    /** 宿主回调 */
    interface IWhiteboardCallback {
        fun onWhiteboardReady()
        fun onWhiteboardExit()
        fun onWhiteboardExportDone(base64Png: String)
    }

    fun setWhiteboardCallback(callback: IWhiteboardCallback?) {
        this.whiteboardCallback = callback
    }

    private var whiteboardCallback: IWhiteboardCallback? = null

    /** StartActivityForResult 用于保存文件 */
    private lateinit var saveFileLauncher: androidx.activity.result.ActivityResultLauncher<Intent>
    /** 保存文件暂存 ID 与数据（saveFile 用） */
    private var pendingSaveId: String? = null
    /**
     * Holds a save request between onSaveFile and the document-creation result; only one save can
     * be pending, and both fields are cleared when the result arrives.
     */
    private var pendingSaveData: ByteArray? = null
    /** StartActivityForResult 用于 JS <input type="file"> 等系统文件选择 */
    private lateinit var fileChooserLauncher: androidx.activity.result.ActivityResultLauncher<Intent>

    /**
     * Uses the typed getSerializable on API 33+ and a cast below that; a missing or wrong-typed
     * value falls back to the standalone config. Both launchers are registered here because
     * registerForActivityResult must be called before the fragment is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        config = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                it.getSerializable("whiteboard_config", WhiteboardConfig::class.java)
                    ?: WhiteboardConfig.standalone()
            else
                (it.getSerializable("whiteboard_config") as? WhiteboardConfig)
                    ?: WhiteboardConfig.standalone()
        } ?: WhiteboardConfig.standalone()

        // 注册 SAF 文件保存回调
        saveFileLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                    // Takes a snapshot and clears the pending fields before any early return, so
                    // no exit path leaves stale data; a null id means no save was pending and the
                    // page is not notified.
                    result ->
                val saveId = pendingSaveId
                val data = pendingSaveData
                pendingSaveId = null
                pendingSaveData = null
                if (saveId == null) return@registerForActivityResult

                if (result.resultCode != Activity.RESULT_OK) {
                    notifyJsSaveResult(saveId, false, "User cancelled")
                    return@registerForActivityResult
                }
                // A RESULT_OK with no URI or no data is reported to the page as "User cancelled",
                // the same as a real cancel.
                val uri = result.data?.data
                if (uri != null && data != null) {
                    try {
                        // A null stream from openOutputStream becomes an IOException so that it
                        // reaches the catch and is reported as a failure with that message.
                        requireContext().contentResolver.openOutputStream(uri)?.use { it.write(data) }
                            ?: throw IOException("Cannot open output stream")
                        notifyJsSaveResult(saveId, true)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "saveFile write error", e)
                        notifyJsSaveResult(saveId, false, e.message)
                    }
                } else {
                    notifyJsSaveResult(saveId, false, "User cancelled")
                }
            }

        fileChooserLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                val callback = filePathCallback
                filePathCallback = null
                if (callback == null) return@registerForActivityResult
                if (result.resultCode != Activity.RESULT_OK) {
                    callback.onReceiveValue(null)
                    return@registerForActivityResult
                }
                // The result may be null when the returned intent carries no URI, and it is passed
                // on unchanged.
                val uris = extractChosenUris(result.data)
                LogUtil.d(TAG, "fileChooser result: uris=${uris?.size ?: 0}")
                callback.onReceiveValue(uris)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is built in code without XML, and each onCreateView creates a new WebView, so
        // page state does not survive view recreation.
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        webView = createWebView()
        root.addView(webView)
        return root
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun createWebView(): WebView = WebView(activity ?: requireContext()).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // JavaScript and DOM storage are needed by the page; zoom is turned off and textZoom is
        // fixed at 100 so the system font scale does not resize the page's text.
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            mediaPlaybackRequiresUserGesture = false
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            setSupportZoom(false)
            builtInZoomControls = false
            displayZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
            textZoom = 100
        }

        webViewClient = AssetInterceptClient()
        webChromeClient = object : WebChromeClient() {
            // Any earlier pending callback is answered with null before it is replaced. Returning
            // true tells the WebView this fragment will answer the callback; if launching fails,
            // the callback is answered with null and cleared, and false is returned.
            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>?,
                params: FileChooserParams?,
            ): Boolean {
                if (callback == null) return false
                filePathCallback?.onReceiveValue(null)
                filePathCallback = callback
                return try {
                    fileChooserLauncher.launch(createChooseFileIntent(params))
                    true
                } catch (e: Exception) {
                    LogUtil.e(TAG, "onShowFileChooser failed", e)
                    clearFilePathCallback()
                    false
                }
            }
        }

        // Exposed to the page as window.WhiteboardBridge; onDestroyView removes it using the same
        // name.
        addJavascriptInterface(WhiteboardBridge(this@WhiteboardFragment), "WhiteboardBridge")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper gets a lambda that reads the field rather than a captured WebView, so it sees
        // null after the view is destroyed.
        aiHelper = WhiteboardAiHelper { webView }
        // Runs after onCreateView, so the WebView exists when the URL is loaded.
        loadWhiteboard()
    }

    override fun onResume() {
        super.onResume()
        // Forwards the fragment's pause and resume to the WebView so the page's processing pauses
        // and resumes with it.
        webView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    /**
     * Teardown order: stop sharing, cancel AI work, answer any pending chooser, then detach the
     * bridge and destroy the WebView before dropping the reference; super runs last.
     */
    override fun onDestroyView() {
        shareStrategy?.stopShare()
        aiHelper?.cancel()
        aiHelper = null
        clearFilePathCallback()
        webView?.removeJavascriptInterface("WhiteboardBridge")
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    // ─── 外部注入 ─────────────────────────────────────────

    fun setShareStrategy(strategy: IWhiteboardShareStrategy?) {
        this.shareStrategy = strategy
    }

    // ─── BackPressListener ────────────────────────────────

    override fun onFragmentBackPressed(): Boolean {
        LogUtil.d(TAG, "onFragmentBackPressed")
        // 独立白板把返回交给白板 JS 处理，其它模式直接退出。
        if (config.mode == WhiteboardConfig.Mode.STANDALONE) {
            notifyJsBackPressed()
            return true
        }
        exitWhiteboard()
        return true
    }

    /**
     * Applies the same back rule as onFragmentBackPressed for callers that do not go through
     * BackPressListener.
     */
    fun handleBackPressed(): Boolean {
        if (config.mode == WhiteboardConfig.Mode.STANDALONE) {
            notifyJsBackPressed()
            return true
        }
        exitWhiteboard()
        return true
    }

    // ─── 加载白板页面 ─────────────────────────────────────

    private fun loadWhiteboard() {
        // Only the board name is URL-encoded, for example "My board" becomes "My+board"; if
        // encoding throws, the raw name is used. The id, theme and langCode are appended as they
        // are.
        val encodedName = try {
            java.net.URLEncoder.encode(config.boardName, "UTF-8")
        } catch (_: Exception) {
            config.boardName
        }
        val url = buildString {
            append(BASE_URL)
            append("index.html?id=${config.boardId}&name=$encodedName")
            append("&theme=${config.theme}&langCode=${config.langCode}")
            append("&freedrawTouchPressure=simulate")
            // The isSimpleExit parameter is added only when the flag is true and is absent
            // otherwise.
            if (config.isSimpleExit) {
                append("&isSimpleExit=true")
            }
        }
        LogUtil.d(TAG, "loadWhiteboard: $url")
        webView?.loadUrl(url)
    }

    /**
     * Answers any pending chooser with null before dropping it, so the page's file input is not
     * left waiting.
     */
    private fun clearFilePathCallback() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    /**
     * Prefers the intent built from the page's file-input parameters; if there are no parameters
     * or building the intent throws, it falls back to picking one openable image.
     */
    private fun createChooseFileIntent(params: WebChromeClient.FileChooserParams?): Intent {
        if (params != null) {
            try {
                return params.createIntent()
            } catch (e: Exception) {
                LogUtil.e(TAG, "FileChooserParams.createIntent failed", e)
            }
        }
        return Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
        }
    }

    /**
     * A non-empty clipData (multi-select) takes precedence, for example three picked images give
     * an array of three; otherwise the single data URI is used; with neither, null is returned.
     */
    private fun extractChosenUris(data: Intent?): Array<Uri>? {
        if (data == null) return null
        data.clipData?.let { clipData ->
            if (clipData.itemCount > 0) {
                return Array(clipData.itemCount) { index -> clipData.getItemAt(index).uri }
            }
        }
        return data.data?.let { arrayOf(it) }
    }

    // ─── WebViewClient：拦截本地资源 ───────────────────────

    inner class AssetInterceptClient : WebViewClient() {
        /**
         * The scale is logged only for pages served from BASE_URL.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            val webView = view ?: return
            if (url?.startsWith(BASE_URL) == true) {
                scheduleWebViewScaleLog(webView)
            }
        }

        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // Returning null for a null request, or deferring to super for other hosts, lets the
            // WebView load those requests itself.
            val url = request?.url ?: return null
            // 只拦截 BASE_URL 域名
            if (url.scheme == "https" && url.host == "whiteboard.local") {
                return loadFromAssets(url)
            }
            return super.shouldInterceptRequest(view, request)
        }

        private fun loadFromAssets(url: Uri): WebResourceResponse? {
            val rawPath = url.path ?: "/"
            // 根路径或空路径 → 映射到 index.html
            val path = if (rawPath == "/" || rawPath.isEmpty()) "/index.html" else rawPath
            // 去掉前导 /
            val cleanPath = if (path.startsWith("/")) path.substring(1) else path
            val assetPath = "${ASSET_PREFIX}$cleanPath"

            // favicon 直接返回空响应
            if (cleanPath.endsWith("favicon.ico")) {
                return WebResourceResponse("image/x-icon", "UTF-8", ByteArrayInputStream(ByteArray(0)))
            }

            // Only IOException is caught; a missing asset logs and returns null, which makes the
            // WebView load the request itself instead of serving it from assets.
            return try {
                val inputStream = requireContext().assets.open(assetPath)
                val mimeType = getMimeType(cleanPath)
                WebResourceResponse(mimeType, "UTF-8", inputStream)
            } catch (e: IOException) {
                LogUtil.e(TAG, "Asset not found: $assetPath")
                null
            }
        }

        /**
         * The extension comes from getFileExtensionFromUrl, for example "fonts/a.woff2" gives
         * "font/woff2" from the table. Unlisted extensions go to the system table, and unknown
         * ones become "application/octet-stream".
         */
        private fun getMimeType(path: String): String {
            val ext = MimeTypeMap.getFileExtensionFromUrl(path)
            // 常见类型手动映射，其余查询系统表
            return when (ext) {
                "html" -> "text/html"
                "js" -> "application/javascript"
                "css" -> "text/css"
                "json" -> "application/json"
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "svg" -> "image/svg+xml"
                "woff" -> "font/woff"
                "woff2" -> "font/woff2"
                "ttf" -> "font/ttf"
                else -> {
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "application/octet-stream"
                }
            }
        }
    }

    // ─── WhiteboardBridge.Callback ─────────────────────────

    override fun onWhiteboardReady() {
        LogUtil.d(TAG, "onWhiteboardReady, mode=${config.mode}, langCode=${config.langCode}")
        activity?.runOnUiThread {
            // 向 JS 发送配置
            sendInitMessage()
            whiteboardCallback?.onWhiteboardReady()
            // 会中模式白板就绪后启动共享
            if (config.mode == WhiteboardConfig.Mode.IN_MEETING) {
                shareStrategy?.startShare(requireContext(), config)
            }
            webView?.postDelayed({
                webView?.let { scheduleJsViewportLog(it, "jsViewport ready") }
            }, 500)
        }
    }

    /**
     * Diagnostics only: compares the WebView's scale with the screen density and textZoom.
     */
    private fun logWebViewScale(webView: WebView, label: String) {
        val density = resources.displayMetrics.density
        LogUtil.d(TAG, "$label: getScale=${webView.scale} (deprecated≈density), textZoom=${webView.settings.textZoom}, density=$density")
    }

    private fun scheduleWebViewScaleLog(webView: WebView) {
        webView.post { logWebViewScale(webView, "whiteboard page finished") }
    }

    /**
     * The script returns a JSON string, which evaluateJavascript delivers JSON-encoded to the
     * callback. ratio is the canvas's pixel width over its CSS width, for example 2160 / 1080 = 2.
     */
    private fun scheduleJsViewportLog(webView: WebView, label: String = "jsViewport") {
        val js = """
            (function(){
              var c = document.querySelector('.excalidraw canvas');
              var r = c ? c.getBoundingClientRect() : null;
              return JSON.stringify({
                dpr: devicePixelRatio,
                inner: [innerWidth, innerHeight],
                vvScale: visualViewport ? visualViewport.scale : null,
                canvas: c && r ? { attrW: c.width, cssW: r.width, ratio: r.width > 0 ? c.width / r.width : 0 } : null
              });
            })();
        """.trimIndent()
        webView.evaluateJavascript(js) { result ->
            LogUtil.d(TAG, "$label: $result")
        }
    }

    /**
     * Exits initiated by the page take the same guarded path as native exits.
     */
    override fun onWhiteboardExit() {
        LogUtil.d(TAG, "onWhiteboardExit from JS bridge")
        exitWhiteboard()
    }

    /**
     * Uses the same isExiting guard as exitWhiteboard but only dismisses the fragment: it does not
     * call stopShare or the host's onWhiteboardExit. The flag is reset if dismissal fails, so a
     * later attempt can run.
     */
    fun onShareStopped() {
        if (isExiting || !isAdded) return
        isExiting = true
        LogUtil.d(TAG, "onShareStopped from external")
        activity?.runOnUiThread {
            val success = dismissSelf()
            if (!success) {
                isExiting = false
                LogUtil.e(TAG, "onShareStopped: dismissSelf failed")
            }
        }
    }

    /**
     * Forwards the exported image to the host on the UI thread; nothing happens if the activity is
     * gone.
     */
    override fun onWhiteboardExportDone(base64Png: String) {
        LogUtil.d(TAG, "onWhiteboardExportDone, dataLength=${base64Png.length}")
        activity?.runOnUiThread {
            whiteboardCallback?.onWhiteboardExportDone(base64Png)
        }
    }

    /**
     * The page encodes its callback id in fileName: "cb7:drawing.png" gives id "cb7" and name
     * "drawing.png", while "drawing.png" without a colon uses "drawing.png" for both. Base64 flag
     * 0 is DEFAULT. A decode or launch failure is reported to the page under the same id.
     */
    override fun onSaveFile(base64Data: String, fileName: String, mimeType: String) {
        LogUtil.d(TAG, "onSaveFile: fileName=$fileName, mimeType=$mimeType")
        activity?.runOnUiThread {
            try {
                // jsCallbackId 编码在 fileName 前缀: "callbackId:名称.ext"
                val parts = fileName.split(":", limit = 2)
                val saveId = parts[0]
                val saveName = if (parts.size > 1) parts[1] else fileName

                pendingSaveId = saveId
                pendingSaveData = Base64.decode(base64Data, 0)

                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = mimeType
                    putExtra(Intent.EXTRA_TITLE, saveName)
                }
                // The written result is handled in saveFileLauncher, which writes pendingSaveData
                // to the chosen URI.
                saveFileLauncher.launch(intent)
            } catch (e: Exception) {
                LogUtil.e(TAG, "onSaveFile error", e)
                val fallbackId = fileName.split(":", limit = 2)[0]
                notifyJsSaveResult(fallbackId, false, e.message)
            }
        }
    }

    /**
     * Page errors are only logged; nothing is shown to the user or sent to the host.
     */
    override fun onWhiteboardError(message: String) {
        LogUtil.e(TAG, "onWhiteboardError: $message")
    }

    /**
     * AI requests are dropped when aiHelper is null, which is before onViewCreated or after
     * onDestroyView.
     */
    override fun onAiRequest(callbackId: String, apiPath: String, apiVersion: String, body: String) {
        LogUtil.d(TAG, "onAiRequest: callbackId=$callbackId")
        aiHelper?.handleAiProxy(callbackId, apiPath, apiVersion, body)
    }

    override fun onBridgeAiRequest(requestId: String, prompt: String, systemPrompt: String) {
        LogUtil.d(TAG, "onBridgeAiRequest: requestId=$requestId")
        aiHelper?.handleBridgeAiRequest(requestId, prompt, systemPrompt)
    }

    /**
     * text/plain is copied as text. image/png is decoded, written to
     * cache/whiteboard_clipboard/clipboard_<millis>.png and shared as a FileProvider URI with
     * authority packageName + ".fileprovider". Other MIME types are ignored. Any failure,
     * including no provider matching that authority, is only logged.
     */
    override fun onCopyToClipboard(data: String, mimeType: String) {
        LogUtil.d(TAG, "onCopyToClipboard: mimeType=$mimeType")
        activity?.runOnUiThread {
            try {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (mimeType == "text/plain") {
                    clipboard.setPrimaryClip(ClipData.newPlainText("whiteboard", data))
                } else if (mimeType == "image/png") {
                    val pngBytes = Base64.decode(data, 0)
                    val cacheDir = java.io.File(requireContext().cacheDir, "whiteboard_clipboard")
                    cacheDir.mkdirs()
                    val file = java.io.File(cacheDir, "clipboard_${System.currentTimeMillis()}.png")
                    file.writeBytes(pngBytes)
                    val authority = "${requireContext().packageName}.fileprovider"
                    val uri = FileProvider.getUriForFile(requireContext(), authority, file)
                    clipboard.setPrimaryClip(
                        ClipData.newUri(requireContext().contentResolver, "whiteboard image", uri)
                    )
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "onCopyToClipboard error", e)
            }
        }
    }

    // ─── 辅助方法 ─────────────────────────────────────────

    private fun sendInitMessage() {
        // Values are placed inside single-quoted JS literals, so single quotes are escaped, for
        // example O'Neil becomes O\'Neil. For the name, backslashes are doubled first so the
        // escapes added afterwards are not doubled too.
        val escapedLangCode = config.langCode.replace("'", "\\'")
        val js = """
            window.postMessage({
                source: 'whiteboard',
                type: 'init',
                payload: {
                    id: '${config.boardId.replace("'", "\\'")}',
                    name: '${config.boardName.replace("\\", "\\\\").replace("'", "\\'")}',
                    langCode: '$escapedLangCode',
                    freedrawTouchPressure: 'simulate'
                }
            }, '*');
        """.trimIndent()
        webView?.evaluateJavascript(js, null)
    }

    /**
     * For example ("cb7", false, "User cancelled") runs window.__wbSaveFileCallback__('cb7',
     * false, 'User cancelled'); with no error, the third argument is undefined.
     */
    private fun notifyJsSaveResult(saveId: String, success: Boolean, error: String? = null) {
        val errorArg = if (error != null) "'${error.replace("'", "\\'")}'" else "undefined"
        val js = "window.__wbSaveFileCallback__('$saveId', $success, $errorArg)"
        webView?.evaluateJavascript(js, null)
    }

    /**
     * The guard keeps repeated triggers (back, page exit, host) from running the exit more than
     * once. Sharing is stopped and the host is notified only after dismissal succeeds; on failure
     * the flag is reset so the exit can be retried.
     */
    fun exitWhiteboard() {
        if (isExiting || !isAdded) return
        isExiting = true
        LogUtil.d(TAG, "exitWhiteboard")

        activity?.runOnUiThread {
            val success = dismissSelf()
            if (!success) {
                isExiting = false
                LogUtil.e(TAG, "exitWhiteboard: dismissSelf failed")
                return@runOnUiThread
            }
            shareStrategy?.stopShare()
            whiteboardCallback?.onWhiteboardExit()
        }
    }

    /**
     * Optional chaining makes this a no-op when the page has not defined the handler.
     */
    private fun notifyJsBackPressed() {
        webView?.evaluateJavascript("window.__onHostBackPressed__?.()", null)
    }

    /**
     * Pops the named back-stack entry inclusively, which also removes any entries above it.
     * Without such an entry it removes itself with commitAllowingStateLoss so this works after
     * state is saved. executePendingTransactions makes the change synchronous, so true means the
     * fragment is already gone. After an exception, it tries a plain remove once.
     */
    private fun dismissSelf(): Boolean {
        val fm = parentFragmentManager
        try {
            val backStackName = findBackStackEntryName(fm)
            if (backStackName != null) {
                fm.popBackStack(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fm.executePendingTransactions()
                return true
            }
            if (isAdded) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss()
                fm.executePendingTransactions()
                return true
            }
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG, "dismissSelf error: ${e.message}")
            if (isAdded) {
                try {
                    fm.beginTransaction().remove(this).commitAllowingStateLoss()
                    fm.executePendingTransactions()
                    return true
                } catch (e2: Exception) {
                    LogUtil.e(TAG, "dismissSelf remove fallback error: ${e2.message}")
                }
            }
            return false
        }
    }

    /**
     * 查找 FragmentManager 返回栈中 WhiteboardFragment 的条目名称。
     *
     * 先查 [BACK_STACK_NAME]，再以完整类名兜底。
     */
    private fun findBackStackEntryName(fm: FragmentManager): String? {
        // Candidates are checked in order across all entries, so BACK_STACK_NAME wins wherever it
        // sits in the stack, and the fully qualified class name is used only when it is absent;
        // null means neither name appears.
        val candidates = listOf(BACK_STACK_NAME, WhiteboardFragment::class.java.name)
        for (name in candidates) {
            for (i in 0 until fm.backStackEntryCount) {
                if (fm.getBackStackEntryAt(i).name == name) {
                    return name
                }
            }
        }
        return null
    }
}
