/*
 * Runs a real-time speech transcription session: microphone PCM from a KAudioRecorder is buffered,
 * streamed as protobuf messages over a KMASRWebSocket, and transcription results coming back are
 * handed to an IKMASRResult listener. Public calls only post messages to a dedicated
 * "KASROptWorker" thread, so start, pause, resume, stop and release run one at a time against
 * shared state such as state, startRun and pcmQueue. After recording starts the socket is opened.
 * On open a transcript-start command is sent, and only a successful start response launches a
 * second "KASRWssWorker" loop that drains pcmQueue every 40 ms, or every 20 ms when backlogged.
 * Pause and stop send a stop command and close the socket 50 ms later, and a network receiver
 * reopens the socket if connectivity returns during recording; init must run first because it
 * creates the recorder, socket and operation thread.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSBaseCallBack
import cn.norvavio.yun.meeting.common.util.ChannelUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingbase.util.TimeUtils
import cn.norvavio.yun.meetingbase.util.URIBuilder
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsCreateBean
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsWSSBean
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes
import com.google.protobuf.ByteString
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

/**
 * 语音识别管理器
 */
internal class KMASRManager(
    private val context: Context,
    private val scene: KMAAIScene,
    private val request: KMASRRequest,
    private val config: KMASRConfig,
) : IMSBaseCallBack, IKAudioRecorderListener {

    /**
     * TAG labels every log line here. The 100x codes are what optCallBack dispatches on the
     * operation thread, while SEND_WSS_PCM is the only code wssCallBack handles on the sending
     * thread.
     */
    companion object {
        const val TAG = "KMASRManager"

        const val CLICK_START_RECORD = 1001              // 开始录音
        const val CLICK_PAUSE_RECORD = 1002              // 暂停录音
        const val CLICK_STOP_RECORD = 1003               // 停止录音
        const val CLICK_RESUME_RECORD = 1004             // 恢复录音
        const val CLICK_RELEASE_RECORD = 1005            // 释放录音
        const val SEND_WSS_PCM = 2001       // 发送数据
    }

    /**
     * Checked on every start and resume rather than once, so a permission revoked while paused
     * makes the next start fail with -105.
     */
    private val MIC_PERMISSION = Manifest.permission.RECORD_AUDIO
    private var recorder: KAudioRecorder? = null
    private var wss: KMASRWebSocket? = null
    /**
     * Every public operation goes through this handler; it is null before init and after release,
     * so calls made then are dropped by the safe-call send.
     */
    private var optHandler: Handler? = null
    private var optHandlerThread: HandlerThread? = null
    private var resultListener: IKMASRResult? = null
    private var stateListener: IKMASRState? = null
    /**
     * Cached record id; 0 or below means none, which makes configASR create one. Reset to 0 on
     * release.
     */
    private var shortHandId: Long = 0
    /**
     * Cached join URL from the realtime start endpoint; empty means configASR must request it
     * again. getSocketUrl builds its own address and does not read this.
     */
    private var wssUrl: String = ""
    /**
     * Changed through notifyState, except in handlerRelease, which resets it straight to IDLE
     * without notifying listeners.
     */
    private var state: KASRState = KASRState.IDLE
    private var wssState: KASRSocketState = KASRSocketState.IDLE
    private var mNetWorkStateReceiver: NetWorkStateReceiver? = null
    /**
     * Deferred start parked by a resume that arrives while a pause or stop is still finishing; the
     * 50 ms completion block runs it, and startRecordRunAble clears it first so it runs once.
     */
    private var startRun: Runnable? = null
    /**
     * The setter fires on every assignment, even of the same value, so callers compare before
     * assigning. True may reopen the socket, false reports -103.
     */
    var mNetworkConnected: Boolean = true
        set(value) {
            field = value
            if (field) {
                this.networkConnected()
            } else {
                this.networkDisconnected()
            }
        }

    // ========== WebSocket & PCM queue ==========
    private var wssHandler: Handler? = null
    private var wssHandlerThread: HandlerThread? = null
    /**
     * Bounded at 100 chunks. The recorder side drops the oldest chunk when full instead of
     * blocking, so under a long backlog the earliest audio is lost.
     */
    private val pcmQueue = LinkedBlockingQueue<ByteArray>(100)
    /**
     * Incremented before each send, so the first chunk carries 1; reset only in release, so
     * numbering continues across pause and resume.
     */
    private var wssSequence: Int = 0
    /**
     * Set whenever a connect is attempted; networkConnected reconnects when this is false or the
     * socket reports it is not active.
     */
    private var isConnectedWss: Boolean = false
    /**
     * Hysteresis flag for the send loop: set when the backlog exceeds 33 chunks, cleared only when
     * the queue is fully drained.
     */
    private var isFastSendMode: Boolean = false

    /**
     * 获取Socket地址
     */
    private fun getSocketUrl(): String {
        try {
            val uriBuilder = URIBuilder.create()
                .scheme(getWebSocketScheme())
                .encodedAuthority(getAuthority())
                .appendQueryParameter("kmt_channel", ChannelUtil.getChannelToSDK().channel)
                .path("${getPath()}/api/v3/asr/realtime/ws")
            val fileTag = scene.tag
            if (!TextUtils.isEmpty(fileTag)) {
                uriBuilder.appendQueryParameter("source", fileTag)
            }
            val url = uriBuilder.build()
            LogUtil.d(TAG, "getSocketUrl: url = $url")
            return url
        }catch (e: Exception) {
            LogUtil.e(TAG, "getSocketUrl | have exception")
            return ""
        }
    }

    /**
     * 获取WebSocket协议
     */
    private fun getWebSocketScheme(): String {
        // Bridge socket mode forces wss. Otherwise only an exact "http" scheme maps to ws; https,
        // any other scheme, and a null uri (the !! throws and is caught) all give wss.
        try {
            if (CommonApp.isBridge && CommonApp.isBridgeSocket) {
                return "wss"
            }
            val service = WpsServiceEntry.getService("meeting")
            val uri = service.uri!!
            val scheme = uri.scheme
            val wsScheme = if (scheme == "http") "ws" else "wss"
            Log.d(TAG, "getWebSocketScheme | meetingUrlScheme = $scheme   scheme = $wsScheme")
            return wsScheme
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getWebSocketScheme have exception hostTag = meeting")
            return "wss"
        }
    }

    /**
     * 获取路径
     */
    private fun getPath(): String {
        // Bridge socket mode uses an empty prefix. Otherwise the meeting service path is
        // prepended, and a missing uri or any exception also gives "".
        try {
            if (CommonApp.isBridge && CommonApp.isBridgeSocket) {
                return ""
            }
            val service = WpsServiceEntry.getService("meeting")
            val uri = service.uri
            if (uri != null) {
                return uri.path
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
        }
        return ""
    }

    /**
     * 获取主机地址
     */
    private fun getAuthority(): String {
        // A port of -1 means the uri has no explicit port, so only the host is used; port 8443
        // gives "host:8443". Bridge mode, a missing uri and an exception all fall back to the
        // fixed default host.
        try {
            if (CommonApp.isBridge && CommonApp.isBridgeSocket) {
                return "meeting.kdocs.cn"
            }
            val service = WpsServiceEntry.getService("meeting")
            val uri = service.uri
            if (uri != null) {
                return if (uri.port == -1) {
                    uri.host
                } else {
                    "${uri.host}:${uri.port}"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting")
        }
        return "meeting.kdocs.cn"
    }

    /**
     * 计算出标题
     */
    private fun createTitle(): String {
        // Title sent when creating the record: a localized prefix that SpeechTextRes picks from
        // two resource ids, a dash, then the current time formatted as a file timestamp.
        val resId = MeetingSdkResources.string.meetingsdk_speech_recording_title_prefix
        val resId2 = MeetingSdkResources.string.meetingsdk_speech_recording_title_prefix_2
        val titlePrefix = SpeechTextRes.getString(resId, resId2)
        val time = System.currentTimeMillis()
        return "$titlePrefix-${TimeUtils.formatFileTimestamp(time)}"
    }

    /**
     * 配置ASR
     */
    private fun configASR(idResult: ((Long) -> Unit), realtimeResult: ((Long, String) -> Unit)) {
        LogUtil.d(TAG, "configASR: wssUrl= $wssUrl shortHandId= $shortHandId")
        // Resolves the id, then the URL, reusing cached values. With no id it creates one. A
        // success with a positive id reports idResult, then fetches the URL. A success without an
        // id reports id 0 and realtimeResult(0, ""). A failure reports realtimeResult(0, "") and
        // -106 without calling idResult. With an id and a cached URL, realtimeResult fires at
        // once; with an id only, just the URL is fetched.
        if (shortHandId <= 0) {
            this.getShortHandlerId(object : HttpCallback<ShortHandsCreateBean>() {
                override fun onSucceed(what: Int, response: ShortHandsCreateBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getShortHandlerId onSucceed: $response")
                    // A null response or a missing id becomes 0 and takes the else branch below.
                    val id: Long = response?.id ?: 0
                    shortHandId = id
                    if (shortHandId > 0) {
                        idResult(shortHandId)
                        getWssUrl(shortHandId, realtimeResult)
                    } else {
                        shortHandId = 0
                        idResult(shortHandId)
                        wssUrl = ""
                        realtimeResult(shortHandId, wssUrl)
                    }
                }
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getShortHandlerId onFailed: $errorCode , $errorMsg")
                    shortHandId = 0
                    wssUrl = ""
                    realtimeResult(shortHandId, wssUrl)
                    notifyFailure(-106)
                }
            })
            return
        }
        if (wssUrl.isNotEmpty()) {
            realtimeResult(shortHandId, wssUrl)
            return
        }
        getWssUrl(shortHandId, realtimeResult)
    }

    /**
     * 通知状态
     */
    private fun notifyState(newState: KASRState) {
        LogUtil.d(TAG, "notifyState | newState = $newState")
        // Repeats are ignored. Only RECORDING, STOPPED and PAUSED reach the listener; PAUSED_ING,
        // STOP_ING, FAILED and IDLE only update state, so callers learn of failures through
        // notifyFailure instead.
        if (state == newState) {
            return
        }
        state = newState
        when (newState) {
            KASRState.RECORDING -> {
                stateListener?.onStartRecord(request)
            }
            KASRState.STOPPED -> {
                stateListener?.onStopRecord(request)
            }
            KASRState.PAUSED -> {
                stateListener?.onPauseRecord(request)
            }
            else -> {}
        }
    }
    /**
     * 通知错误
     */
    private fun notifyFailure(errorCode: Int, errorMessage: String? = null) {
        // With no explicit message, the text comes from KMAAIConstants for the code. Codes raised
        // here: -101 recorder start, -102 recorder error, -103 network lost, -104 connect timeout,
        // -105 no microphone permission, -106 HTTP request failure, -107 other socket failure.
        val message = if(errorMessage == null) {
            KMAAIConstants.getErrorMessage(errorCode)
        } else {
            errorMessage
        }
        LogUtil.e(TAG, "notifyFailure | errorCode = $errorCode, errorMessage = $message")
        resultListener?.onFailure(request, errorCode , message)
    }

    /**
     * 通知WSS状态
     */
    private fun notifyWssState(newState: KASRSocketState) {
        LogUtil.d(TAG, "notifyWssState | newState = $newState")
        // Unlike notifyState there is no early return, so a repeated CONNECTED or FAILED notifies
        // the listener again. DISCONNECTED, RECONNECTING and IDLE only update the field.
        if (wssState != newState) {
            wssState = newState
        }
        when (newState) {
            KASRSocketState.CONNECTED -> {
                stateListener?.onSocketSuccess(request)
            }
            KASRSocketState.FAILED -> {
                stateListener?.onSocketFail(request)
            }
            else -> {}
        }
    }

    //region Socket -------------------------------------------------------------------------------
    /**
     * WSS
     * 创建WSS
     */
    private fun createWss(url: String) {
        LogUtil.d(TAG, "start createWss: $url")
        // Set before connecting, so the flag records an attempt, not an open socket; the outcome
        // arrives later through onSocketOpen or onSocketFailure. A null wss after release makes
        // the call a no-op.
        isConnectedWss = true
        wss?.connectWss(url)
    }

    /**
     * 关闭WSS
     */
    private fun closeWss() {
        LogUtil.d(TAG, "closeWss")
        wss?.close()
    }

    //endregion -----------------------------------------------------------------------------------

    //region Private ------------------------------------------------------------------------------
    /**
     * 开始录音的runnable
     */
    private fun startRecordRunAble() {
        // Cleared first so a deferred start runs exactly once and a later pause or stop completion
        // does not replay it.
        startRun = null
        // On missing permission nothing is recorded or connected and state is left unchanged; only
        // -105 is reported.
        if (ContextCompat.checkSelfPermission(context, MIC_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG,"startRecordRunAble: No microphone permission")
            notifyFailure(-105)
            return
        }
        recorder?.let {
            val result = it.startRecording()
            // The socket is opened only after the recorder starts. Chunks produced before the
            // transcript-start response wait in pcmQueue, up to its 100-chunk limit.
            if (result) {
                LogUtil.d(TAG, "Record start success")
                notifyState(KASRState.RECORDING)
                createWss(getSocketUrl())
            } else {
                LogUtil.d(TAG, "Record start fail")
                notifyState(KASRState.FAILED)
                notifyFailure(-101)
            }
        } ?: run {
            LogUtil.d(TAG, "config start record fail record is null")
            notifyState(KASRState.FAILED)
            notifyFailure(-101)
        }
    }

    /**
     * 暂停录音
     */
    private fun handlerPauseRecord() {
        LogUtil.d(TAG, "handlerPauseRecord state = $state")
        // The recorder stops first so no new chunks arrive. The stop command is then sent while
        // the socket is still open, and the socket is closed 50 ms later on this same thread.
        val wssDelay: Long = 50L // 等待50ms，然后执行断开wss
        recorder?.stopRecording()
        // 准备由录音中 切到等待暂停完成的流程
        notifyState(KASRState.PAUSED_ING)
        sendStopWSS()
        // Inside the delayed block the queue is cleared, so buffered audio not sent within the 50
        // ms is discarded. PAUSED is reported after the close, and a resume parked meanwhile runs
        // last.
        optHandler?.postDelayed({
            closeWss()
            pcmQueue.clear()
            notifyState(KASRState.PAUSED)
            if (startRun != null) {
                LogUtil.d(TAG, "handlerPauseRecord | run startRun")
                startRun?.run()
            }
        }, wssDelay)
    }

    /**
     * 恢复录音
     */
    private fun handlerResumeRecord() {
        LogUtil.d("SpeechManager", "handlerResumeRecord state = $state")
        // While a pause or stop is inside its 50 ms window, starting now would be undone by the
        // pending close and queue clear, so the start is parked in startRun for that block to run.
        // Otherwise it starts at once and opens a fresh socket.
        if (state == KASRState.PAUSED_ING || state == KASRState.STOP_ING) {
            // 等暂停/停止完成后再开始录音
            startRun = Runnable { startRecordRunAble() }
            return
        }
        startRecordRunAble()
    }

    /**
     * 处理开始录音
     */
    private fun handlerStartRecord() {
        // No deferral here, unlike resume: a start during a pending pause or stop begins
        // immediately.
        LogUtil.d(TAG, "handlerStartRecord state = $state")
        startRecordRunAble()
    }

    /**
     * 处理停止录音
     */
    private fun handlerStopRecord() {
        LogUtil.d(TAG, "handlerStopRecord | shortHandId= $shortHandId")
        // Same sequence as pause, except that STOPPED is reported before the socket is closed and
        // the queue cleared. A resume parked during STOP_ING also runs at the end.
        val wssDelay: Long = 50L // 等待50ms，然后执行断开wss
        recorder?.stopRecording()
        // 准备由录音中 切到等待停止完成的流程
        notifyState(KASRState.STOP_ING)
        sendStopWSS()
        optHandler?.postDelayed({
            notifyState(KASRState.STOPPED)
            closeWss()
            pcmQueue.clear()
            if (startRun != null) {
                LogUtil.d(TAG, "handlerPauseRecord | run startRun")
                startRun?.run()
            }
        }, wssDelay)
    }

    /**
     * 释放
     */
    private fun handlerRelease() {
        // Teardown order: the network receiver and pending start go first, then the recorder so no
        // more chunks arrive, then the send thread with a join of up to 1 s, then the socket, then
        // this operation thread. Listeners and the cached id and URL are cleared and state is set
        // to IDLE without a callback. Later public calls are dropped because optHandler becomes
        // null.
        LogUtil.d(TAG, "handlerRelease state = $state")
        unregisterNetWorkReceiver()
        startRun = null
        recorder?.release()
        recorder = null
        wssHandler?.looper?.quitSafely()
        wssHandlerThread?.quitSafely()
        wssHandlerThread?.join(1000)
        wssHandler = null
        wssHandlerThread = null
        wssSequence = 0
        wss?.release()
        wss = null
        optHandler?.looper?.quitSafely()
        optHandlerThread?.quitSafely()
        optHandlerThread?.join(1000)
        optHandler = null
        optHandlerThread = null
        resultListener = null
        stateListener = null
        shortHandId = 0
        wssUrl = ""
        state = KASRState.IDLE
        pcmQueue.clear()
    }

    /**
     * 操作处理器
     */
    private val optCallBack = Handler.Callback { msg ->
        LogUtil.d(TAG, "optCallBack what = ${msg.what}")
        // Runs on KASROptWorker. Each branch catches its own exception so the looper keeps
        // processing later operations, and returning true marks every message handled, unknown
        // codes included.
        when (msg.what) {
            CLICK_START_RECORD -> {
                LogUtil.d(TAG, "CLICK_START_RECORD")
                try {
                    handlerStartRecord()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in CLICK_START_RECORD", e)
                }
            }
            CLICK_PAUSE_RECORD -> {
                LogUtil.d(TAG, "CLICK_PAUSE_RECORD")
                try {
                    handlerPauseRecord()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in CLICK_PAUSE_RECORD", e)
                }
            }
            CLICK_STOP_RECORD -> {
                LogUtil.d(TAG, "CLICK_END_RECORD")
                try {
                    handlerStopRecord()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in CLICK_END_RECORD", e)
                }
            }
            CLICK_RESUME_RECORD -> {
                LogUtil.d(TAG, "CLICK_RESUME_RECORD")
                try {
                    handlerResumeRecord()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in CLICK_RESUME_RECORD", e)
                }
            }
            CLICK_RELEASE_RECORD -> {
                LogUtil.d(TAG, "CLICK_RELEASE_RECORD")
                try {
                    handlerRelease()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in CLICK_RELEASE_RECORD", e)
                }
            }
        }
        true
    }

    //endregion -----------------------------------------------------------------------------------

    //region OPERATION ----------------------------------------------------------------------------
    /**
     * 初始化
     */
    fun init(resultListener: IKMASRResult, stateListener: IKMASRState) {
        LogUtil.d(TAG, "init: shortHandId=$shortHandId wssUrl=$wssUrl  state = $state")
        this.resultListener = resultListener
        this.stateListener = stateListener
        // The recorder reports chunks and errors back to this object; the socket reports open,
        // messages, close and failure through the IMSBaseCallBack methods below.
        recorder = KAudioRecorder(context).also { it.setListener(this) }
        wss = KMASRWebSocket(this, null)
        // Operations execute on this thread in the order they were sent, which keeps the
        // PAUSED_ING and STOP_ING checks and the startRun handoff consistent.
        this.optHandlerThread = HandlerThread("KASROptWorker").also {
            it.start()
        }
        this.optHandler = Handler(optHandlerThread!!.looper, optCallBack)
        // On a fresh instance neither call reaches a listener: notifyState returns on an equal
        // state, and IDLE triggers no socket callback.
        notifyState(state)
        notifyWssState(wssState)
        // Runs on the caller's thread. If the network is down at this point, the setter reports
        // -103 right away.
        initNetWork()
    }

    /**
     * 开始录音
     */
    fun startRecording() {
        LogUtil.d(TAG, "startRecording")
        // Only posts the request; the work happens later on KASROptWorker, and nothing happens if
        // init has not run or release has finished.
        this.optHandler?.sendEmptyMessage(CLICK_START_RECORD)
    }

    /**
     * 暂停录音
     */
    fun pauseRecording() {
        LogUtil.d(TAG, "pauseRecording")
        this.optHandler?.sendEmptyMessage(CLICK_PAUSE_RECORD)
    }

    /**
     * 恢复录音
     */
    fun resumeRecording() {
        LogUtil.d(TAG, "resumeRecording")
        this.optHandler?.sendEmptyMessage(CLICK_RESUME_RECORD)
    }

    /**
     * 停止录音
     */
    fun stopRecording(){
        LogUtil.d(TAG, "stopRecording")
        this.optHandler?.sendEmptyMessage(CLICK_STOP_RECORD)
    }

    /**
     * 释放
     */
    fun release() {
        LogUtil.d(TAG, "release")
        // Queued behind earlier operations, so a pending pause or stop message is handled first; a
        // delayed completion block that is not yet due when the looper quits safely is discarded.
        this.optHandler?.sendEmptyMessage(CLICK_RELEASE_RECORD)
    }
    //endregion -----------------------------------------------------------------------------------

    //region NetWork ------------------------------------------------------------------------------
    /**
     * 检测网络状态
     */
    private fun initNetWork() {
        // mNetworkConnected starts as true, so the setter fires here only when the network is
        // measured as down.
        val newNetWorkConnected = NetUtil.isUsingNetwork()
        LogUtil.d(TAG, "initNetWork: newNetWorkConnected = $newNetWorkConnected")
        if (newNetWorkConnected != mNetworkConnected) {
            mNetworkConnected = newNetWorkConnected
        }
        registerNetWorkReceiver()
    }

    /**
     * 注册网络监听
     */
    private fun registerNetWorkReceiver() {
        mNetWorkStateReceiver = NetWorkStateReceiver().apply {
            register(context)
            // The receiver reports every change; only real transitions are passed to the setter.
            setCallback { connected ->
                LogUtil.d("MeetingSpeechActivity", "Network state changed: $connected")
                if (connected != mNetworkConnected) {
                    mNetworkConnected = connected
                }
            }
        }
    }

    /**
     * 反注册网络监听
     */
    private fun unregisterNetWorkReceiver() {
        mNetWorkStateReceiver?.unregister(context)
    }

    /**
     * 网络连接
     */
    private fun networkConnected() {
        // Acts only while RECORDING, so paused or stopped sessions wait for an explicit resume or
        // start. It reconnects when the socket is not active or no connect has been attempted.
        LogUtil.d(TAG, "networkConnected: state = $state")
        if (state == KASRState.RECORDING) {
            val wssActive = wss?.isActive() ?: false
            LogUtil.d(TAG, "isActive = $wssActive isConnect=${wss?.isConnected() ?: false}  isConnectedWss=$isConnectedWss")
            if (!wssActive || !this.isConnectedWss) {
                createWss(getSocketUrl())
            }
        }
    }

    /**
     * 网络断开
     */
    private fun networkDisconnected() {
        LogUtil.d(TAG, "networkDisconnected: state = $state")
        // Only reports -103. The recorder keeps running and chunks keep queuing, with the oldest
        // dropped past 100.
        notifyFailure(-103)
    }
    //endregion -----------------------------------------------------------------------------------

    //region WssUrl -------------------------------------------------------------------------------
    /**
     * 获取速记id
     */
    private fun getShortHandlerId(cb: HttpCallback<ShortHandsCreateBean>) {
        // Posts the title and the scene tag as recording_source; the callback passed in by
        // configASR receives the created record.
        val params = HashMap<String, Any?>()
        val title = createTitle()
        LogUtil.d(TAG, "getShortHandlerId | title = $title scene tag = ${scene.tag}")
        params["title"] = title
        params["recording_source"] = scene.tag
        MeetingHttpRequest.Builder()
            .api("/api/v3/shorthands/create")
            .post()
            .setParams(params)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * 获取WSS地址
     */
    private fun requestWssUrl(id: Long, cb: HttpCallback<ShortHandsWSSBean>) {
        // Declares the stream format to the server: raw PCM, source language cn, 16000 Hz,
        // matching the sample rate set on every SpeechRequest in handlerSendPcm. The id is
        // embedded with %d, so id 42 gives /api/v3/shorthands/42/realtime/start.
        val api = String.format("/api/v3/shorthands/%d/realtime/start", id)
        val params = HashMap<String, Any?>()
        params["format"] = "pcm"
        params["source_language"] = "cn"
        params["sample_rate"] = 16000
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
     * 获取WSS地址
     */
    private fun getWssUrl(id: Long, realtimeResult: ((Long, String) -> Unit)) {
        // Both outcomes report through realtimeResult with the current shortHandId. A successful
        // reply without a join URL yields "", the same as a failure but without the -106 error.
        this.requestWssUrl(id, object : HttpCallback<ShortHandsWSSBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "requestWss | onFailed $errorCode , $errorMsg")
                wssUrl = ""
                realtimeResult(shortHandId, wssUrl)
                notifyFailure(-106)
            }
            override fun onSucceed(what: Int, response: ShortHandsWSSBean?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "requestWss | onSucceed response = $response")
                wssUrl = response?.message_join_url ?: ""
                realtimeResult(shortHandId, wssUrl)
            }
        })
    }

    /**
     * 暂停会议录音转写
     */
    private fun pauseRealTime(id: Long, cb: HttpCallback<String>) {
        // Sends the same stream parameters as the start request; the callback receives the
        // response as a string.
        val api = String.format("/api/v3/shorthands/%d/realtime/pause", id)
        val params = HashMap<String, Any?>()
        params["format"] = "pcm"
        params["source_language"] = "cn"
        params["sample_rate"] = 16000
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
     * 结束会议录音转写
     */
    private fun endRealTime(id: Long, cb: HttpCallback<String>) {
        LogUtil.d(TAG, "endRealTime id = $id")
        // No body parameters; the id in the path is all the request carries.
        val api = String.format("/api/v3/shorthands/%d/realtime/stop", id)
        MeetingHttpRequest.Builder()
            .api(api)
            .post()
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }
    //endregion -----------------------------------------------------------------------------------

    //region WSS ----------------------------------------------------------------------------------
    /**
     * 开始发送数据
     */
    private fun startSendPcmHandler() {
        // Guarded by wssHandler being null, so only the first confirmed transcript start creates
        // the thread and loop. Later starts after a resume reuse the running loop, which keeps
        // ticking through pauses until release.
        if (wssHandler == null) {
            wssHandlerThread = HandlerThread("KASRWssWorker")
            wssHandlerThread?.start()
            wssHandler = Handler(wssHandlerThread!!.looper, wssCallBack).apply {
                sendEmptyMessageDelayed(SEND_WSS_PCM, 0L)
            }
        }
    }

    /**
     * 发送开始 WSS 命令
     */
    private fun sendStartWSS() {
        LogUtil.d(TAG, "sendStartWSS")
        // Skipped when the socket is absent or not connected; in that case no start response can
        // arrive for this connection.
        if (wss == null || !wss!!.isConnected()) {
            LogUtil.e(TAG, "sendStartWSS wss is not connected")
            return
        }
        val cmd = MessageOuterClass.CommandRequest.newBuilder()
            .setCommandType(MessageOuterClass.CommandType.COMMAND_REALTIME_TRANSCRIPT_START)
            .build()
        val message = MessageOuterClass.Message.newBuilder()
            .setCommandRequest(cmd)
            .build()
        LogUtil.d(TAG, "real sendStartWSS")
        wss?.sendMessage(message.toByteArray())
    }

    /**
     * 发送结束 WSS 命令
     */
    private fun sendStopWSS() {
        LogUtil.d(TAG, "sendStopWSS")
        // Sent before the delayed close so the server receives it while the socket is still open.
        // If the socket is already disconnected, pause or stop just closes it after 50 ms.
        if(wss == null || !(wss as KMASRWebSocket).isConnected()) {
            LogUtil.e(TAG, "sendStopWSS wss is not connected")
            return
        }
        val cmd = MessageOuterClass.CommandRequest.newBuilder()
            .setCommandType(MessageOuterClass.CommandType.COMMAND_REALTIME_TRANSCRIPT_STOP)
            .build()
        val message = MessageOuterClass.Message.newBuilder()
            .setCommandRequest(cmd)
            .build()
        LogUtil.d(TAG, "real sendStopWSS")
        wss?.sendMessage(message.toByteArray())
    }

    /**
     * 发送数据
     */
    private fun sendPcmHandler(delay: Long = 40L) {
        // Each tick schedules the next one, so the loop on KASRWssWorker runs until that looper
        // quits in handlerRelease.
        wssHandler?.sendEmptyMessageDelayed(SEND_WSS_PCM, delay)
    }

    /**
     * 发送PCM 数据
     */
    private fun handlerSendPcm() {
        // At most one chunk is sent per tick, and only while connected. While disconnected nothing
        // is polled, so chunks stay queued.
        if (wss?.isConnected() == true) {
            val pcm = pcmQueue.poll()
            if (pcm != null) {
                // The chunk is copied into a ByteString and tagged with the new sequence id.
                wssSequence++
                val msg = MessageOuterClass.SpeechRequest.newBuilder()
                    .setFormat(MessageOuterClass.SpeechRequest.AudioFormat.PCM)
                    .setSampleRate(16000)
                    .setAudioChunk(ByteString.copyFrom(pcm))
                    .setSequenceId(wssSequence)
                    .build()
                val message = MessageOuterClass.Message.newBuilder()
                    .setAudio(msg)
                    .build()
                wss?.sendMessage(message.toByteArray())
            }
        }
        // 快速通道：队列堆积超过制定大小后提速发送
        val queueSize: Int = pcmQueue.size
        // Example: with 40 chunks waiting the flag turns on and ticks drop from 40 ms to 20 ms,
        // doubling the drain rate. It stays on until the queue reads 0, then the loop returns to
        // 40 ms. The smallest backlog that triggers it is 34.
        val fastModeQueueSizeThreshold: Int = 33 // 阈值:超过制定大小才启用快速模式
        if (!isFastSendMode && queueSize > fastModeQueueSizeThreshold) {
            isFastSendMode = true
            LogUtil.d(TAG, "handlerSendPcm | enter fast mode, queueSize=$queueSize")
        }
        if (isFastSendMode && queueSize == 0) {
            isFastSendMode = false
            LogUtil.d(TAG, "handlerSendPcm | exit fast mode, queue drained")
        }
        // 快速模式下 20ms 发送一次，正常模式维持 40ms
        val normalIntervalMs = 40L
        val fastIntervalMs = 20L
        val delay = if (isFastSendMode) fastIntervalMs else normalIntervalMs
        sendPcmHandler(delay)
    }

    /**
     * wss回调
     */
    private val wssCallBack = Handler.Callback { msg ->
        when (msg.what) {
            // Runs on KASRWssWorker. handlerSendPcm schedules the next tick itself, so this
            // callback only dispatches and logs exceptions.
            SEND_WSS_PCM -> {
                try {
                    handlerSendPcm()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "Error in SEND_WSS_PCM", e)
                }
            }
        }
        true
    }
    //endregion -----------------------------------------------------------------------------------

    //region IKAudioRecorderListener --------------------------------------------------------------
    override fun onPcmData(pcm: ByteArray) {
        // Called by the recorder for each chunk. When config.pcmCallback is set, the raw chunk
        // goes to the state listener before queueing, whatever the socket state.
        if(this.config.pcmCallback) {
            stateListener?.onAudioData(pcm)
        }
        // 放入队列
        if (!pcmQueue.offer(pcm)) {
            // 队列满时，丢弃最旧的数据
            Log.e("KMASRManager", "buffer过长丢弃")
            // When offer fails, the oldest chunk is removed to make room, so the queue keeps the
            // most recent chunks.
            pcmQueue.poll()
            pcmQueue.offer(pcm)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String) {
        LogUtil.d(TAG, "onError: errorCode=$errorCode, errorMessage=$errorMessage")
        // Only recorder error 1003 changes anything: state becomes FAILED and -102 is reported.
        // Other codes are only logged.
        if (errorCode ==1003) {
            notifyState(KASRState.FAILED)
            notifyFailure(-102)
        }
    }
    //endregion -----------------------------------------------------------------------------------

    //region IMSBaseCallBack ----------------------------------------------------------------------
    override fun onSocketOpen() {
        // The start command must come before any audio; PCM flows only after the server confirms
        // it in onSocketMessage.
        LogUtil.d(TAG, "onSocketOpen")
        sendStartWSS()
        notifyWssState(KASRSocketState.CONNECTED)
    }

    /**
     * Text frames are ignored; results and command replies arrive as binary protobuf frames.
     */
    override fun onSocketMessage(text: String?) {

    }

    override fun onSocketMessage(byteString: okio.ByteString?) {
        byteString?.let {
            try {
                // Each binary frame is one protobuf Message. TRANSCRIPTION frames become results
                // for resultListener, and a COMMAND_RESPONSE to transcript start with code 0
                // launches the send loop. Other responses are only logged, and parse errors are
                // logged and the frame dropped.
                val message = MessageOuterClass.Message.parseFrom(it.toByteArray())
                if (message.contentCase == MessageOuterClass.Message.ContentCase.TRANSCRIPTION) {
                    if (message.transcription != null) {
                        // fromProto may return null, in which case the frame is dropped.
                        val result = KMASRResult.fromProto(message.transcription)
                        if( result != null) {
                            this.resultListener?.onRecognize(request, result)
                        }
                    }
                } else if (message.contentCase == MessageOuterClass.Message.ContentCase.COMMAND_RESPONSE) {
                    message.commandResponse?.let { commandReponse ->
                        commandReponse.commandType?.let { commandType ->
                            LogUtil.d(TAG, "onSocketMessage commandType: $commandType")
                            if (commandType == MessageOuterClass.CommandType.COMMAND_REALTIME_TRANSCRIPT_START) {
                                val code = commandReponse.code?.number
                                LogUtil.d(TAG, "onSocketMessage transcript start code: $code")
                                // Compares the enum's numeric value; any nonzero start code leaves
                                // PCM queued and unsent.
                                if (code == 0) { // 成功
                                    // 开始写 pcm 数据
                                    startSendPcmHandler()
                                }
                            }
                        } ?: run {
                            LogUtil.e(TAG, "onSocketMessage | commandType is null")
                        }
                    } ?: run {
                        LogUtil.e(TAG, "onSocketMessage | commandResponse is null")
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error parsing WebSocket message", e)
            }
        }
    }

    override fun onSocketClosed(code: Int, reason: String?) {
        // Reports DISCONNECTED only; state and the recorder are unchanged.
        LogUtil.d(TAG, "onSocketClosed $code , $reason")
        notifyWssState(KASRSocketState.DISCONNECTED)
    }

    override fun onSocketFailure(reason: String?) {
        LogUtil.d(TAG, "onSocketFailure $reason")
        if (reason != null) {
            // A reason containing ws.connect.timeout counts as a failed connect and yields FAILED
            // plus -104. Any other reason, or none at all, is reported as RECONNECTING plus -107,
            // and no reconnect is started here.
            if (reason.contains("ws.connect.timeout")) {
                LogUtil.d(TAG, "onSocketFailure is Dial")
                // 连接失败
                notifyWssState(KASRSocketState.FAILED)
                notifyFailure(-104)
            } else {
                LogUtil.d(TAG, "onSocketFailure is reconnect")
                notifyWssState(KASRSocketState.RECONNECTING)
                notifyFailure(-107)
            }
        } else {
            LogUtil.d(TAG, "onSocketFailure is reconnect")
            notifyWssState(KASRSocketState.RECONNECTING)
            notifyFailure(-107)
        }
    }
    //endregion -----------------------------------------------------------------------------------

}
