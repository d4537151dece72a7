/*
 * Drives one remote shorthand session over HTTP and a binary WebSocket. init stores the session id
 * and listener and replays the current states. It then issues three requests: details (title and
 * recording status), device bind, and sentence history. When the history request reports finish,
 * the translation config is fetched, and the socket is then opened from the meeting service URI's
 * scheme, host and path. Socket frames are parsed as protobuf Messages that either move the
 * recording state or carry transcription results for the dispatcher. release clears the listener,
 * ids and states, so a late callback finds a mismatched id.
 */
package cn.norvavio.yun.meetingsdk.speech

import android.content.Context
import android.util.Log
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.DeviceUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.URIBuilder
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsBindBean
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsContentBean
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsInfoBean
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.net.SpeechTranslationRepository
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import java.net.URI
import okio.ByteString

/**
 * 远端实时速记语音转写管理类（wps云实现）
 */
class SpeechRemoteManager : SpeechManagerBase() {

    companion object {
        const val TAG = "SpeechRemoteManager"
    }

    private var ctx: Context? = null
    /**
     * Shorthand id of the current session, reset to 0 by release; async callbacks compare a
     * captured id against it to drop responses from an earlier session.
     */
    private var shortHandId = 0L
    private var listener: ISpeechListener? = null
    private var title = ""
    /**
     * Last recording state sent to the listener; notifyState compares against it to suppress
     * duplicate callbacks.
     */
    private var state: SpeechState = SpeechState.IDLE
    /**
     * Last socket state sent to the listener; notifyWssState compares against it the same way.
     */
    private var wssState: SpeechSocketState = SpeechSocketState.IDEA
    private var wssUrl: String = ""
    /**
     * Fetches the per-shorthand translation config and is cancelled in release.
     */
    private val translationRepository = SpeechTranslationRepository(this)
    /**
     * Last value passed to setNetworkConnected; starts as true.
     */
    private var isNetworkConnected = true

    /**
     * 发起绑定
     */
    private fun bind(cb: HttpCallback<ShortHandsBindBean>) {
        // For id 42 this builds /api/v3/shorthands/42/devices/bind, since %s formats the Long
        // through toString.
        val api = String.format("/api/v3/shorthands/%s/devices/bind", shortHandId)
        LogUtil.d(TAG, "bind: shortId = $shortHandId  api = $api")
        val params = HashMap<String, Any>()
        // 设备唯一标识符
        val id = MeetingSDKApp.getInstance().deviceId
        params["device_id"] = id
        // 设备名称
        params["device_name"] = DeviceUtil.getDeviceName()
        // 设备类型
        params["device_type"] = if (MeetingSDKApp.getInstance().isPad) "pad" else "phone"
        // 麦克风状态
        params["mic_status"] = "none"
        // POST carrying the device fields; the result goes only to cb, and nothing in this method
        // inspects it.
        MeetingHttpRequest.Builder()
            .api(api)
            .post()
            .setParams(params)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * 连接 WSS
     */
    fun createSocket() {
        val wsScheme = getWebSocketScheme()
        val authority = getAuthority()
        val path = getPath() + "/api/v3/shorthands/${shortHandId}/realtime/message"

        val wssUrl = URIBuilder.create()
            .scheme(wsScheme)
            .encodedAuthority(authority)
            .path(path)
            .build()
        // In this class createSocket is called only from the translation config callbacks, after
        // that request settles.
        LogUtil.d(TAG, "创建远端实时转写 WebSocket 连接")
        wss.connectWss(wssUrl!!)
    }

    /**
     * 查询速记详情信息
     */
    private fun get(cb: HttpCallback<ShortHandsInfoBean>) {
        // Details GET; init reads title and recording_status from its result.
        val api = String.format("/api/v3/shorthands/%s", shortHandId)
        LogUtil.d(TAG, "get: shortId = $shortHandId  api = $api")
        MeetingHttpRequest.Builder()
            .api(api)
            .get()
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * 获取速记记录信息
     */
    private fun getHistory(cb: HttpCallback<ShortHandsContentBean>) {
        LogUtil.d(TAG, "getHistory")
        val api = String.format("/api/v3/shorthands/%s/realtime/content", shortHandId)
        LogUtil.d(TAG, "getHistory: shortId = $shortHandId  api = $api")
        val params = HashMap<String, Any>()
        // Both time bounds are sent as 0 on every call.
        params["start_time"] = 0
        params["end_time"] = 0
        MeetingHttpRequest.Builder()
            .api(api)
            .get()
            .setParams(params)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * Only logs the current state; neither the socket nor the state is touched here.
     */
    private fun networkConnected() {
        LogUtil.d(TAG, "networkConnected: state = $state")
    }

    private fun networkDisconnected() {
        LogUtil.d(TAG, "networkDisconnected: state = $state")
    }

    /**
     * The listener hears each change once. Both paused and interrupted map to RECORD_STOP, so
     * receiving them in a row produces a single stateCb.
     */
    private fun notifyState(newState: SpeechState) {
        LogUtil.d(TAG, "notifyState | newState = $newState")
        if (state != newState) {
            state = newState
            listener?.stateCb(state)
        }
    }

    /**
     * Successive non-timeout socket failures each request RE_CONNECT_INT, but only the first
     * reaches wssStateCb.
     */
    private fun notifyWssState(newState: SpeechSocketState) {
        LogUtil.d(TAG, "notifyWssState | newState = $newState")
        if (wssState != newState) {
            wssState = newState
            listener?.wssStateCb(wssState)
        }
    }

    /**
     * 初始化
     */
    fun init(
        context: Context,
        id: Long,
        speechListener: ISpeechListener?,
        actListener: ISpeechActListener?
    ) {
        LogUtil.d(TAG, "init id=$id")
        this.ctx = context
        this.shortHandId = id
        listener = speechListener
        this.actListener = actListener
        // Current states are pushed immediately, before any request answers, so the listener has
        // values from the start.
        listener?.shorthandIdCb(id)
        listener?.stateCb(state)
        listener?.wssStateCb(wssState)
        // 查询速记详情信息
        get(object : HttpCallback<ShortHandsInfoBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "get onFailed: errorCode = $errorCode  errorMsg = $errorMsg")
            }

            override fun onSucceed(what: Int, response: ShortHandsInfoBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "get onSucceed: response = $response")
                if (response != null) {
                    title = response.title
                    listener?.titleCb(response.title)
                    // stopped maps to END and paused or interrupted to RECORD_STOP; any other
                    // status, e.g. running, leaves the state as it is.
                    if (response.recording_status == "stopped") {
                        notifyState(SpeechState.END)
                    }
                    if (response.recording_status == "paused" || response.recording_status == "interrupted") {
                        notifyState(SpeechState.RECORD_STOP)
                    }
                }
            }
        })

        // 发起绑定
        bind(object : HttpCallback<ShortHandsBindBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "bind onFailed: errorCode = $errorCode  errorMsg = $errorMsg")
            }

            // A successful bind is only logged; the response is not used.
            override fun onSucceed(what: Int, response: ShortHandsBindBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "bind onSucceed: response = $response")
            }
        })

        // 获取速记记录信息
        getHistory(object : HttpCallback<ShortHandsContentBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "getHistory onFailed: errorCode = $errorCode  errorMsg = $errorMsg")
            }

            // Socket setup hangs on onResponseFinish rather than onSucceed, so opening the socket
            // does not depend on the history content.
            override fun onResponseFinish(what: Int) {
                super.onResponseFinish(what)
                LogUtil.d(TAG, "getHistory onResponseFinish")
                // id is the value captured by this init call; if release or a newer init changed
                // shortHandId meanwhile, nothing is opened for the old session.
                if (id == shortHandId) {
                    prepareTranslationAndCreateSocket()
                }
            }

            override fun onSucceed(what: Int, response: ShortHandsContentBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "getHistory onSucceed: response = $response")
                if (response != null) {
                    val sentences = response.sentences
                    // Null or empty sentence lists are not forwarded to load.
                    if (sentences?.isNotEmpty() == true) {
                        listener?.load(sentences)
                    }
                }
            }
        })
    }

    internal fun prepareTranslationAndCreateSocket() {
        // Captured before the async call so the callback can tell whether the session is still the
        // same one.
        val expectedShortHandId = shortHandId
        translationRepository.get(expectedShortHandId, object : SpeechTranslationRepository.Callback {
            override fun onSuccess(config: SpeechTranslationConfig) {
                // The response is stale if the id changed (release sets it to 0) or the session
                // already reached END; then neither the config nor the socket is delivered.
                if (expectedShortHandId != shortHandId || state == SpeechState.END) {
                    LogUtil.d(
                        TAG,
                        "翻译配置已过期，忽略远端响应：速记ID=$expectedShortHandId，当前状态=${state.toString()}"
                    )
                    return
                }
                listener?.translationConfigCb(expectedShortHandId, config)
                createSocket()
            }

            // A failed config fetch goes through the same staleness check. It still opens the
            // socket, and the listener receives null in place of a config.
            override fun onFailure(code: Int, message: String?) {
                if (expectedShortHandId != shortHandId || state == SpeechState.END) {
                    return
                }
                listener?.translationConfigCb(expectedShortHandId, null)
                createSocket()
            }
        })
    }

    /**
     * Bridge socket mode pins the host. Otherwise host[:port] comes from the meeting service URI:
     * port -1 (none in the URI) yields just the host, and 8443 yields host:8443. A null URI or any
     * exception keeps the default host.
     */
    fun getAuthority(): String {
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return "meeting.kdocs.cn"
        }
        var authority = "meeting.kdocs.cn"
        try {
            @Suppress("SpellCheckingInspection")
            val uri: URI? = WpsServiceEntry.getService("meeting").uri
            if (uri != null) {
                authority = if (uri.port == -1) {uri.host} else {
                    uri.host + ":" + uri.port
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
        }
        return authority
    }

    /**
     * Base path of the meeting service URI, placed before the shorthand socket path; it is empty
     * in bridge socket mode, for a null URI or on exception.
     */
    fun getPath(): String {
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return ""
        }
        var path = ""
        try {
            @Suppress("SpellCheckingInspection")
            val uri: URI? = WpsServiceEntry.getService("meeting").uri
            if (uri != null) {
                path = uri.path
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
        }
        return path
    }

    /**
     * Only an http service URI maps to ws. https, any other scheme, a missing scheme, or an
     * exception (including the !! on a null URI) gives wss.
     */
    fun getWebSocketScheme(): String {
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket()) {
            return "wss"
        }

        var scheme = "wss" // 默认使用 wss

        try {
            @Suppress("SpellCheckingInspection")
            val uri: URI = WpsServiceEntry.getService("meeting").uri!!
            val meetingUrlScheme: String? = uri.scheme

            // 根据HTTP协议适配WebSocket协议：http->ws, 其余->wss
            scheme = if (meetingUrlScheme == "http") "ws" else "wss"

            Log.d(TAG, "getWebSocketScheme | meetingUrlScheme = $meetingUrlScheme   scheme = $scheme")
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getWebSocketScheme have exception hostTag = meeting")
        }
        return scheme
    }

    // WSS 连接的回调
    override fun onSocketOpen() {
        LogUtil.d(TAG, "onSocketOpen")
        notifyWssState(SpeechSocketState.CONNECTED)
    }

    /**
     * WSS 连接关闭回调，仅记录日志。
     */
    override fun onSocketClosed(code: Int, reason: String?) {
        LogUtil.d(TAG, "onSocketClosed $code , $reason")
    }

    /**
     * A reason containing ws.connect.timeout is reported as DAIL; any other failure text, or a
     * null reason, is reported as RE_CONNECT_INT.
     */
    override fun onSocketFailure(reason: String?) {
        LogUtil.d(TAG, "onSocketFailure $reason")
        if (reason?.contains("ws.connect.timeout") == true) {
            LogUtil.d("SpeechManager", "onSocketFailure is Dail")
            notifyWssState(SpeechSocketState.DAIL)
        } else {
            notifyWssState(SpeechSocketState.RE_CONNECT_INT)
        }
    }

    /**
     * Text frames are ignored; only binary frames are parsed as protobuf messages.
     */
    override fun onSocketMessage(text: String?) {
    }

    override fun onSocketMessage(byteString: ByteString?) {
        // A null frame is skipped without logging.
        byteString?.let {
            // Parse errors and exceptions thrown from the listener calls below are caught and
            // logged here instead of propagating to the caller of this callback.
            try {
                val message = MessageOuterClass.Message.parseFrom(it.toByteArray())
                if (message.contentCase == MessageOuterClass.Message.ContentCase.RECORDINGMESSAGE) {
                    LogUtil.d(TAG, "onSocketMessage recordingMessage event = ${message.recordingMessage.event}")
                    // Recording events map onto SpeechState: pending to IDLE, running to
                    // RECORD_ING, stopped to END, and paused or interrupted to RECORD_STOP.
                    when (message.recordingMessage.event) {
                        MessageOuterClass.RecordingEvent.ON_PENDING -> {
                            notifyState(SpeechState.IDLE)
                        }

                        MessageOuterClass.RecordingEvent.ON_RUNNING -> {
                            notifyState(SpeechState.RECORD_ING)
                        }

                        MessageOuterClass.RecordingEvent.ON_STOPPED -> {
                            notifyState(SpeechState.END)
                        }

                        MessageOuterClass.RecordingEvent.ON_PAUSED, MessageOuterClass.RecordingEvent.ON_INTERRUPTED -> {
                            notifyState(SpeechState.RECORD_STOP)
                        }

                        MessageOuterClass.RecordingEvent.UNRECOGNIZED -> {
                            // 处理未识别的事件
                            LogUtil.d(TAG, "onSocketMessage recordingMessage UNRECOGNIZED")
                        }
                        // A null event does nothing.
                        null -> Unit
                    }
                } else if (message.contentCase == MessageOuterClass.Message.ContentCase.TRANSCRIPTION) {
                    // Transcription payloads go to SpeechRealtimeMessageDispatcher with the
                    // current listener; any other content case is dropped.
                    SpeechRealtimeMessageDispatcher.dispatch(message.transcription, listener)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "解析远端实时转写 WebSocket 消息失败：${e.message}")
            }
        }
    }

    /**
     * 销毁
     */
    fun release() {
        // Socket, pending translation request and both listeners are dropped. shortHandId then
        // becomes 0, so in-flight getHistory and translation callbacks fail their id check, unless
        // the session id was itself 0.
        LogUtil.d(TAG, "release")
        actListener = null
        wss.release()
        translationRepository.cancel()
        listener = null
        title = ""
        shortHandId = 0L
        wssUrl = ""
        // State and socket state are set directly, not through notifyState, because the listener is already cleared.
        state = SpeechState.IDLE
        wssState = SpeechSocketState.IDEA
    }

    /**
     * Stores the flag and logs through the matching helper; neither branch changes the socket or
     * the recording state.
     */
    fun setNetworkConnected(value: Boolean) {
        isNetworkConnected = value
        if (value) {
            networkConnected()
        } else {
            networkDisconnected()
        }
    }

    fun isNetworkConnected(): Boolean = isNetworkConnected
}
