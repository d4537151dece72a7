/*
 * Bridges a WebView page to a shared native runtime by exposing one JavaScript entry point. That
 * entry point validates each command, answers auth, log-directory, close and lifecycle commands
 * locally, and forwards everything else to the runtime through a lease taken at construction.
 * Commands listed as async that carry a request id run on a private single-thread executor; their
 * results return later through script calls posted to the main thread. Closing is two-phase: the
 * first close step releases the lease and learns whether this page must run web cleanup, which is
 * confirmed by the page or by a timeout. destroy() then drops queued main-thread work, rejects
 * waiting requests and releases the lease.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.constant.KMeetingConstant
import cn.norvavio.yun.meeting.common.util.EncryptDecryptUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.norvavio.meetless.mobile.MeetlessMobileAuthProvider
import java.io.File
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Meetless Mobile WebView 与进程级 Rust Runtime 之间的 JSBridge。
 */
@Keep
class MeetlessMobileNativeBridge(
    webView: WebView,
    meetingApiHost: String,
    private val sessionKey: String,
    private val ownerToken: String,
    private val onCloseWindow: ((MeetlessMobileCloseRequest) -> Unit)? = null,
    private val onSessionTerminal: (() -> Unit)? = null,
) : MeetlessMobileRuntimeManager.RuntimeEventListener {
    /**
     * Every script delivery, callback and lifecycle timeout is posted here, so destroy() can
     * cancel all queued work with one removeCallbacksAndMessages call.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One daemon thread runs async runtime calls one at a time, in submit order. After destroy()
     * calls shutdownNow, execute throws RejectedExecutionException, which handleAsyncNativeInvoke
     * turns into a bridge_destroyed answer.
     */
    private val asyncExecutor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "MeetlessNativeAsyncInvoke").apply { isDaemon = true }
    }
    /**
     * Holds the async request ids still waiting for a result. Whoever removes an id first owns its
     * delivery: the result post, the executor failure path, or rejectAllPendingRequests. So each
     * id is resolved or rejected at most once.
     */
    private val pendingRequestIds = ConcurrentHashMap<String, Boolean>()
    /**
     * Maps a generated lifecycle request id to its completion callback. The web completion command
     * and the timeout both remove the entry before running it, so whichever comes first runs the
     * callback and the other finds nothing.
     */
    private val lifecycleCompletionCallbacks = ConcurrentHashMap<String, Runnable>()
    /**
     * Weak, so the bridge does not keep the WebView alive. Every use reads it again and handles
     * null, by dropping the event or result or by finishing cleanup without the page.
     */
    private val webViewRef = WeakReference(webView)
    /**
     * Null when the host is not an http or https URI with a host. In that case normalizeAuthUrl
     * rejects every URL, so all cookie and PoP token requests fail.
     */
    private val meetingApiBaseUri: URI? = BridgeHelper.parseMeetingApiUri(meetingApiHost)

    /**
     * Set once by destroy() and never cleared. It is checked at entry and again inside posted
     * work, because destroy() may run between posting and execution.
     */
    @Volatile
    private var destroyed = false

    /**
     * Null when the runtime manager refused or failed the lease, and after destroy(). Runtime
     * commands then answer native_not_initialized.
     */
    @Volatile
    private var ownerLease: MeetlessMobileRuntimeManager.RuntimeLease? = null

    /**
     * Guarded by synchronized(this) in beginRuntimeClose. Only the first close step releases the
     * lease.
     */
    @Volatile
    private var runtimeCloseBegun = false

    /**
     * Stores the first close step's answer, so later close calls get the same cleanup decision
     * without releasing again.
     */
    @Volatile
    private var webCleanupAllowed = true

    /**
     * Defaults to UI_REMOVED. It is overwritten by web and host close requests and passed to
     * releaseLease in destroy().
     */
    @Volatile
    private var detachReason: MeetlessMobileRuntimeManager.DetachReason = MeetlessMobileRuntimeManager.DetachReason.UI_REMOVED

    /**
     * Handed to the runtime manager in acquireLease and also called directly by
     * handleAuthSignPopToken. It returns a JSON string with cookie and popToken, or an empty
     * object when no credentials are available.
     */
    private val authProvider = object : MeetlessMobileAuthProvider() {

        // Tries the certificate cookie first and falls back to the session id. Any failure,
        // including a URL outside the meeting origin, yields an empty JSON object rather than an
        // exception.
        override fun getAuthHeaders(url: String, method: String): String {
            try {
                val normalizedUrl = normalizeAuthUrl(url)
                val normalizedMethod = method.uppercase(Locale.US)
                if (normalizedUrl.isBlank()) {
                    LogUtil.w(
                        TAG,
                        "" +
                            "${BridgeHelper.safeAuthUrl(url)}，" +
                            "method=$normalizedMethod，" +
                            "isUrlAllowed=${normalizedUrl.isNotBlank()}，" +
                            "isMethodAllowed=${normalizedMethod in SUPPORTED_AUTH_METHODS}",
                    )
                    return EMPTY_JSON
                }

                val authenticationListener = AppUtil.getInstance().listener
                if (authenticationListener == null) {
                    LogUtil.w(TAG, "")
                    return EMPTY_JSON
                }

                // The method is uppercased before the lookup, so "post" and "POST" ask for the
                // same credentials.
                val certInfo = authenticationListener.getCertInfoWithURI(normalizedUrl, normalizedMethod)
                val certCookie = certInfo?.authCookiesString
                if (!certCookie.isNullOrBlank()) {
                    // For example, "a=1;;b=2;" loses its trailing ';', splits into "a=1", "" and
                    // "b=2", drops the blank part, and joins as "a=1; b=2". Only ';' characters
                    // are trimmed at the ends; spaces are removed per entry.
                    val cookieHeader = certCookie
                        .trim(';')
                        .split(';')
                        .filter { it.isNotBlank() }
                        .joinToString("; ") { it.trim() }
                    val popToken = certInfo.popToken.orEmpty()
                    LogUtil.d(
                        TAG,
                        "" +
                            "${BridgeHelper.safeAuthUrl(normalizedUrl)}，" +
                            "hasCookie=${cookieHeader.isNotBlank()}，" +
                            "hasPopToken=${popToken.isNotBlank()}",
                    )
                    return JSONObject()
                        .put("cookie", cookieHeader)
                        .put("popToken", popToken)
                        .toString()
                }

                // Fallback when the certificate carries no cookie. The session id alone is sent as
                // the cookie value, with an empty PoP token.
                val wpsSid = authenticationListener.wpsSid.orEmpty()
                if (wpsSid.isBlank()) {
                    LogUtil.w(
                        TAG,
                        "获取 Meetless 认证信息为空：Cookie 和 wpsSid 均不可用",
                    )
                    return EMPTY_JSON
                }

                val completedSession = JSONObject()
                    .put("cookie", "$wpsSid")
                    .put("popToken", "")
                    .toString()
                return completedSession
            } catch (error: Throwable) {
                LogUtil.e(
                    TAG,
                    "" +
                        "${BridgeHelper.safeAuthUrl(url)}，" +
                        "error=${BridgeHelper.exceptionName(error)}",
                )
                // The caller only ever receives a JSON string, so a credential failure cannot
                // escape into the runtime or the bridge.
                return EMPTY_JSON
            }
        }
    }

    init {
        // Runs during construction, so the lease and event registration exist before the page can
        // call invoke. It passes this object as the listener while construction is still under
        // way.
        attachRuntime()
    }

    /**
     * Runtime events stop once destroyed; otherwise they are posted to the main thread for the
     * page.
     */
    override fun onNativeEvent(eventName: String, payloadJson: String) {
        if (!destroyed) {
            dispatchEventToWeb(eventName, payloadJson)
        }
    }

    /**
     * Skipped after destroy(); callback errors are logged so they do not reach the runtime's
     * calling thread.
     */
    override fun onSessionTerminal() {
        if (destroyed) return
        LogUtil.d(TAG, "SESSION_TERMINAL：同一托管已进入终态")
        runSafely("处理同 session 页面终态关闭") {
            onSessionTerminal?.invoke()
        }
    }

    /**
     * JSBridge 入口；带 requestId 的异步命令在独立的单线程执行器中调用 Rust。
     */
    @JavascriptInterface
    @Keep
    fun invoke(command: String?, paramsJson: String?): String {
        // Every failure becomes an error JSON string, so the page always gets a parseable answer
        // and no exception crosses the JavaScript interface.
        return try {
            invokeInternal(command, paramsJson)
        } catch (error: Throwable) {
            val safeCommand = command.orEmpty()
            LogUtil.e(TAG, "" + "${safeCommand}，error=${BridgeHelper.exceptionName(error)}")
            BridgeHelper.errorJson(ERROR_BRIDGE_INVOKE_FAILED)
        }
    }

    private fun attachRuntime() {
        try {
            // A null lease means the manager refused this owner and session pair. The bridge then
            // stays usable for local commands but answers runtime commands with
            // native_not_initialized.
            val lease = MeetlessMobileRuntimeManager.acquireLease(
                ownerToken = ownerToken,
                sessionKey = sessionKey,
                authProvider = authProvider,
                runtimeEventListener = this,
            )
            if (lease == null) {
                ownerLease = null
                LogUtil.i(
                    TAG,
                    "Bridge 绑定进程级 Runtime 被安全拒绝：页面所有者Token=$ownerToken" +
                        "" + sessionKey,
                )
                return
            }
            ownerLease = lease
            LogUtil.d(
                TAG,
                "Bridge 已绑定进程级 Runtime：generation=${lease.generation}",
            )
        } catch (error: Throwable) {
            LogUtil.e(
                TAG,
                "" +
                    "${BridgeHelper.exceptionName(error)}",
            )
            ownerLease = null
        }
    }

    private fun isValidCommand(command: String): Boolean {
        // Accepts 1 to 128 letters, digits, '_', '-' or '.'. For example "copilot.join" passes,
        // while "copilot join" and "a/b" fail. isLetterOrDigit also admits non-ASCII letters.
        if (command.isBlank() || command.length > MAX_COMMAND_LENGTH) return false
        return command.all { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' }
    }

    /**
     * Removes the bridge-level request id before the parameters go to the runtime. Text that is
     * not a JSON object is passed through unchanged.
     */
    private fun stripRequestId(paramsJson: String): String {
        return try {
            val params = JSONObject(paramsJson)
            if (!params.has(REQUEST_ID_FIELD)) return paramsJson
            params.remove(REQUEST_ID_FIELD)
            params.toString()
        } catch (_: JSONException) {
            paramsJson
        }
    }

    /**
     * Only for the initialize commands. When the page leaves logPath blank, the log directory is
     * filled in, inside "params" when that is an object and at the top level otherwise. For
     * example {"params":{}} becomes {"params":{"logPath":"<dir>"}}. Bad JSON, or no directory,
     * leaves the text as it was.
     */
    private fun maybeAppendLogPath(command: String, paramsJson: String): String {
        if (command !in LOG_PATH_COMMANDS) return paramsJson
        val logDir = defaultLogDir()
        if (logDir.isBlank()) return paramsJson

        return try {
            val params = JSONObject(paramsJson)
            val nestedParams = params.optJSONObject("params") ?: params
            if (nestedParams.optString("logPath", "").isBlank()) {
                nestedParams.put("logPath", logDir)
            }
            params.toString()
        } catch (_: JSONException) {
            paramsJson
        }
    }

    private fun normalizeAuthUrl(rawUrl: String): String {
        val baseUri = meetingApiBaseUri ?: return ""
        val trimmedUrl = rawUrl.trim()
        if (trimmedUrl.isBlank()) return ""
        if (trimmedUrl.startsWith("//") || trimmedUrl.any { it.isISOControl() }) return ""
        return try {
            val requestUri = URI(trimmedUrl)
            if (requestUri.isAbsolute) {
                if (BridgeHelper.isSameOrigin(requestUri, baseUri)) requestUri.toASCIIString() else ""
            } else {
                val normalizedPath = if (trimmedUrl.startsWith('/')) trimmedUrl else "/$trimmedUrl"
                baseUri.resolve(normalizedPath).toASCIIString()
            }
        } catch (_: Throwable) {
            ""
        }
    }

    /**
     * Takes a snapshot of the ids, clears the map, and then posts the rejections. Any result the
     * executor posts afterwards finds its id gone and is dropped. In destroy() this runs after the
     * main queue is cleared, so these rejections are still delivered.
     */
    private fun rejectAllPendingRequests(message: String) {
        val requestIds = mutableListOf<String>()
        val keys = pendingRequestIds.keys()
        while (keys.hasMoreElements()) requestIds += keys.nextElement()
        if (requestIds.isEmpty()) return
        pendingRequestIds.clear()
        try {
            postToMainSafely("") {
                requestIds.forEach { rejectToWeb(it, message) }
            }
        } catch (error: Throwable) {
            LogUtil.e(TAG, "" + BridgeHelper.exceptionName(error))
        }
    }

    /**
     * Used when no secret key is held in memory. It decrypts the stored encrypted key using a
     * value built from the access key, then caches a non-blank result with setsSk so the next call
     * skips decryption. Any failure gives a blank key.
     */
    private fun decryptCachedSk(context: Context, ak: String): String {
        if (ak.isBlank()) return ""
        val key = KMeetingConstant.Authentication.getEsk(context).orEmpty()
        if (key.isBlank()) return ""
        return try {
            val iv = "kmeeting-kit:$ak"
            val secretKey = EncryptDecryptUtil.decrypt(iv, key).orEmpty()
            if (secretKey.isNotBlank()) KMeetingConstant.Authentication.setsSk(secretKey)
            secretKey
        } catch (error: Throwable) {
            LogUtil.e(TAG, "" + BridgeHelper.exceptionName(error))
            ""
        }
    }

    /**
     * Needs the WebView context to read the stored access key. A blank secret key is still
     * returned as a successful result; only an exception turns into credentials_unavailable.
     */
    private fun handleAuthCredentials(): String {
        val context = webViewRef.get()?.context ?: return BridgeHelper.errorJson(ERROR_CONTEXT_UNAVAILABLE)
        return try {
            val ak = KMeetingConstant.Authentication.getAk(context).orEmpty()
            val sk = KMeetingConstant.Authentication.getsSk().orEmpty()
                .ifBlank { decryptCachedSk(context, ak) }
            LogUtil.d(
                TAG,
                "读取 Meetless AK/SK 完成：" +
                    "hasAk=${ak.isNotBlank()}，hasSk=${sk.isNotBlank()}",
            )
            BridgeHelper.resultJson(JSONObject().put("accessKey", ak).put("secretKey", sk))
        } catch (error: Throwable) {
            LogUtil.e(TAG, "" + BridgeHelper.exceptionName(error))
            BridgeHelper.errorJson(ERROR_CREDENTIALS_UNAVAILABLE)
        }
    }

    /**
     * The method defaults to GET and must be one of the seven supported verbs. The address is read
     * from "url" or else "uri" and must normalize onto the meeting origin. The cookie obtained
     * with the token goes into the WebView cookie store, and only the PoP token is returned to the
     * page.
     */
    private fun handleAuthSignPopToken(paramsJson: String): String {
        return try {
            val params = JSONObject(paramsJson)
            val method = params.optString("method", "GET").ifBlank { "GET" }.uppercase(Locale.US)
            if (method !in SUPPORTED_HTTP_METHODS) {
                LogUtil.w(TAG, "拒绝不支持的 PopToken 签名方法：method=$method")
                return BridgeHelper.errorJson(ERROR_UNSUPPORTED_HTTP_METHOD)
            }
            val rawUrl = params.optString("url").ifBlank { params.optString("uri") }
            val requestUrl = normalizeAuthUrl(rawUrl)
            if (requestUrl.isBlank()) {
                LogUtil.w(TAG, "PopToken 签名地址无效，返回空认证")
                return BridgeHelper.errorJson(ERROR_INVALID_AUTH_URL)
            }
            val authHeadersJson = authProvider.getAuthHeaders(requestUrl, method)
            // The provider returns an empty object on failure, so this yields a blank token, and
            // the call still reports success.
            val authHeaders = JSONObject(authHeadersJson)
            val cookie = authHeaders.optString("cookie", "")
            val popToken = authHeaders.optString("popToken", "")
            syncCookieHeaderToWebView(requestUrl, cookie)
            LogUtil.d(
                TAG,
                "auth.sign_pop_token 完成：url=${BridgeHelper.safeAuthUrl(requestUrl)}，" +
                    "hasCookie=${cookie.isNotBlank()}，" +
                    "hasPopToken=${popToken.isNotBlank()}",
            )
            BridgeHelper.resultJson(JSONObject().put("popToken", popToken))
        } catch (error: Throwable) {
            LogUtil.e(TAG, "auth.sign_pop_token 失败：error=${BridgeHelper.exceptionName(error)}")
            BridgeHelper.errorJson(ERROR_POP_TOKEN_SIGN_FAILED)
        }
    }

    /**
     * Each name=value pair is stored for the request URL with Path=/, Secure and SameSite=None,
     * and attribute names are skipped. For example "a=1; Path=/x; b=2" stores "a=1; Path=/;
     * Secure; SameSite=None" and "b=2; Path=/; Secure; SameSite=None". flush() then writes the
     * store to disk. Only key names are logged.
     */
    private fun syncCookieHeaderToWebView(requestUrl: String, cookieHeader: String) {
        if (requestUrl.isBlank() || cookieHeader.isBlank()) return
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieHeader
                .split(';')
                .map { it.trim() }
                .filter { it.isNotBlank() && '=' in it }
                .filterNot { BridgeHelper.isCookieAttribute(it.substringBefore('=').trim()) }
                .forEach { cookie ->
                    cookieManager.setCookie(requestUrl, "$cookie; Path=/; Secure; SameSite=None")
                }
            cookieManager.flush()
            LogUtil.d(
                TAG,
                "WebView Cookie 已同步：url=${BridgeHelper.safeAuthUrl(requestUrl)}，" +
                    "keys=${BridgeHelper.cookieKeysSummary(cookieManager.getCookie(requestUrl))}",
            )
        } catch (error: Throwable) {
            LogUtil.e(
                TAG,
                "同步 WebView Cookie 失败：" +
                    "error=${BridgeHelper.exceptionName(error)}",
            )
        }
    }

    /**
     * A blank path, when there is no context or the directory cannot be created, is still returned
     * as a successful result.
     */
    private fun handleLogDir(): String {
        val logDir = defaultLogDir()
        return try {
            BridgeHelper.resultJson(JSONObject().put("logPath", logDir))
        } catch (_: JSONException) {
            BridgeHelper.errorJson(ERROR_LOG_DIR_UNAVAILABLE)
        }
    }

    /**
     * Answers the page at once and runs the host close callback later on the main thread. The
     * parsed detach reason is recorded first, so a later destroy() releases the lease with that
     * reason. Without a host callback, the request fails with close_callback_unavailable.
     */
    private fun handleCloseWindow(paramsJson: String): String {
        val closeCallback = onCloseWindow
            ?: return BridgeHelper.errorJson(ERROR_CLOSE_CALLBACK_UNAVAILABLE)
        val closeRequest = MeetlessMobileCloseRequest.CloseRequestParser.parse(paramsJson)
        detachReason = closeRequest.detachReason
        val reason = closeRequest.reason
        val terminal = closeRequest.terminal
        val cleanupMode = closeRequest.cleanupMode
        LogUtil.d(
            TAG,
            "收到 Web 关闭请求：reason=$reason，terminal=$terminal，cleanupMode=$cleanupMode",
        )
        postToMainSafely("") {
            runSafely("执行 Meetless 关闭回调") {
                closeCallback.invoke(closeRequest)
            }
        }
        return BridgeHelper.resultJson(JSONObject().put("", true))
    }

    /**
     * On the first call, the lease is released and releaseLease's answer decides whether this page
     * runs destructive web cleanup. With no lease, cleanup is always allowed. Later calls return
     * the stored decision; the reason passed on later calls is ignored.
     */
    private fun beginRuntimeClose(reason: MeetlessMobileRuntimeManager.DetachReason): Boolean {
        var cleanupAllowed = false
        synchronized(this) {
            if (runtimeCloseBegun) return webCleanupAllowed
            runtimeCloseBegun = true
            val lease = ownerLease
            cleanupAllowed = lease == null ||
                MeetlessMobileRuntimeManager.releaseLease(
                    lease = lease,
                    reason = reason,
                )
            webCleanupAllowed = cleanupAllowed
        }
        return cleanupAllowed
    }

    /**
     * Only requestId has an effect. The matching callback is removed, which also cancels the
     * timeout path, and then posted to the main thread. Unknown, repeated or missing ids are still
     * answered with accepted, and nothing runs.
     */
    private fun handleLifecycleCompleted(paramsJson: String): String {
        val params = runCatching { JSONObject(paramsJson) }.getOrNull()
        val completedSuccessfully = params?.optBoolean("", false) ?: false
        val terminal = params?.optBoolean("terminal", false) ?: false
        val requestId = params?.optString("requestId").orEmpty()
        val closeReason = params?.optString("closeReason").orEmpty()
        LogUtil.d(
            TAG,
            "WEB_PREPARE_COMPLETED：ok=$completedSuccessfully，" +
                "terminal=$terminal，closeReason=${closeReason.take(32)}",
        )
        if (requestId.isNotBlank()) {
            lifecycleCompletionCallbacks.remove(requestId)?.let { callback ->
                postToMainSafely("") {
                    callback.run()
                }
            }
        }
        return BridgeHelper.resultJson(JSONObject().put("accepted", true))
    }

    /**
     * Returns null for a missing or blank id or non-JSON text, which sends async-capable commands
     * down the synchronous path.
     */
    private fun extractRequestId(paramsJson: String): String? {
        return try {
            JSONObject(paramsJson).optString(REQUEST_ID_FIELD, "").takeIf { it.isNotBlank() }
        } catch (_: JSONException) {
            null
        }
    }

    /**
     * Answers {pending, requestId} at once; the result arrives later through resolve. The lease is
     * captured now, so a later destroy() nulling ownerLease does not affect work already queued.
     * If the same id is sent again while the first is pending, the second call gets
     * duplicate_request_id.
     */
    private fun handleAsyncNativeInvoke(command: String, paramsJson: String, requestId: String): String {
        if (destroyed) return BridgeHelper.errorJson(ERROR_BRIDGE_DESTROYED)
        val lease = ownerLease ?: return BridgeHelper.errorJson(ERROR_NATIVE_NOT_INITIALIZED)
        if (pendingRequestIds.putIfAbsent(requestId, true) != null) {
            LogUtil.w(TAG, "" + command)
            return BridgeHelper.errorJson(ERROR_DUPLICATE_REQUEST)
        }

        val nativeParamsJson = maybeAppendLogPath(command, stripRequestId(paramsJson))
        return try {
            asyncExecutor.execute {
                try {
                    LogUtil.d(
                        TAG,
                        "开始执行异步 Rust 请求：command=$command",
                    )
                    val resultJson = try {
                        // Runtime failures become an error JSON string that is resolved, not
                        // rejected, so the page sees them as a normal result with an error field.
                        MeetlessMobileRuntimeManager.invokeRust(
                            lease = lease,
                            command = command,
                            paramsJson = nativeParamsJson,
                        )
                    } catch (error: Throwable) {
                        LogUtil.e(
                            TAG,
                            "异步 Rust invoke 失败：command=$command，" +
                                "error=${BridgeHelper.exceptionName(error)}",
                        )
                        BridgeHelper.errorJson(ERROR_NATIVE_INVOKE_FAILED)
                    }
                    postToMainSafely("") {
                        // 只有仍在等待中的请求才回传结果
                        if (pendingRequestIds.remove(requestId) != null) {
                            resolveToWeb(requestId, resultJson)
                        }
                    }
                } catch (error: Throwable) {
                    // Frees the id so it does not stay pending forever and so the page can reuse
                    // it.
                    pendingRequestIds.remove(requestId)
                    LogUtil.e(
                        TAG,
                        "" +
                            "$command，error=${BridgeHelper.exceptionName(error)}",
                    )
                }
            }
            BridgeHelper.resultJson(JSONObject().put("pending", true).put("requestId", requestId))
        } catch (_: RejectedExecutionException) {
            pendingRequestIds.remove(requestId)
            LogUtil.w(TAG, "" + command)
            BridgeHelper.errorJson(ERROR_BRIDGE_DESTROYED)
        }
    }

    /**
     * Blocks the calling JavaScript-interface thread until the runtime returns, and passes its
     * string through unchanged.
     */
    private fun handleSyncNativeInvoke(command: String, paramsJson: String): String {
        if (destroyed) return BridgeHelper.errorJson(ERROR_BRIDGE_DESTROYED)
        val lease = ownerLease ?: return BridgeHelper.errorJson(ERROR_NATIVE_NOT_INITIALIZED)
        val nativeParamsJson = maybeAppendLogPath(command, stripRequestId(paramsJson))
        return try {
            MeetlessMobileRuntimeManager.invokeRust(
                lease = lease,
                command = command,
                paramsJson = nativeParamsJson,
            )
        } catch (error: Throwable) {
            LogUtil.e(
                TAG,
                "同步 Rust invoke 失败：command=$command，" +
                    "error=${BridgeHelper.exceptionName(error)}",
            )
            BridgeHelper.errorJson(ERROR_NATIVE_INVOKE_FAILED)
        }
    }

    /**
     * Checks run in order: destroyed, command syntax, then parameter size. Local commands are
     * matched before the runtime. For example, "copilot.join" with a "__requestId" runs async,
     * while the same command without one, or "copilot.initialize" with one, runs synchronously.
     */
    private fun invokeInternal(command: String?, paramsJson: String?): String {
        if (destroyed) return BridgeHelper.errorJson(ERROR_BRIDGE_DESTROYED)

        val safeCommand = command.orEmpty()
        // Null or blank parameters become "{}", so the handlers always receive valid JSON text.
        val safeParamsJson = paramsJson.orEmpty().ifBlank { "{}" }
        if (!isValidCommand(safeCommand)) {
            LogUtil.w(
                TAG,
                "拒绝无效的 JSBridge 命令：" +
                    "命令为空或长度超限",
            )
            return BridgeHelper.errorJson(ERROR_INVALID_COMMAND)
        }
        // Length counts UTF-16 chars, so the 1,048,576 limit is on characters, not bytes.
        if (safeParamsJson.length > MAX_PARAMS_JSON_LENGTH) {
            LogUtil.w(
                TAG,
                "拒绝过大的 JSBridge 参数：" +
                    "command=$safeCommand，length=${safeParamsJson.length}",
            )
            return BridgeHelper.errorJson(ERROR_PARAMS_TOO_LARGE)
        }

        return when {
            isAuthCredentialsCommand(safeCommand) -> handleAuthCredentials()
            isAuthSignPopTokenCommand(safeCommand) -> handleAuthSignPopToken(safeParamsJson)
            isLogDirCommand(safeCommand) -> handleLogDir()
            isCloseWindowCommand(safeCommand) -> handleCloseWindow(safeParamsJson)
            isLifecycleCompletedCommand(safeCommand) -> handleLifecycleCompleted(safeParamsJson)
            else -> {
                val requestId = extractRequestId(safeParamsJson)
                if (isAsyncCommand(safeCommand) && !requestId.isNullOrBlank()) {
                    handleAsyncNativeInvoke(safeCommand, safeParamsJson, requestId)
                } else {
                    handleSyncNativeInvoke(safeCommand, safeParamsJson)
                }
            }
        }
    }

    /**
     * Prefers app-specific external storage and falls back to internal files. The subdirectory is
     * created on demand, and a blank string means there is no context or creation failed.
     */
    private fun defaultLogDir(): String {
        val context = webViewRef.get()?.context ?: return ""
        val baseDir = context.getExternalFilesDir(null) ?: context.filesDir
        val logDir = File(baseDir, LOG_DIR_NAME)
        if (!logDir.exists() && !logDir.mkdirs()) {
            LogUtil.e(TAG, "" + logDir.absolutePath)
            return ""
        }
        return logDir.absolutePath
    }

    private fun dispatchEventToWeb(eventName: String?, payloadJson: String?) {
        if (destroyed) return
        val safeEventName = eventName.orEmpty()
        val safePayloadJson = payloadJson.orEmpty().ifBlank { "{}" }
        // The payload is checked again on the main thread because the WebView may have been
        // collected, or the bridge destroyed, after posting.
        postToMainSafely("分发 Meetless native 事件") {
            val webView = webViewRef.get()
            if (destroyed || webView == null) {
                LogUtil.e(
                    TAG,
                    "WebView 不可用，丢弃事件：$safeEventName",
                )
                return@postToMainSafely
            }
            // Each script is guarded with && so it does nothing when the page has not installed
            // its bridge object. Ids and names are quoted as JSON string literals, and payloads go
            // through toJsonLiteral.
            val js = "window.__meetlessMobileBridge&&" +
                "window.__meetlessMobileBridge.emit(" +
                "${JSONObject.quote(safeEventName)},${BridgeHelper.toJsonLiteral(safePayloadJson)});"
            evaluateJavascript(webView, js)
        }
    }

    /**
     * Runs on the main thread from rejectAllPendingRequests, and does not check destroyed, so
     * rejections posted during destroy() still reach a living page.
     */
    private fun rejectToWeb(requestId: String, message: String) {
        val webView = webViewRef.get() ?: return
        val errorPayload = JSONObject().put("message", message).toString()
        evaluateJavascript(
            webView,
            "window.__meetlessMobileBridge&&window.__meetlessMobileBridge.reject(" +
                "${JSONObject.quote(requestId)},${BridgeHelper.toJsonLiteral(errorPayload)});",
        )
    }

    /**
     * Called only after the pending id was removed, so a missing WebView means that result is
     * lost.
     */
    private fun resolveToWeb(requestId: String, resultPayload: String) {
        val webView = webViewRef.get()
        if (webView == null) {
            LogUtil.e(TAG, "WebView 不可用，丢弃异步 invoke 结果")
            return
        }
        evaluateJavascript(
            webView,
            "window.__meetlessMobileBridge&&window.__meetlessMobileBridge.resolve(" +
                "${JSONObject.quote(requestId)},${BridgeHelper.toJsonLiteral(resultPayload)});",
        )
    }

    /**
     * 通知 Web 执行生命周期准备；Web 未及时回报完成时由超时任务兜底执行回调。
     */
    private fun requestWebLifecyclePreparationInternal(
        sessionSwitch: Boolean,
        onCompleted: Runnable? = null,
    ) {
        // Without a page, or after destroy(), there is no one to answer, so the callback is simply
        // posted to the main thread.
        val webView = webViewRef.get()
        if (destroyed || webView == null) {
            if (onCompleted != null) {
                postToMainSafely("完成无 WebView 的生命周期清理") {
                    onCompleted.run()
                }
            }
            return
        }
        val operation = if (sessionSwitch) "prepareSessionSwitch" else "prepareForRemoval"
        // A fresh id ties the page's completion command to this callback.
        val requestId = UUID.randomUUID().toString()
        if (onCompleted != null) {
            lifecycleCompletionCallbacks[requestId] = onCompleted
            var timeoutScheduled = false
            // Two failure modes are told apart: runSafely is false when postDelayed threw, and
            // timeoutScheduled is false when the main queue refused the task. Either way the
            // callback is unregistered and posted directly, so the close sequence is not left
            // waiting.
            val schedulingSucceeded = runSafely("") {
                // After 1,500 ms without a completion command, the callback still runs, unless
                // handleLifecycleCompleted already removed it.
                timeoutScheduled = mainHandler.postDelayed(
                    {
                        val callback = lifecycleCompletionCallbacks.remove(requestId)
                        if (callback != null) {
                            LogUtil.w(
                                TAG,
                                "Web 生命周期清理超时：operation=$operation",
                            )
                            callback.run()
                        }
                    },
                    WEB_LIFECYCLE_TIMEOUT_MILLIS,
                )
            }
            if (!schedulingSucceeded || !timeoutScheduled) {
                if (schedulingSucceeded) {
                    LogUtil.w(
                        TAG,
                        "Web 生命周期清理超时任务被主线程队列拒绝：operation=$operation",
                    )
                }
                lifecycleCompletionCallbacks.remove(requestId)
                postToMainSafely("执行无法调度的生命周期清理回调", onCompleted::run)
            }
        }
        // The page is expected to answer through the meetless.web.lifecycle.completed command with
        // this requestId in its parameters.
        val script = "window.__MEETLESS_MOBILE_WEB__&&" +
            "window.__MEETLESS_MOBILE_WEB__.lifecycle&&" +
            "window.__MEETLESS_MOBILE_WEB__.lifecycle.request(" +
            "${JSONObject.quote(operation)}," +
            "{requestId:${JSONObject.quote(requestId)}});"
        val submit = Runnable {
            // Checked again at run time because destroy() may happen between posting and running.
            // By then destroy() has also cleared the registered callbacks.
            if (destroyed) return@Runnable
            LogUtil.d(TAG, "" + operation)
            evaluateJavascript(webView, script)
        }
        // 脚本必须在主线程提交；非主线程调用时转投到主线程。
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runSafely("") { submit.run() }
        } else {
            postToMainSafely("") { submit.run() }
        }
    }

    /**
     * WebView.evaluateJavascript must be called on the main thread, which all callers ensure.
     * Errors are logged so one failed script does not break the caller.
     */
    private fun evaluateJavascript(webView: WebView, js: String) {
        try {
            webView.evaluateJavascript(js, null)
        } catch (error: Throwable) {
            LogUtil.e(
                TAG,
                "Meetless WebView 执行脚本失败：" +
                    "error=${BridgeHelper.exceptionName(error)}",
            )
        }
    }

    /**
     * Two layers of protection: the outer runSafely catches errors from post itself, and the inner
     * one catches errors from the action when it runs on the main thread. A refused post is only
     * logged, and the caller is not told.
     */
    private fun postToMainSafely(operation: String, action: () -> Unit) {
        runSafely(operation + "") {
            if (!mainHandler.post { runSafely(operation + "", action) }) {
                LogUtil.w(TAG, "$operation 被主线程队列拒绝")
            }
        }
    }

    /**
     * Returns false after logging when the action throws, so callers can branch on scheduling
     * failure.
     */
    private fun runSafely(operation: String, action: () -> Unit): Boolean = try {
        action()
        true
    } catch (error: Throwable) {
        LogUtil.e(
            TAG,
            operation + "" + BridgeHelper.exceptionName(error),
        )
        false
    }

    @Synchronized
    fun destroy() {
        if (destroyed) return
        destroyed = true
        runSafely("移除主线程回调") {
            mainHandler.removeCallbacksAndMessages(null)
        }
        runSafely("清空生命周期回调") {
            lifecycleCompletionCallbacks.clear()
        }
        runSafely("") {
            rejectAllPendingRequests(ERROR_BRIDGE_DESTROYED)
        }
        runSafely("关闭异步执行器") {
            asyncExecutor.shutdownNow()
        }
        val lease = ownerLease
        ownerLease = null
        if (lease != null) {
            runSafely("") {
                MeetlessMobileRuntimeManager.releaseLease(
                    lease = lease,
                    reason = detachReason,
                )
            }
        }
        LogUtil.d(TAG, "")
    }

    /**
     * 记录关闭原因；当前页面负责清理时请求 Web 侧完成生命周期准备，否则直接完成。
     */
    internal fun prepareForClose(
        request: MeetlessMobileCloseRequest,
        onCompleted: Runnable,
    ) {
        // Recorded before the close decision so destroy() later uses the same reason.
        detachReason = request.detachReason
        val reason = request.reason
        val terminal = request.terminal
        LogUtil.d(
            TAG,
            "CLOSE_REQUESTED：reason=$reason，terminal=$terminal",
        )
        // When the manager reports that other pages still share the session, this page skips web
        // cleanup and just completes.
        if (!beginRuntimeClose(request.detachReason)) {
            LogUtil.i(
                TAG,
                "共享 session 仍有其他页面，直接完成当前页面关闭准备",
            )
            postToMainSafely("完成共享 session 页面关闭准备", onCompleted::run)
            return
        }
        // Only a SESSION_SWITCH reason asks the page to prepare for a switch; every other reason
        // asks it to prepare for removal.
        requestWebLifecyclePreparationInternal(
            sessionSwitch = request.reason == MeetlessMobileCloseRequest.Reason.SESSION_SWITCH,
            onCompleted = onCompleted,
        )
    }

    /**
     * 当前页面负责清理时请求 Web 侧执行生命周期准备，否则直接完成回调。
     */
    fun requestWebLifecyclePreparation(sessionSwitch: Boolean, onCompleted: Runnable? = null) {
        // Maps the flag to a detach reason for the first close step. Unlike prepareForClose, it
        // does not update detachReason.
        if (!beginRuntimeClose(
                if (sessionSwitch) {
                    MeetlessMobileRuntimeManager.DetachReason.SESSION_SWITCH
                } else {
                    MeetlessMobileRuntimeManager.DetachReason.UI_REMOVED
                },
            )
        ) {
            LogUtil.i(
                TAG,
                "共享 session 仍有其他页面，跳过 Web 破坏性生命周期清理",
            )
            if (onCompleted != null) {
                postToMainSafely("完成共享 session 页面清理") {
                    onCompleted.run()
                }
            }
            return
        }
        requestWebLifecyclePreparationInternal(sessionSwitch, onCompleted)
    }

    /**
     * Pure helpers and constants shared by the instance. Its private members are reachable from
     * the outer class.
     */
    companion object BridgeHelper {
        /**
         * Valid JSON objects and arrays are embedded as written; any other text becomes a quoted
         * string. For example abc becomes "abc" and {"a":1} stays {"a":1}. A blank payload becomes
         * null.
         */
        private fun toJsonLiteral(payloadJson: String): String {
            if (payloadJson.isBlank()) return "null"
            return try {
                JSONObject(payloadJson)
                payloadJson
            } catch (_: JSONException) {
                try {
                    JSONArray(payloadJson)
                    payloadJson
                } catch (_: JSONException) {
                    JSONObject.quote(payloadJson)
                }
            }
        }

        /**
         * If JSONObject construction fails, a fixed literal error string is returned, so callers
         * always get JSON.
         */
        private fun errorJson(error: String): String = try {
            JSONObject().put("", false).put("error", error).toString()
        } catch (_: JSONException) {
            "{\"ok\":false,\"error\":\"bridge error\"}"
        }

        private fun resultJson(result: JSONObject): String = JSONObject()
            .put("", true)
            .put("result", result)
            .toString()

        /**
         * Membership alone is not enough; invokeInternal also needs a non-blank request id before
         * running async.
         */
        private fun isAsyncCommand(command: String): Boolean = command in ASYNC_COMMANDS

        private fun isAuthCredentialsCommand(command: String): Boolean =
            command in AUTH_CREDENTIALS_COMMANDS

        private fun isAuthSignPopTokenCommand(command: String): Boolean =
            command in AUTH_SIGN_POP_TOKEN_COMMANDS

        private fun isLogDirCommand(command: String): Boolean = command in LOG_DIR_COMMANDS

        private fun isCloseWindowCommand(command: String): Boolean = command in CLOSE_WINDOW_COMMANDS

        private fun isLifecycleCompletedCommand(command: String): Boolean =
            command == LIFECYCLE_COMPLETED_COMMAND

        // Cookie 头中的属性名不是真正的 Cookie，同步到 WebView 时跳过
        private fun isCookieAttribute(name: String): Boolean =
            when (name.lowercase(Locale.ROOT)) {
                "domain", "expires", "secure", "httponly", "path", "max-age", "samesite" -> true
                else -> false
            }

        /**
         * Logs carry only the exception class name, never its message. Classes with a blank simple
         * name, such as anonymous ones, are reported as UnknownError.
         */
        private fun exceptionName(error: Throwable): String = error::class.java.simpleName.ifBlank {
            "UnknownError"
        }

        /**
         * Needs an http or https scheme and a host. For example "meeting.example.com" without a
         * scheme parses with a null host and is rejected.
         */
        private fun parseMeetingApiUri(meetingApiHost: String): URI? = try {
            val uri = URI(meetingApiHost)
            val scheme = uri.scheme?.lowercase(Locale.US).orEmpty()
            if (uri.host.isNullOrBlank() || scheme !in setOf("http", "https")) {
                LogUtil.e(
                    TAG,
                    "会议网关参数无效，Meetless 认证能力将不可用",
                )
                null
            } else {
                uri
            }
        } catch (error: Throwable) {
            LogUtil.e(
                TAG,
                "解析会议网关失败，Meetless 认证能力将不可用：error=" +
                    "${exceptionName(error)}",
            )
            null
        }

        private fun isSameOrigin(requestUri: URI, baseUri: URI): Boolean =
            normalizeScheme(requestUri.scheme) == normalizeScheme(baseUri.scheme) &&
                requestUri.host.equals(baseUri.host, ignoreCase = true) &&
                effectivePort(requestUri) == effectivePort(baseUri)

        private fun safeAuthUrl(url: String): String = try {
            val authUri = URI(url)
            if (authUri.host.isNullOrBlank()) {
                INVALID_URL_FOR_LOG
            } else {
                "${authUri.scheme}://${authUri.host}${authUri.path.orEmpty()}"
            }
        } catch (_: Throwable) {
            INVALID_URL_FOR_LOG
        }

        /**
         * Lists cookie names without values. For example "a=1; b=2" becomes [a, b].
         */
        private fun cookieKeysSummary(cookie: String?): String {
            if (cookie.isNullOrBlank()) return "[]"
            return cookie
                .split(';')
                .map { it.trim().substringBefore('=') }
                .filter { it.isNotBlank() }
                .joinToString(prefix = "[", postfix = "]")
        }

        private const val TAG = "MeetlessNativeBridge"

        private fun normalizeScheme(scheme: String?): String? =
            when (scheme?.lowercase(Locale.US)) {
                "http" -> "http"
                "https" -> "https"
                else -> null
            }

        /**
         * Fills in the default port when the URI has none: 80 for http, 443 for https, and -1
         * otherwise.
         */
        private fun effectivePort(uri: URI): Int {
            if (uri.port >= 0) return uri.port
            return when (uri.scheme?.lowercase(Locale.US)) {
                "http" -> 80
                "https" -> 443
                else -> -1
            }
        }

        /**
         * Each operation is listed under two aliases. Only these commands can run on the executor.
         */
        private val ASYNC_COMMANDS = setOf(
            "sidecar_copilot_join",
            "copilot.join",
            "sidecar_copilot_start_transcript",
            "copilot.start_transcript",
            "sidecar_copilot_start_digest",
            "copilot.start_digest",
        )
        /**
         * Command aliases that the bridge answers itself, before anything reaches the runtime.
         */
        private val AUTH_CREDENTIALS_COMMANDS = setOf(
            "auth.credentials",
            "meetless_auth_credentials",
            "get_auth_credentials",
        )
        private val AUTH_SIGN_POP_TOKEN_COMMANDS = setOf(
            "auth.sign_pop_token",
            "sign_pop_token",
            "native_sign_pop_token",
        )
        private val LOG_DIR_COMMANDS = setOf("log.dir", "meetless_log_dir")
        private val CLOSE_WINDOW_COMMANDS = setOf(
            "window.close",
            "meetless.window.close",
        )
        /**
         * Allowed verbs for PoP token signing; anything else is rejected before URL checks.
         */
        private val SUPPORTED_HTTP_METHODS = setOf(
            "GET",
            "POST",
            "PUT",
            "PATCH",
            "DELETE",
            "HEAD",
            "OPTIONS",
        )
        private val SUPPORTED_AUTH_METHODS =
            SUPPORTED_HTTP_METHODS + ""
        private const val LIFECYCLE_COMPLETED_COMMAND =
            "meetless.web.lifecycle.completed"
        /**
         * Read to choose the async path and stripped before forwarding, so the runtime never sees
         * it.
         */
        private const val REQUEST_ID_FIELD = "__requestId"
        private const val MAX_COMMAND_LENGTH = 128
        private const val MAX_PARAMS_JSON_LENGTH = 1024 * 1024
        private const val EMPTY_JSON = "{}"
        private const val INVALID_URL_FOR_LOG = "[invalid]"
        private const val ERROR_BRIDGE_DESTROYED = "bridge_destroyed"
        private const val ERROR_BRIDGE_INVOKE_FAILED = "bridge_invoke_failed"
        private const val ERROR_CLOSE_CALLBACK_UNAVAILABLE = "close_callback_unavailable"
        private const val ERROR_CONTEXT_UNAVAILABLE = "context_unavailable"
        private const val ERROR_CREDENTIALS_UNAVAILABLE = "credentials_unavailable"
        private const val ERROR_DUPLICATE_REQUEST = "duplicate_request_id"
        private const val ERROR_INVALID_AUTH_URL = "invalid_auth_url"
        private const val ERROR_INVALID_COMMAND = "invalid_command"
        private const val ERROR_LOG_DIR_UNAVAILABLE = "log_dir_unavailable"
        private const val ERROR_NATIVE_EMPTY_RESULT = "native_empty_result"
        private const val ERROR_NATIVE_INVOKE_FAILED = "native_invoke_failed"
        private const val ERROR_NATIVE_NOT_INITIALIZED = "native_not_initialized"
        private const val ERROR_PARAMS_TOO_LARGE = "params_too_large"
        private const val ERROR_POP_TOKEN_SIGN_FAILED = "pop_token_sign_failed"
        private const val ERROR_UNSUPPORTED_HTTP_METHOD = "unsupported_http_method"
        /**
         * Initialize commands that get a default log directory injected into their parameters.
         */
        private val LOG_PATH_COMMANDS = setOf(
            "sidecar_copilot_initialize",
            "copilot.initialize",
            "sidecar_recorder_digest_initialize",
            "recorder_digest.initialize",
            "sidecar_recorder_initialize",
            "recorder.initialize",
        )
        private const val LOG_DIR_NAME = "meetless_rust_logs"
        /**
         * How long web cleanup may take before the completion callback runs anyway.
         */
        private const val WEB_LIFECYCLE_TIMEOUT_MILLIS = 1_500L
    }
}
