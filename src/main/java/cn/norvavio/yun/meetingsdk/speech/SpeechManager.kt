/*
 * Drives a recording session that streams microphone audio to a transcription service over a
 * WebSocket and keeps the server-side shorthand record in step. Click methods post message codes
 * to a worker HandlerThread. Its callback starts, pauses, ends or interrupts recording, and the
 * end and interrupt cases hop to the UI thread. Starting calls config, which creates or reuses the
 * shorthand id, fetches a translation config and socket address, and sets up a multipart upload
 * task. After the socket opens, a second HandlerThread pumps queued PCM chunks as protobuf
 * messages, and binary replies are dispatched to the listener. init must run before any click
 * method, and release resets the shared state.
 */
package cn.norvavio.yun.meetingsdk.speech

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.TimeUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.ASRSettingBean
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsCreateBean
import cn.norvavio.yun.meetingsdk.bean.shorthands.ShortHandsWSSBean
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.speech.bean.MessageOuterClass
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechHandlerInfoBean
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTemplateBean
import cn.norvavio.yun.meetingsdk.speech.bean.SpeechTranslationConfig
import cn.norvavio.yun.meetingsdk.speech.dialog.SpeechTitleEditDialog
import cn.norvavio.yun.meetingsdk.speech.monitor.SpeechPerformanceMonitor
import cn.norvavio.yun.meetingsdk.speech.net.SpeechTranslationRepository
import cn.norvavio.yun.meetingsdk.speech.record.AudioRecorderManager
import cn.norvavio.yun.meetingsdk.speech.record.IAudioRecordListener
import cn.norvavio.yun.meetingsdk.speech.util.SpeechTextRes
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintSpeakerInfoManager
import cn.norvavio.yun.meetingsdk.web.MeetingBaseListener

import com.google.protobuf.ByteString

import java.util.UUID

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

class SpeechManager : SpeechManagerBase(), IAudioRecordListener {

    /**
     * Set in init and cleared in release; when null, createTitle falls back to a literal prefix,
     * showEndDialog shows nothing and the invite toasts get a null text.
     */
    private var ctx: FragmentActivity? = null

    /**
     * Server id of the shorthand record; config treats any value of 0 or below as "not created
     * yet" and asks the server for a new one.
     */
    internal var shortHandId: Long = 0L

    /**
     * Realtime socket address; config reuses it when non-empty and otherwise fetches a new one
     * through prepareRealtime. release clears it.
     */
    internal var wssUrl: String = ""

    /**
     * Display title. createTitle fills it, the recommend responses may replace it, and a changed
     * title from the end dialog is PUT to the server.
     */
    internal var title = ""

    /**
     * Title handed to AudioRecorderManager when init builds it, so createTitle must have run
     * first.
     */
    private var fileTitle = ""

    var record: AudioRecorderManager? = null

    /**
     * Current flow state; change it only through notifyState so listeners are told and the
     * translation cache is cleared on end states.
     */
    internal var state: SpeechState = SpeechState.IDLE

    /**
     * When set with an id of 0 or more, requestWssUrl adds that id as a template_id query
     * parameter.
     */
    private var selectedTemplate: SpeechTemplateBean? = null

    /**
     * Receives this manager so it can report fetched configs back, which
     * updateTranslationConfigCache accepts.
     */
    private val translationRepository = SpeechTranslationRepository(this)

    /**
     * Shorthand id whose translation config was last requested; 0 means none. prepareRealtime uses
     * it so the repository is asked only once per id.
     */
    private var translationConfigAttemptedId: Long = 0L

    /**
     * Translation config for translationConfigAttemptedId. It may stay null if the fetch has not
     * finished or returned nothing, and it is cleared on end states and in release.
     */
    internal var cachedTranslationConfig: SpeechTranslationConfig? = null

    internal var benefitErrorCallback: ((SpeechBenefitError) -> Unit)? = null

    internal var summaryAccessStateCallback: ((SpeechSummaryAccessState) -> Unit)? = null

    /**
     * Skips the translation fetch and asks the server for the socket address with the given
     * config, wrapping realtimeResult in GetWssUrlCallback.
     */
    internal fun getWssUrl(id: Long, translationConfig: SpeechTranslationConfig?, realtimeResult: (id: Long, wssUrl: String) -> Unit) {
        requestWssUrl(id, translationConfig, GetWssUrlCallback(id, this, realtimeResult))
    }

    /**
     * Only passed to the end dialog; the setter logs every assignment.
     */
    var isOverTime = false
        set(value) {
            LogUtil.d(TAG, "set isOverTime = $value")
            field = value
        }

    private var wssState: SpeechSocketState = SpeechSocketState.IDEA

    /**
     * The setter runs on every assignment, even if the value does not change. Each true triggers
     * networkConnected, so repeated true values can start config again.
     */
    var isNetworkConnected = true
        set(value) {
            field = value
            if (value) {
                networkConnected()
            } else {
                networkDisconnected()
            }
        }

    /**
     * Deferred start saved by handlerStartRecord while a pause is still in PAUSED_ING; the pause's
     * finish callback posts it.
     */
    private var startRun: Runnable? = null

    // 流程状态回调
    internal var listener: ISpeechListener? = null

    /**
     * Created lazily by startSendPcmHandler when the socket first opens, and quit in release.
     */
    private var wssHandlerThread: HandlerThread? = null
    private var wssHandler: Handler? = null
    /**
     * Created in init. Its Handler serialises click messages so start and pause run one at a time
     * off the UI thread.
     */
    private var optHandlerThread: HandlerThread? = null
    private var optHandler: Handler? = null

    // WebSocket 发送序列号
    private var wssSequence = 0
    /**
     * Set when the PCM queue backs up and cleared when it drains; it chooses between the two send
     * intervals.
     */
    private var isFastSendMode = false

    /**
     * Codes in the 100x range are handled by optCallBack on the worker thread, and SEND_WSS_PCM by
     * wssCallBack on the socket thread.
     */
    companion object {
        const val TAG = "SpeechManager"
        // 消息类型：开始录音
        const val CLICK_START_RECORD = 1001
        // 消息类型：暂停录音
        const val CLICK_PAUSE_RECORD = 1002
        // 消息类型：结束录音
        const val CLICK_END_RECORD = 1003
        // 消息类型：中断录音
        const val CLICK_INTERRUPT_RECORD = 1004
        // 消息类型：发送 PCM 数据
        const val SEND_WSS_PCM = 2001
        // PCM 数据发送间隔（普通模式）
        const val SEND_WSS_PCM_INTERVAL_NORMAL = 40L
        // PCM 数据发送间隔（快速模式）
        const val SEND_WSS_PCM_INTERVAL_FAST = 20L
        // 无权限错误码
        const val ERROR_CODE_NO_PRIVILEGE = 13
        // 上传失败错误码
        const val ERROR_CODE_UPLOAD_FAIL = -1003
        // 时长不足错误码
        const val ERROR_CODE_BENEFIT_DURATION_INSUFFICIENT = 932
    }

    /**
     * Fetches the translation config once per shorthand id and then requests the socket address.
     * On a repeat call for the same id it goes straight to getWssUrl with whatever is cached,
     * which may be null. A first call records the id, drops the old cache and lets
     * PrepareRealtimeCallback continue the chain.
     */
    private fun prepareRealtime(id: Long, realtimeResult: (id: Long, wssUrl: String) -> Unit) {
        if (translationConfigAttemptedId == id) {
            getWssUrl(id, cachedTranslationConfig, realtimeResult)
            return
        }
        translationConfigAttemptedId = id
        cachedTranslationConfig = null
        translationRepository.get(id, PrepareRealtimeCallback(id, this, realtimeResult))
    }

    /**
     * Stores a config only if it belongs to the current shorthand and to the last id requested.
     * For example, a reply for id 7 that arrives after the session has moved to id 9 is ignored.
     */
    fun updateTranslationConfigCache(id: Long, config: SpeechTranslationConfig) {
        if (id == shortHandId && id == translationConfigAttemptedId) {
            cachedTranslationConfig = config
        }
    }

    /**
     * Asks the server to start realtime transcription and return the socket address. For example,
     * template id 5 makes the path end in "realtime/start?template_id=5", while a negative id
     * leaves the path plain.
     */
    private fun requestWssUrl(id: Long, translationConfig: SpeechTranslationConfig?, cb: HttpCallback<ShortHandsWSSBean>) {
        var url = "/api/v3/shorthands/$id/realtime/start"
        selectedTemplate?.let { template ->
            if (template.id >= 0L) {
                url = "$url?template_id=${template.id}"
            }
        }
        LogUtil.d(TAG, "requestWssUrl id=$id template_id=${selectedTemplate?.id} template_name=${selectedTemplate?.template_name}")
        val m = HashMap<String, Any?>()
        m["format"] = "pcm"
        m["sample_rate"] = 16000
        // Translation parameters are added only if the config says it can start. putAll runs after
        // the format and rate entries, so any key it shares with them replaces them.
        if (translationConfig != null && translationConfig.canStart()) {
            m.putAll(translationConfig.completeWireParams())
        }
        MeetingHttpRequest.Builder()
            .api(url)
            .post()
            .setParams(m)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * Turns the server address into a socket address: placeholders are filled, a leading "https"
     * becomes "wss" and a leading "http" becomes "ws", without regard to case. Empty input gives
     * an empty string, and an exception gives back the raw input, or an empty string if that was
     * null.
     */
    internal fun handlerWssUrl(url: String?): String {
        try {
            LogUtil.d(TAG, "开始处理实时转写连接地址")
            if (TextUtils.isEmpty(url)) {
                LogUtil.d(TAG, "实时转写连接地址为空")
                return ""
            }
            val replaced: String = EntryUrlBuilder.replacePlaceholders(url)
            LogUtil.d(TAG, "已完成实时转写连接地址占位符替换")
            if (replaced.startsWith("https", true)) {
                val converted = replaced.replaceFirst("https", "wss", true)
                LogUtil.d(TAG, "已将实时转写连接协议转换为 WSS")
                return converted
            }
            if (replaced.startsWith("http", true)) {
                val converted = replaced.replaceFirst("http", "ws", true)
                LogUtil.d(TAG, "已将实时转写连接协议转换为 WS")
                return converted
            }
            return replaced
        } catch (e: Exception) {
            LogUtil.e(TAG, "处理实时转写 WebSocket 地址失败：${e.message}", e)
            return url ?: ""
        }
    }

    /**
     * Marks the connect start for the performance monitor before connecting, so the time to
     * onSocketOpen can be measured.
     */
    internal fun createWss(url: String) {
        LogUtil.d(TAG, "创建实时转写 WebSocket 连接")
        SpeechPerformanceMonitor.markSocketConnectStart()
        wss.connectWss(url)
    }

    internal fun closeWss() {
        LogUtil.d(TAG, "closeWss")
        wss.close()
    }

    /**
     * Creates a shorthand record on the server with the current title; the response carries the
     * new id that config stores.
     */
    private fun getShortHandlerId(cb: HttpCallback<ShortHandsCreateBean>) {
        val url = "/api/v3/shorthands/create"
        val m = HashMap<String, Any?>()
        m["title"] = title
        MeetingHttpRequest.Builder()
            .api(url)
            .post()
            .setParams(m)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * Asks the server to create an mp3 multipart upload task for the shorthand;
     * CreatePartSequenceCallback passes the outcome to offlineResult.
     */
    private fun createPartSequence(id: Long, offlineResult: (shortHandId: Long, partSequence: Long) -> Unit) {
        LogUtil.d(TAG, "getPartSequence | id = $id")
        val url = "/api/v3/shorthands/$id/create_multipart_upload_task"
        val m = HashMap<String, Any?>()
        m["format"] = "mp3"
        MeetingHttpRequest.Builder()
            .api(url)
            .post()
            .setParams(m)
            .tag(TAG)
            .addCallback(CreatePartSequenceCallback(offlineResult, this))
            .build()
            .request()
    }

    /**
     * Fetches the existing upload task; config uses this instead of creating one once the recorder
     * already has a part sequence.
     */
    private fun getPartSequence(id: Long, offlineResult: (shortHandId: Long, partSequence: Long) -> Unit) {
        try {
            LogUtil.d(TAG, "getPartSequence | id = $id")
            val url = "/api/v3/shorthands/$id/get_multipart_upload_task"
            MeetingHttpRequest.Builder()
                .api(url)
                .get()
                .tag(TAG)
                .addCallback(GetPartSequenceCallback(offlineResult, id))
                .build()
                .request()
        } catch (e: Exception) {
            // If building or sending the request throws, the caller still gets an answer of -1 for
            // the part sequence. A second try keeps an exception thrown by that callback from
            // escaping.
            LogUtil.e(TAG, "Error in getPartSequence: ${e.message}", e)

            try {
                offlineResult.invoke(id, -1L)
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error in getPartSequence result callback on outer exception: ${e.message}", e)
            }
        }
    }

    private fun getCurPartSequence(): Long {
        // Gives -1 when there is no recorder or when the recorder reports no sequence; config
        // reads any negative value as "create a new task".
        return record?.getPartSequence() ?: -1L
    }

    private fun createTitle() {
        // ctx 为空时使用默认前缀
        var pre = if (ctx != null) {
            // The prefix comes from the string resources only when there is an activity; otherwise
            // the literal below is used.
            SpeechTextRes.getString(
                R.string.meetingsdk_speech_recording_title_prefix,
                R.string.meetingsdk_speech_recording_title_prefix_2
            )
        } else {
            null
        }
        if (pre == null) {
            pre = "录音"
        }
        // The file title and the display title each read the clock on their own. The display title
        // uses the short CLDR date-time with every "/" turned into "-".
        fileTitle = "${pre}-${TimeUtils.formatFileTimestamp(System.currentTimeMillis())}"
        title = "${pre} ${MeetingCldrDateTimeUtil.format(System.currentTimeMillis(), MeetingDateSkeleton.SHORT_DATE_TIME).replace("/","-")}"
        listener?.titleCb(title)
    }

    /**
     * The monitor is reset before the start mark so the chain metrics of earlier recordings are
     * dropped. The message is lost silently if init has not run.
     */
    fun clickStartRecord() {
        LogUtil.d(TAG, "clickStartRecord")
        // 重置监控，开始记录链路指标
        SpeechPerformanceMonitor.reset()
        SpeechPerformanceMonitor.markRecordStart()
        optHandler?.sendEmptyMessage(CLICK_START_RECORD)
    }

    fun clickPauseRecord() {
        LogUtil.d(TAG, "clickPauseRecord: ")
        optHandler?.sendEmptyMessage(CLICK_PAUSE_RECORD)
    }

    fun clickEndRecord() {
        LogUtil.d(TAG, "endRecord state= $state")
        optHandler?.sendEmptyMessage(CLICK_END_RECORD)
    }

    fun interruptRecord() {
        LogUtil.d(TAG, "interruptRecord state= $state")
        optHandler?.sendEmptyMessage(CLICK_INTERRUPT_RECORD)
    }

    /**
     * Runs on the "SpeechOptWorker" thread. Start and pause stay on it, while end and interrupt
     * are posted to the UI thread because they show a dialog or toasts. Returning true marks every
     * message as handled.
     */
    private val optCallBack = Handler.Callback { m ->
        LogUtil.d(TAG, "optCallBack what = ${m.what}")
        when (m.what) {
            CLICK_START_RECORD -> {
                LogUtil.d(TAG, "CLICK_START_RECORD")
                try {
                    handlerStartRecord()
                } catch (e: Exception) {
                }
            }

            CLICK_PAUSE_RECORD -> {
                LogUtil.d(TAG, "CLICK_STOP_RECORD")
                try {
                    handlerPauseRecord()
                } catch (e: Exception) {
                }
            }

            CLICK_END_RECORD -> {
                LogUtil.d(TAG, "CLICK_END_RECORD")
                ThreadManager.getInstance().runOnUi {
                    try {
                        handlerEndRecord()
                    } catch (e: Exception) {
                    }
                }
            }

            CLICK_INTERRUPT_RECORD -> {
                LogUtil.d(TAG, "CLICK_INTERRUPT_RECORD")
                ThreadManager.getInstance().runOnUi {
                    try {
                        handlerInterruptRecord()
                    } catch (e: Exception) {
                    }
                }
            }
        }
        return@Callback true
    }

    /**
     * Tells the server to pause realtime transcription, sending the same format and sample-rate
     * parameters as the start request.
     */
    private fun pauseRealTime(id: Long, cb: HttpCallback<String>) {
        val url = "/api/v3/shorthands/$id/realtime/pause"
        val m = HashMap<String, Any?>()
        m["format"] = "pcm"
        m["sample_rate"] = 16000
        MeetingHttpRequest.Builder()
            .api(url)
            .post()
            .setParams(m)
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    private fun endRealTime(id: Long, cb: HttpCallback<String>) {
        LogUtil.d(TAG, "requestEndRealTime id = $id")
        val url = "/api/v3/shorthands/$id/realtime/stop"
        MeetingHttpRequest.Builder()
            .api(url)
            .post()
            .tag(TAG)
            .addCallback(cb)
            .build()
            .request()
    }

    /**
     * Deletes the current shorthand record on the server. On success the local session directory
     * is removed; on failure the flow still moves to END so it does not stall.
     */
    internal fun requestDelete() {
        val url = "/api/v3/shorthands/$shortHandId"
        MeetingHttpRequest.Builder()
            .api(url)
            .delete()
            .tag(TAG)
            .addCallback(object : HttpCallback<String>() {

                override fun onSucceed(what: Int, response: String?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "delect shorthands onSucceed: $response")
                    deleteSessionDir()
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "delect shorthands onFailed: $errorCode , $errorMsg")
                    notifyState(SpeechState.END)
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d(TAG, "delect shorthands onResponseFinish")
                }
            })
            .build()
            .request()
    }

    /**
     * Pausing happens in this order: stop the recorder, report RECORD_STOP, then PAUSED_ING, then
     * ask the server to pause. While PAUSED_ING is set, handlerStartRecord defers any new start
     * into startRun.
     */
    private fun handlerPauseRecord() {
        LogUtil.d(TAG, "handlerPauseRecord state = $state")
        record?.stopRecording()
        notifyState(SpeechState.RECORD_STOP)
        // 通知暂停中状态
        notifyState(SpeechState.PAUSED_ING)
        // 通知服务端暂停
        pauseRealTime(shortHandId, object : HttpCallback<String>() {

            override fun onSucceed(what: Int, response: String?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "pauseRealTime onSucceed: $response")
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "requestStop onFailed: $errorCode , $errorMsg")
            }

            // PAUSED, closing the socket and clearing the queue all happen here in
            // onResponseFinish. If a start came in during PAUSED_ING, it runs 200 ms later on the
            // UI thread, after the socket has been closed.
            override fun onResponseFinish(what: Int) {
                super.onResponseFinish(what)
                LogUtil.d(TAG, "pauseRealTime onResponseFinish")
                // 切换到暂停状态
                notifyState(SpeechState.PAUSED)
                closeWss()
                record?.clearQueue()
                if (startRun != null) {
                    LogUtil.d(TAG, "pauseRealTime onResponseFinish startRun != null execute")
                    ThreadManager.getInstance().runOnUiDelayed(startRun, 200)
                }
            }

        })
    }

    /**
     * Gets the server's recommended title for the shorthand, keeping the local title when the
     * reply is empty. The end dialog opens in onResponseFinish either way, so the user confirms
     * whichever title is current then.
     */
    private fun handlerEndRecord() {
        LogUtil.d(TAG, "handlerEndRecord | shortHandId= $shortHandId")
        val url = "/api/v3/shorthands/$shortHandId/recommend"
        MeetingHttpRequest.Builder()
            .api(url)
            .get()
            .tag(TAG)
            .addCallback(object : HttpCallback<SpeechHandlerInfoBean>() {

                override fun onSucceed(what: Int, response: SpeechHandlerInfoBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "handlerEndRecord onSucceed: $response")
                    response?.title?.let { t ->
                        if (t.isNotEmpty()) {
                            this@SpeechManager.title = t
                        }
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "handlerEndRecord onFailed: $errorCode , $errorMsg")
                    // 通知用户失败原因
                    ToastUtil.showCenterToast(errorMsg)
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d(TAG, "handlerEndRecord onResponseFinish")
                    showEndDialog()
                }
            })
            .build()
            .request()
    }

    /**
     * Interrupting does not wait for the user: the recommended title is requested, and at the same
     * time the recording is stopped and realtime is ended. Neither request waits for the other.
     * Unlike the end path, a failed title request shows no toast.
     */
    private fun handlerInterruptRecord() {
        LogUtil.d(TAG, "handlerInterruptRecord")
        val url = "/api/v3/shorthands/$shortHandId/recommend"
        MeetingHttpRequest.Builder()
            .api(url)
            .get()
            .tag(TAG)
            .addCallback(object : HttpCallback<SpeechHandlerInfoBean>() {

                override fun onSucceed(what: Int, response: SpeechHandlerInfoBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "handlerInterruptRecord onSucceed: $response")
                    // A non-empty recommended title is also passed to the recorder, since no
                    // dialog will confirm it.
                    response?.title?.let { t ->
                        if (t.isNotEmpty()) {
                            this@SpeechManager.title = t
                            record?.updateTitle(this@SpeechManager.title)
                        }
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "handlerInterruptRecord onFailed: $errorCode , $errorMsg")
                    // 不弹toast
                }

                override fun onResponseFinish(what: Int) {
                    super.onResponseFinish(what)
                    LogUtil.d(TAG, "handlerInterruptRecord onResponseFinish")
                }
            })
            .build()
            .request()
        record?.stopRecording()
        notifyState(SpeechState.RECORD_STOP)
        notifyState(SpeechState.END_ING)
        endRealTime(shortHandId, object : HttpCallback<String>() {

            override fun onSucceed(what: Int, response: String?) {
                super.onSucceed(what, response)
                LogUtil.d(TAG, "handlerInterruptRecord requestEndRealTime onSucceed: $response")
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "handlerInterruptRecord requestEndRealTime onFailed: $errorCode , $errorMsg")
                // 告知用户错误原因
                ToastUtil.showCenterToast(errorMsg)
            }

            // Once the stop request has finished, the socket is closed, queued PCM is dropped and
            // the recorder is told to flush all its data.
            override fun onResponseFinish(what: Int) {
                super.onResponseFinish(what)
                LogUtil.d(TAG, "handlerInterruptRecord onResponseFinish")
                // 关闭长连接
                closeWss()
                // 清空缓存
                record?.clearQueue()
                record?.flushAll()
            }

        })
    }

    /**
     * A start during PAUSED_ING is saved in startRun; the pause's finish callback then posts it.
     * In any other state it starts at once.
     */
    private fun handlerStartRecord() {
        LogUtil.d(TAG, "handlerStartRecord state = $state")
        if (state == SpeechState.PAUSED_ING) {
            startRun = Runnable { startRecordRunAble() }
        } else {
            startRecordRunAble()
        }
    }

    /**
     * startRun is cleared first so the pause callback cannot run the same start again. Only a
     * successful recorder start moves to RECORD_ING and begins config with the three start
     * callbacks.
     */
    private fun startRecordRunAble() {
        // 执行录音启动
        startRun = null
        record?.startRecording { success ->
            LogUtil.d(TAG, "startRecordRunAble record success = $success")
            if (success) {
                notifyState(SpeechState.RECORD_ING)
                config(
                    StartRecordConfigIdCallback(this),
                    StartRecordWssUrlCallback(this),
                    StartRecordPartSeqCallback(this)
                )
            } else {
                notifyState(SpeechState.RECORD_FAIL)
            }
        }
    }

    /**
     * Gets everything a recording needs and reports through idResult first, then realtimeResult
     * and offlineResult. Without an id it creates one. A failed or zero id is still reported to
     * all three, as id 0, an empty address and part sequence -1, so callers always hear back.
     */
    private fun config(idResult: (shortHandId: Long) -> Unit, realtimeResult: (id: Long, wssUrl: String) -> Unit, offlineResult: (id: Long, partSequence: Long) -> Unit) {
        LogUtil.d(TAG, "准备实时转写配置：速记ID=$shortHandId，是否已有连接地址=${wssUrl.isNotEmpty()}")
        if (shortHandId <= 0) {
            getShortHandlerId(object : HttpCallback<ShortHandsCreateBean>() {

                override fun onSucceed(what: Int, response: ShortHandsCreateBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getShortHandlerId onSucceed: $response")
                    // A missing id becomes 0. If the id changes, the translation cache of the old
                    // id is dropped so prepareRealtime fetches again for the new one.
                    val resolvedShortHandId = response?.id ?: 0L
                    if (resolvedShortHandId != shortHandId) {
                        translationConfigAttemptedId = 0L
                        cachedTranslationConfig = null
                    }
                    shortHandId = resolvedShortHandId
                    listener?.shorthandIdCb(shortHandId)
                    if (shortHandId > 0) {
                        idResult.invoke(shortHandId)
                        prepareRealtime(shortHandId, realtimeResult)
                        createPartSequence(shortHandId, offlineResult)
                    } else {
                        shortHandId = 0L
                        idResult.invoke(shortHandId)
                        wssUrl = ""
                        realtimeResult.invoke(shortHandId, wssUrl)
                        offlineResult.invoke(shortHandId, -1L)
                    }
                }

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getShortHandlerId onFailed: $errorCode , $errorMsg")
                    shortHandId = 0L
                    listener?.shorthandIdCb(shortHandId)
                    idResult.invoke(shortHandId)
                    wssUrl = ""
                    realtimeResult.invoke(shortHandId, wssUrl)
                    offlineResult.invoke(shortHandId, -1L)
                    // 显示错误信息给用户
                    ToastUtil.showCenterToast(errorMsg)
                }
            })
        } else {
            // An id already exists: an address on hand is reused, and otherwise it is fetched. The
            // upload task is created when the recorder has no part sequence (below 0) and fetched
            // when it has one.
            idResult.invoke(shortHandId)
            if (wssUrl.isNotEmpty()) {
                realtimeResult.invoke(shortHandId, wssUrl)
            } else {
                prepareRealtime(shortHandId, realtimeResult)
            }
            if (getCurPartSequence() < 0) {
                createPartSequence(shortHandId, offlineResult)
            } else {
                getPartSequence(shortHandId, offlineResult)
            }
        }
    }

    /**
     * Runs only while recording. It reruns config to resume the session: the recorder gets the
     * current id, a socket is opened only if an address came back and no socket is active, and a
     * part sequence of 0 or more updates the recorder's task state.
     */
    private fun networkConnected() {
        LogUtil.d(TAG, "networkConnected: state = $state")
        if (state == SpeechState.RECORD_ING) {
            config(
                { id ->
                    LogUtil.d(TAG, "config id = $id")
                    record?.updateShorthandId(shortHandId)
                },
                { id, url ->
                    val active = wss.isActive()
                    val connected = wss.isConnected()
                    LogUtil.d(TAG, "恢复实时转写连接：速记ID=${id}，地址是否有效=${url.isNotEmpty()}，isActive = $active isConnect=$connected")
                    if (url.isNotEmpty() && !active) {
                        createWss(url)
                    }
                },
                { id, partSeq ->
                    LogUtil.d(TAG, "config  id = $id  | partSeq = $partSeq")
                    if (partSeq >= 0L) {
                        record?.updateCreateTaskState(partSeq)
                    }
                }
            )
        }
    }

    private fun networkDisconnected() {
        LogUtil.d(TAG, "networkDisconnected: state = $state")
    }

    /**
     * A repeated state is ignored, so listeners hear each change once. For example, PAUSED_ING
     * followed by PAUSED gives two callbacks, and a second PAUSED gives none. Entering END_ING,
     * END or END_DISCARD clears the translation cache so the next recording fetches a fresh one.
     */
    private fun notifyState(newState: SpeechState) {
        LogUtil.d(TAG, "notifyState | newState = $newState")
        if (state != newState) {
            state = newState
            if (newState == SpeechState.END_ING || newState == SpeechState.END || newState == SpeechState.END_DISCARD) {
                translationConfigAttemptedId = 0L
                cachedTranslationConfig = null
            }
            listener?.stateCb(newState)
        }
    }

    /**
     * Unlike notifyState, every call is forwarded, even if the state is the same.
     */
    private fun notifyWssState(newState: SpeechSocketState) {
        LogUtil.d(TAG, "notifyWssState | newState = $newState")
        wssState = newState
        listener?.wssStateCb(newState)
    }

    override fun onSocketMessage(text: String?) {
        // 不处理文本消息，使用二进制消息代替
    }
    // 处理本地实时转写 WebSocket 二进制消息
    override fun onSocketMessage(byteString: okio.ByteString?) {
        // Each frame is parsed as a protobuf Message. Command responses go to
        // handleCommandResponse and transcriptions to the dispatcher, while other content is
        // ignored. A frame that fails to parse is logged and dropped.
        byteString?.let {
            try {
                // 解析为 protobuf 消息
                val message = MessageOuterClass.Message.parseFrom(it.toByteArray())
                when (message.contentCase) {
                    MessageOuterClass.Message.ContentCase.COMMAND_RESPONSE -> {
                        handleCommandResponse(message.commandResponse)
                    }
                    MessageOuterClass.Message.ContentCase.TRANSCRIPTION -> {
                        // 标记首条转写消息到达时间
                        SpeechPerformanceMonitor.markTransReceived()
                        SpeechRealtimeMessageDispatcher.dispatch(message.transcription, listener)
                    }
                    else -> {
                        // 忽略其他类型的消息
                    }
                }

            } catch (e: Exception) {
                LogUtil.e(TAG, "解析本地实时转写 WebSocket 消息失败：${e.message}")
            }
        }
    }

    /**
     * A voiceprint speaker query with a payload is turned into SpeakerInfo entries for
     * VoiceprintSpeakerInfoManager. Invite-user responses also show a toast. Every response,
     * whatever its type, is then forwarded to the listener.
     */
    private fun handleCommandResponse(resp: MessageOuterClass.CommandResponse) {
        val commandType = resp.commandType
        val codeValue = resp.codeValue
        LogUtil.d(TAG, "handleCommandResponse type=$commandType code=$codeValue")

        if (resp.commandType == MessageOuterClass.CommandType.COMMAND_VOICEPRINT_SPEAKER_QUERY
            && resp.hasVoiceprintSpeakerQuery()
        ) {
            val queryResp = resp.voiceprintSpeakerQuery
            val speakers = queryResp.speakersList.map { si ->
                VoiceprintSpeakerInfoManager.SpeakerInfo(
                    voiceprintSpeakerId = si.voiceprintSpeakerId,
                    userId = si.userId,
                    userName = si.userName,
                    userAvatar = si.userAvatar
                )
            }
            VoiceprintSpeakerInfoManager.onSpeakerInfoResult(speakers)
        }

        if (resp.commandType == MessageOuterClass.CommandType.COMMAND_INVITE_USER) {
            handleInviteUserResponse(resp)
        }

        listener?.onCommandResponse(resp)
    }

    private fun handleInviteUserResponse(resp: MessageOuterClass.CommandResponse) {
        // Only ERROR_CODE_SUCCESS counts as success. Removal requests use the same command type,
        // so their replies go through these same toasts.
        val success = resp.code == MessageOuterClass.ErrorCode.ERROR_CODE_SUCCESS
        LogUtil.d(TAG, "handleInviteUserResponse success=$success msg=${resp.msg}")
        ThreadManager.getInstance().runOnUi {
            if (success) {
                ToastUtil.showToastDebug(ctx?.getString(R.string.meetingsdk_speech_voiceprint_match_invite_success))
            } else {
                ToastUtil.showToastDebug(ctx?.getString(R.string.meetingsdk_speech_voiceprint_match_network_error))
            }
        }
    }

    /**
     * Shown only when an activity is attached. Both choices stop the recorder and end realtime on
     * the server, using different callbacks for discard and for upload.
     */
    private fun showEndDialog() {
        LogUtil.d(TAG, "showEndDialog title= $title isOverTime=$isOverTime")
        ctx?.let {
            val dialog = SpeechTitleEditDialog(title, object : SpeechTitleEditDialog.Callback {

                override fun onDiscard() {
                    LogUtil.d(TAG, "onDiscard")
                    // The recording is marked before it is stopped, and the state goes to
                    // END_DISCARD instead of END_ING.
                    record?.markNotSave()
                    record?.stopRecording()
                    notifyState(SpeechState.RECORD_STOP)
                    notifyState(SpeechState.END_DISCARD)
                    endRealTime(shortHandId, EndRealtimeDiscardCallback(this@SpeechManager))
                }

                override fun onTitleChange(newTitle: String, isChange: Boolean) {
                    LogUtil.d(TAG, "onTitleChange title=$newTitle isChange=$isChange")
                    // The title is PUT only when the user changed it. Stopping and ending realtime
                    // follow whatever the outcome, without waiting for the PUT.
                    if (isChange) {
                        this@SpeechManager.title = newTitle
                        val url = "/api/v3/shorthands/${shortHandId}"
                        val m = HashMap<String, Any?>()
                        m["title"] = this@SpeechManager.title
                        MeetingHttpRequest.Builder()
                            .api(url)
                            .put()
                            .setParams(m)
                            .tag(TAG)
                            .addCallback(TitleChangeCallback(this@SpeechManager))
                            .build()
                            .request()
                    }
                    record?.stopRecording()
                    notifyState(SpeechState.RECORD_STOP)
                    notifyState(SpeechState.END_ING)
                    endRealTime(shortHandId, EndRealtimeUploadCallback(this@SpeechManager))
                }

            }, isOverTime)
            dialog.show(it.supportFragmentManager, "SpeechTitleEditDialog")
        }
    }

    /**
     * Recorder errors are passed to the listener as a code only; this does not change the flow
     * state.
     */
    override fun onError(errorCode: Int, errorMessage: String?) {
        LogUtil.e(TAG, "Audio record error: $errorCode - $errorMessage")
        listener?.recordState(errorCode)
    }

    override fun onEnd(code: Int) {
        LogUtil.d(TAG, "endDialog end code = $code")
        notifyState(SpeechState.END)
    }

    override fun onDeleteResult(success: Boolean) {
        LogUtil.d(TAG, "onDeleteResult success = $success")
        listener?.onDeleteResult(success)
        notifyState(SpeechState.END)
    }

    /**
     * The listener gets the current state and socket state at once, so a reattached UI starts in
     * sync. createTitle runs before the recorder is built because the recorder takes fileTitle.
     * The click methods need the handler created last.
     */
    fun init(context: FragmentActivity, listener: ISpeechListener, actListener: ISpeechActListener?) {
        LogUtil.d(TAG, "初始化智能录音：速记ID=$shortHandId，是否已有连接地址=${wssUrl.isNotEmpty()}，状态=$state")
        this.ctx = context
        this.listener = listener
        this.actListener = actListener
        listener.stateCb(state)
        listener.wssStateCb(wssState)
        MeetingBaseListener.setInSpeechScene(true)
        createTitle()
        record = AudioRecorderManager(context, fileTitle)
        record?.setListener(this)
        optHandlerThread = HandlerThread("SpeechOptWorker").apply {
            start()
        }
        optHandler = Handler(optHandlerThread!!.looper, optCallBack)
    }

    /**
     * Tears down in this order: the recorder, then the PCM thread (joined for up to 1 s), then the
     * socket and the pending translation fetch, then the click thread (also joined for up to 1 s).
     * After that the session fields go back to their defaults. state is set directly, so no
     * stateCb is sent.
     */
    fun release() {
        LogUtil.d(TAG, "release")
        MeetingBaseListener.setInSpeechScene(false)
        actListener = null
        VoiceprintSpeakerInfoManager.clear()
        benefitErrorCallback = null
        summaryAccessStateCallback = null
        record?.release()
        wssHandler?.looper?.quitSafely()
        wssHandlerThread?.quitSafely()
        wssHandlerThread?.join(1000) // 等待线程结束，超时1秒
        wssHandler = null
        wssHandlerThread = null
        wssSequence = 0
        wss.release()
        translationRepository.cancel()
        translationConfigAttemptedId = 0L
        cachedTranslationConfig = null
        optHandler?.looper?.quitSafely()
        optHandlerThread?.quitSafely()
        optHandlerThread?.join(1000)
        optHandler = null
        optHandlerThread = null
        listener = null
        ctx = null
        title = ""
        fileTitle = ""
        shortHandId = 0L
        wssUrl = ""
        startRun = null
        state = SpeechState.IDLE
    }

    override fun pcmCb(pcm: ByteArray) {
        listener?.pcmCb(pcm)
    }

    /**
     * Starts the PCM pump before reporting CONNECTED, so audio queued during the reconnect is sent
     * as soon as the socket can take it.
     */
    override fun onSocketOpen() {
        LogUtil.d(TAG, "onSocketOpen")
        // 标记 WebSocket 连接建立时间
        SpeechPerformanceMonitor.markSocketConnected()
        // 启动发送 PCM 任务
        startSendPcmHandler()
        // 通知连接状态
        notifyWssState(SpeechSocketState.CONNECTED)
    }

    /**
     * A reason containing "ws.connect.timeout" is reported as DAIL. Any other failure, including a
     * null reason, is reported as RE_CONNECT_INT.
     */
    override fun onSocketFailure(reason: String?) {
        LogUtil.d(TAG, "onSocketFailure $reason")
        if (!reason.isNullOrEmpty() && reason.contains("ws.connect.timeout")) {
            LogUtil.d(TAG, "onSocketFailure is Dail")
            notifyWssState(SpeechSocketState.DAIL)
        } else {
            notifyWssState(SpeechSocketState.RE_CONNECT_INT)
        }
    }

    override fun onSocketClosed(code: Int, reason: String?) {
        LogUtil.d(TAG, "onSocketClosed $code , $reason")
    }

    /**
     * The pump thread is made only once per session. Later socket opens find wssHandler already
     * set and reuse the loop that is running. The first tick comes after the normal 40 ms
     * interval.
     */
    private fun startSendPcmHandler() {
        if (wssHandler == null) {
            wssHandlerThread = HandlerThread("SpeechWssWorker").also { thread ->
                thread.start()
                wssHandler = Handler(thread.looper, wssCallBack).also { h ->
                    h.sendEmptyMessageDelayed(SEND_WSS_PCM, SEND_WSS_PCM_INTERVAL_NORMAL)
                }
            }
        }
    }

    /**
     * If a send throws, the next tick is still scheduled at the normal interval, so one bad chunk
     * does not stop the pump.
     */
    private val wssCallBack = Handler.Callback { m ->
        if (m.what == SEND_WSS_PCM) {
            try {
                handlerSendPcm()
            } catch (e: Exception) {
                LogUtil.e(TAG, "handlerSendPcm error: ${e.message}", e)
                sendPcmHandler()
            }
        }
        return@Callback true
    }

    /**
     * Each tick sends at most one chunk, and only while connected, and the sequence id goes up
     * only for chunks actually sent. The id is kept across reconnects and goes back to 0 only in
     * release. The tick is rescheduled even when disconnected, so the loop runs until release
     * quits its looper.
     */
    private fun handlerSendPcm() {
        if (wss.isConnected()) {
            val pcm = record?.getHeadPcmData()
            if (pcm != null) {
                wssSequence++
                val speechReq = MessageOuterClass.SpeechRequest.newBuilder()
                    .setFormat(MessageOuterClass.SpeechRequest.AudioFormat.PCM)
                    .setSampleRate(16000)
                    .setAudioChunk(ByteString.copyFrom(pcm))
                    .setSequenceId(wssSequence)
                    .build()
                val msgBuilder = MessageOuterClass.Message.newBuilder()
                    .setAudio(speechReq)
                val msg = msgBuilder.build()
                val messageBytes = msg.toByteArray()
                wss.sendMessage(messageBytes)
            }
        }
        // Fast mode turns on when more than 33 chunks are queued and off only once the queue is
        // empty. For example, at 34 chunks, ticks move from 40 ms (25 per second) to 20 ms (50 per
        // second) until the queue is empty.
        val queueSize = record?.getQueueSize() ?: 0
        if (!isFastSendMode && queueSize > 33) {
            isFastSendMode = true
            LogUtil.d(TAG, "handlerSendPcm | enter fast mode, queueSize=$queueSize")
        }
        if (isFastSendMode && queueSize == 0) {
            isFastSendMode = false
            LogUtil.d(TAG, "handlerSendPcm | exit fast mode, queue drained")
        }
        // 递归发送
        sendPcmHandler(if (isFastSendMode) SEND_WSS_PCM_INTERVAL_FAST else SEND_WSS_PCM_INTERVAL_NORMAL)
    }

    /**
     * Does nothing before the pump thread exists or after release has cleared it.
     */
    private fun sendPcmHandler(delay: Long = SEND_WSS_PCM_INTERVAL_NORMAL) {
        wssHandler?.sendEmptyMessageDelayed(SEND_WSS_PCM, delay)
    }

    fun isWssConnected(): Boolean {
        return wss.isConnected()
    }

    fun deleteSessionDir() {
        LogUtil.d(TAG, "deleteSessionDir")
        record?.deleteSessionDir()
    }

    /**
     * Only affects start requests made afterwards; a running session keeps its current address.
     */
    fun setSelectedTemplate(template: SpeechTemplateBean?) {
        selectedTemplate = template
        LogUtil.d(TAG, "setSelectedTemplate id=${template?.id} name=${template?.template_name}")
    }

    private fun fetchVoiceprintSwitch() {
        ApiServer.getInstance().getASRSetting(object : HttpCallback<ASRSettingBean>() {
            override fun onSucceed(what: Int, response: ASRSettingBean?) {
                val enabled = response?.asr?.enable_voiceprint_recognition == true
                LogUtil.d(TAG, "fetchVoiceprintSwitch success: enabled=$enabled")
                VoiceprintManager.setSwitchEnabled(enabled)
                if (enabled) {
                    setupVoiceprintQuerySender()
                }
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "fetchVoiceprintSwitch failed: code=$errorCode, msg=$errorMsg")
                if (VoiceprintManager.isSwitchEnabled()) {
                    setupVoiceprintQuerySender()
                }
            }
        })
    }

    /**
     * Registers a sender that turns the manager's list of speaker ids into a query over the
     * socket.
     */
    private fun setupVoiceprintQuerySender() {
        VoiceprintSpeakerInfoManager.setQuerySender { ids ->
            sendVoiceprintSpeakerQuery(ids)
        }
    }

    /**
     * Skipped when the socket is down. The request id is a random UUID and the timestamp is in
     * seconds. The answer comes back as a COMMAND_VOICEPRINT_SPEAKER_QUERY response that
     * handleCommandResponse passes on.
     */
    private fun sendVoiceprintSpeakerQuery(ids: List<String>) {
        if (!wss.isConnected()) {
            LogUtil.d(TAG, "sendVoiceprintSpeakerQuery wss not connected, skip")
            return
        }
        try {
            val queryParams = MessageOuterClass.VoiceprintSpeakerQueryCommandParams.newBuilder()
                .addAllVoiceprintSpeakerIds(ids)
                .build()
            val commandRequest = MessageOuterClass.CommandRequest.newBuilder()
                .setRequestId(UUID.randomUUID().toString())
                .setCommandType(MessageOuterClass.CommandType.COMMAND_VOICEPRINT_SPEAKER_QUERY)
                .setTimestamp(System.currentTimeMillis() / 1000)
                .setVoiceprintSpeakerQuery(queryParams)
                .build()
            val message = MessageOuterClass.Message.newBuilder()
                .setCommandRequest(commandRequest)
                .build()
            LogUtil.d(TAG, "sendVoiceprintSpeakerQuery ids=$ids")
            wss.sendMessage(message.toByteArray())
        } catch (e: Exception) {
            LogUtil.e(TAG, "sendVoiceprintSpeakerQuery error: ${e.message}")
        }
    }

    /**
     * Asks the service to add the given users. When the socket is down the call is dropped with
     * only a log entry, so no toast or callback follows. The result comes back through
     * handleInviteUserResponse.
     */
    fun sendInviteUser(wpsUserIds: List<Long>) {
        if (!wss.isConnected()) {
            LogUtil.d(TAG, "sendInviteUser wss not connected, skip")
            return
        }
        try {
            val params = MessageOuterClass.InviteUserCommandParams.newBuilder()
                .setAction(MessageOuterClass.InviteUserAction.INVITE_USER_ACTION_ADD)
                .addAllUserIds(wpsUserIds)
                .build()
            val commandRequest = MessageOuterClass.CommandRequest.newBuilder()
                .setRequestId(UUID.randomUUID().toString())
                .setCommandType(MessageOuterClass.CommandType.COMMAND_INVITE_USER)
                .setTimestamp(System.currentTimeMillis() / 1000)
                .setInviteUser(params)
                .build()
            val message = MessageOuterClass.Message.newBuilder()
                .setCommandRequest(commandRequest)
                .build()
            LogUtil.d(TAG, "sendInviteUser userIds=$wpsUserIds")
            wss.sendMessage(message.toByteArray())
        } catch (e: Exception) {
            LogUtil.e(TAG, "sendInviteUser error: ${e.message}")
        }
    }

    /**
     * Same as sendInviteUser but with the REMOVE action; its reply carries the invite-user command
     * type and goes through the same handling.
     */
    fun sendRemoveInviteUser(wpsUserIds: List<Long>) {
        if (!wss.isConnected()) {
            LogUtil.d(TAG, "sendRemoveInviteUser wss not connected, skip")
            return
        }
        try {
            val params = MessageOuterClass.InviteUserCommandParams.newBuilder()
                .setAction(MessageOuterClass.InviteUserAction.INVITE_USER_ACTION_REMOVE)
                .addAllUserIds(wpsUserIds)
                .build()
            val commandRequest = MessageOuterClass.CommandRequest.newBuilder()
                .setRequestId(UUID.randomUUID().toString())
                .setCommandType(MessageOuterClass.CommandType.COMMAND_INVITE_USER)
                .setTimestamp(System.currentTimeMillis() / 1000)
                .setInviteUser(params)
                .build()
            val message = MessageOuterClass.Message.newBuilder()
                .setCommandRequest(commandRequest)
                .build()
            LogUtil.d(TAG, "sendRemoveInviteUser userIds=$wpsUserIds")
            wss.sendMessage(message.toByteArray())
        } catch (e: Exception) {
            LogUtil.e(TAG, "sendRemoveInviteUser error: ${e.message}")
        }
    }
}
