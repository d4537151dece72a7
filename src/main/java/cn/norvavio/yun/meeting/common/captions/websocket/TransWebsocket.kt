/*
 * Manages one OkHttp websocket for caption transcription. create stores the auth code as a cookie,
 * asks the callback for a URL and opens the socket, and onOpen reports readiness. onMessage parses
 * JSON results and forwards them. Failures go through reCreate to delayed retries, while closes
 * and give-ups go through onSocketClose, which resets counters, clears the cookie and reports
 * errors. Fields such as authCode, isConnected, forceClose and reconnectCount are shared between
 * the public calls and the listener callbacks. setCallback must come before create, or no URL is
 * fetched and nothing connects.
 */
package cn.norvavio.yun.meeting.common.captions.websocket

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.net.socket.WebSocketRequest
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.DurationHandler
import cn.norvavio.yun.meetingbase.util.FastActionLimitHelper
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.google.gson.Gson
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class TransWebsocket(

) : WebSocketListener(
) {
    /**
     * Posted with a delay by reCreate; it reconnects with the last stored authCode and forces the
     * connect, so the throttle and same-URL checks are skipped.
     */
    private val reConnectRunnable = Runnable {
        create(authCode, true)
    }

    /**
     * Set by forceClose so a following failure is not retried; reset by create, onOpen and
     * onSocketClose.
     */
    private var forceClose: Boolean = false
    private var reSendStartTransCount: Int = 0
    private var reconnectCount: Int = 0
    private var authCode: String? = null

    /**
     * Last URL a socket was built for; together with isConnected it lets onSocketUrlUpdate skip
     * rebuilding for an unchanged URL.
     */
    private var cacheSocketUrl: String? = null

    private var isConnected = false
    private var request: WebSocketRequest? = null
    private var webSocket: WebSocket? = null
    private var callback: CaptionsSocketCallback? = null
    private val htMonitorHandler = DurationHandler(10 * 1000L)
    private val gson = Gson()
    private var translateType = ""
    private fun execHtMonitorTask() {
        htMonitorHandler.start {
            // 心跳超时：此处不触发重连
            reConnectRunnable
        }
        htMonitorHandler.reset()
    }

    /**
     * False when no callback is set, which makes reCreate give up with code -3.
     */
    private val isCaptionsEnable: Boolean
        get() = callback?.isCaptionsEnable() ?: false

    /**
     * 重连
     */
    private fun reCreate(authCode: String?) {
        LogUtil.d(
            TAG, "reCreate | authCode = ${maskAuthCode(authCode)} | reconnectCount=$reconnectCount" +
                    " | hash=${hashCode()}"
        )

        // Checks run in order: an intentional close ends quietly with -2, disabled captions end
        // with -3, and only then is a retry considered.
        if (forceClose) {
            onSocketClose(-2)
            return
        }

        if (!isCaptionsEnable) {
            onSocketClose(-3)
            return
        }


        // The count is tested before it is incremented, so failures at counts 0, 1, 2 and 3 each
        // schedule a retry (four in total) and the fifth consecutive failure resets the count and
        // reports -4.
        if (!TextUtils.isEmpty(authCode) && reconnectCount <= MAX_CONNECT_COUNT) {
            reconnectCount++
            ThreadManager.getInstance().remove(reConnectRunnable)
            ThreadManager.getInstance().runOnUiDelayed(reConnectRunnable, 10 * 1000)
        } else {
            reconnectCount = 0
            onSocketClose(-4)
        }
    }

    private fun onSocketClose(code: Int) {
        LogUtil.d(
            TAG,
            "onSocketClose | reconnectCount=$reconnectCount ｜ isConnected=$isConnected | code=" +
                    "$code"
        )

        // Resets connection state so the next create starts with a full retry budget.
        reconnectCount = 0
        isConnected = false
        forceClose = false
        // Clears the auth cookie that create set.
        MeetingCommonHttpManager.getInstance().cookieManager.setCookie(KEY_AUTH_CODE, "")

        // 1000 is a normal close and -2 an intentional one; any other code, e.g. -1 for an empty
        // authCode or -4 after retries run out, is reported as a load failure.
        if (code != 1000 && code != -2) {
            callback?.onError(
                code,
                AppUtil.getString(R.string.meetingcommon_captions_load_failed)
            )
        }

    }

    /**
     * Stores authCode and clears forceClose before anything else, so reCreate can later retry with
     * this code; an empty code ends at onSocketClose(-1). The cookie is set before the socket is
     * built.
     */
    fun create(authCode: String?, isForceConnect: Boolean = false) {
        LogUtil.d(TAG, "create | authCode = ${maskAuthCode(authCode)} | hash=${hashCode()}")
        this.authCode = authCode
        forceClose = false
        if (TextUtils.isEmpty(authCode)) {
            onSocketClose(-1)
            return
        }

        MeetingCommonHttpManager.getInstance()
            .cookieManager.setCookie(KEY_AUTH_CODE, authCode)

        // Nothing connects if there is no callback or it returns a null URL.
        callback?.getSocketUrl()?.let { onSocketUrlUpdate(it, isForceConnect) }

    }

    /**
     * Rebuilds the socket unless throttled or already connected to the same URL; a forced call, as
     * from reconnects and restarts, bypasses both checks.
     */
    private fun onSocketUrlUpdate(url: String, isForceConnect: Boolean = false) {
        LogUtil.d(
            TAG, "createWebSocket() called " +
                    "with: url = $url ,authCode=${maskAuthCode(authCode)} | cacheSocketUrl=$cacheSocketUrl," +
                    " isConnected=$isConnected"
        )
        if (!isForceConnect && FastActionLimitHelper.isFastDo("onSocketUrlUpdate")) {
            LogUtil.w(TAG, "createWebSocket() isFastDo.")
            return
        }

        if (!isForceConnect && TextUtils.equals(url, cacheSocketUrl) && isConnected) {
            LogUtil.d(TAG, "createWebSocket() url is same.")
            return
        }
        cacheSocketUrl = url

        // The previous socket is closed before a new one is built.
        request?.close(1000, "urlUpdate")
        // This object is the listener, so every callback below receives sockets built here;
        // webSocket keeps the newest one so events from older sockets can be told apart.
        request = WebSocketRequest.Builder()
            .url(url)
            .hostTag("meeting")
            .tag("MeetingWebSocket").listener(this).build()
        webSocket = request?.request()


    }

    /**
     * A successful open clears the retry count, so a later failure gets the full retry budget
     * again.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        super.onOpen(webSocket, response)
        LogUtil.d(TAG, "onOpen() | response = $response} | hash=${hashCode()}")


        isConnected = true
        reconnectCount = 0
        forceClose = false
        reSendStartTransCount = 0
        callback?.onTranscriptWssReady()
    }


    /**
     * Marks the close as intentional and cancels any pending retry before closing with code 1000;
     * when onClosed passes 1000 to onSocketClose, no error is reported.
     */
    fun forceClose() {
        try {
            LogUtil.d(
                TAG,
                "forceClose | reconnectCount = $reconnectCount | hash=${hashCode()}"
            )
            forceClose = true
            ThreadManager.getInstance().remove(reConnectRunnable)
            reconnectCount = 0
            request?.close(1000, "forceClose")
            isConnected = false
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "forceClose | error = ${e.message}}")
        }
    }


    /**
     * Messages that arrive while isConnected is false, e.g. after forceClose, are dropped.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        super.onMessage(webSocket, text)
        if (!isConnected) {
            return
        }

        try {
            // Malformed JSON throws here and is caught below, so that message is dropped.
            val data = gson.fromJson(text, TranscriptResultData::class.java)
            if (AppUtil.isDebug()) {
                LogUtil.d(
                    TAG, "onMessage | text = $text | " +
                            "time=${System.currentTimeMillis()} | hash=${hashCode()}"
                )
            }
            if (data == null) {
                return
            }

            // The result types need a non-null data payload; they and "ht" heartbeats restart the
            // heartbeat monitor.
            when (data.type) {
                "onCompleted", "onSentenceEnd", "onResultTranslated",
                "onResultChanged", "onSentenceBegin" -> {
                    if (data.data == null) {
                        return
                    }

                    execHtMonitorTask()

                    ThreadManager.getInstance()
                    callback?.onTranscriptResult(data.type!!, data)
                }
                "ht" -> {
                    execHtMonitorTask()
                }
                "stopped" -> {
                    // The flag set by forceClose prevents a reconnect, and since the 1000 close
                    // code reports nothing, the error -5 is sent here directly.
                    forceClose()

                    callback?.onError(
                        -5,
                        AppUtil.getString(R.string.meetingcommon_captions_load_failed)
                    )
                }
                else -> {
                    LogUtil.d(TAG, "onMessage | 未知消息 = $text")
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        super.onClosed(webSocket, code, reason)
        LogUtil.d(TAG, "onClosed | code = $code | reason=$reason | hash=${hashCode()}")
        // Events from an older socket that onSocketUrlUpdate replaced are ignored, so closing it
        // with "urlUpdate" does not tear down the new one.
        if (webSocket !== this.webSocket) {
            return
        }
        onSocketClose(code)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        super.onFailure(webSocket, t, response)
        LogUtil.d(TAG, "onFailure | response = $response | t=${t.message}")
        if (webSocket !== this.webSocket) {
            return
        }

        // A failure of the current socket goes to reCreate for a delayed retry.
        reCreate(authCode)
    }


    fun setCallback(callback: CaptionsSocketCallback) {
        this.callback = callback
    }

    companion object {
        const val TAG = "TransWebsocketManager"

        /**
         * Cookie name under which create stores the auth code and onSocketClose clears it.
         */
        const val KEY_AUTH_CODE = "transcript_auth_code"


        /**
         * 最大重连次数
         */
        const val MAX_CONNECT_COUNT = 3

        /**
         * 日志中不输出 authCode 原文
         */
        private fun maskAuthCode(code: String?): String =
            if (TextUtils.isEmpty(code)) "empty" else "***"
    }


    /**
     * 清空重连计数等状态
     */
    fun onClear() {
        LogUtil.d(TAG, "onClear")
        // Neither closes the socket nor cancels a pending retry; only the counters and the
        // intentional-close flag are reset.
        reSendStartTransCount = 0
        reconnectCount = 0
        forceClose = false
    }

    fun isConnected(): Boolean {
        return isConnected
    }

    /**
     * authCode 或翻译类型变化时重建连接
     */
    fun restartWithAuthCode(newAuthCode: String?, to: String) {

        LogUtil.d(
            TAG,
            "updateAuthCode | old=${maskAuthCode(authCode)} | new=${maskAuthCode(newAuthCode)}" +
                    " | new_to=${to} | old_to=${translateType}"
        )
        // Empty codes are ignored, as are repeats of the same code and target pair inside the
        // throttle window.
        if (TextUtils.isEmpty(newAuthCode)) {
            return
        }

        if (FastActionLimitHelper.isFastDo("restartWithAuthCode_${newAuthCode}_${to}")) {
            LogUtil.w(TAG, "restartWithAuthCode() isFastDo.")
            return
        }

        // Only a changed code or target restarts the connection: the old socket is force-closed,
        // the new target is stored, and create runs 500 ms later in forced mode so throttling
        // cannot block it.
        if (!TextUtils.equals(newAuthCode, authCode) || !TextUtils.equals(to, translateType)) {
            LogUtil.d(TAG, "updateAuthCode | reconnect")
            forceClose()
            translateType = to
            ThreadManager.getInstance().runOnUiDelayed({
                create(newAuthCode, true)
            }, 500)
        }
    }

    fun sendMessage(msg: String) : Boolean {
        LogUtil.d(TAG, "sendMessage | msg=$msg | hashcode=${hashCode()} | hash=${hashCode()}")
       // Returns false if no socket has been built yet; otherwise it returns OkHttp's send result,
       // which is false once the socket is closing or its outgoing buffer is full.
       return webSocket?.send(msg)?: false
    }



    /**
     * Stores the target without reconnecting; restartWithAuthCode compares new targets against
     * this value.
     */
    fun setTranslateType(translateType: String) {
        this.translateType = translateType
    }
}
