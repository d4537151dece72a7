/*
 * Drives a speech-recognition client through its start, pause, resume, stop and release calls from
 * buttons, and prints every callback it returns to an on-screen log. onCreate binds the views,
 * builds the client with one request and config pair, then asks for microphone permission. Each
 * button handler checks the isRecording and isPaused flags, calls the client, then updates the
 * flags and which buttons are enabled. Recognized sentences arrive in ResultListener and are kept
 * in an insertion-ordered map keyed by sentence id, so a later result for the same sentence
 * replaces its text in place. Views must be bound before addLog or updateButtonStates run, which
 * is why initViews comes first.
 */
package cn.norvavio.yun.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import cn.norvavio.yun.R
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingsdk.kit.aai.IKMAAIClient
import cn.norvavio.yun.meetingsdk.kit.aai.IKMASRResult
import cn.norvavio.yun.meetingsdk.kit.aai.IKMASRState
import cn.norvavio.yun.meetingsdk.kit.aai.KMAAIClient
import cn.norvavio.yun.meetingsdk.kit.aai.KMAAIConstants
import cn.norvavio.yun.meetingsdk.kit.aai.KMAAIScene
import cn.norvavio.yun.meetingsdk.kit.aai.KMASRConfig
import cn.norvavio.yun.meetingsdk.kit.aai.KMASRRequest
import cn.norvavio.yun.meetingsdk.kit.aai.KMASRResult
import cn.norvavio.yun.meetingsdk.kit.aai.KMASRType

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ASR 调试模式 Activity
 * 用于联调接口，查看所有返回值
 */
class ASRDebugModeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ASRDebugModeActivity"
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult; a result with any other code falls through the when without
         * effect.
         */
        private const val REQUEST_RECORD_AUDIO = 1001
    }

    // ASR 客户端相关
    private lateinit var aaiClient: IKMAAIClient
    /**
     * Built once in initASRClient and reused for every start, so each session uses the same type
     * and the same config.
     */
    private lateinit var request: KMASRRequest
    private lateinit var config: KMASRConfig

    // UI 组件
    private lateinit var btnBack: Button
    /**
     * Enabled or disabled only by updateButtonStates, which derives every button from the two
     * state flags.
     */
    private lateinit var btnStart: Button
    private lateinit var btnPause: Button
    private lateinit var btnResume: Button
    private lateinit var btnStop: Button
    private lateinit var btnRelease: Button
    private lateinit var btnClearTranscription: Button
    private lateinit var tvLog: TextView
    private lateinit var scrollView: ScrollView

    // 转写结果相关
    private lateinit var scrollViewTranscription: ScrollView
    /**
     * Shows the map's values joined by newlines; it is rewritten in full on every update rather
     * than appended to.
     */
    private lateinit var tvTranscription: TextView

    // 转写结果存储：sentenceId -> text
    private val transcriptionMap = linkedMapOf<String, String>()

    // 状态变量
    private var isRecording = false
    /**
     * Only meaningful while isRecording is true; stop, release and the two recording error codes
     * clear both flags together.
     */
    private var isPaused = false

    // 监听器
    private val resultListener = ResultListener()
    /**
     * One instance of each listener is handed to every startAudioRecognize call.
     */
    private val stateListener = StateListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 启用边到边显示
        SystemUiUtil.enableEdgeToEdge(this)
        setContentView(R.layout.activity_asr_debug_mode)

        // 初始化 View
        initViews()

        // 初始化 ASR 客户端
        initASRClient()

        // 检查权限
        checkPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        addLog("Activity即将销毁，释放资源...")
        // Releases the client on destruction whatever the current recording flags are.
        aaiClient.release()
    }

    /**
     * 初始化 View
     */
    private fun initViews() {
        // 处理系统栏内边距
        val rootView = findViewById<View>(R.id.root_view)
        SystemUiUtil.applySystemBarsPadding(
            rootView,
            false,
            true,
            false,
            true
        )

        // All lookups must finish before updateButtonStates at the end of this method and before
        // any addLog call, since both touch these lateinit fields.
        btnBack = findViewById(R.id.btn_back)
        btnStart = findViewById(R.id.btn_start)
        btnPause = findViewById(R.id.btn_pause)
        btnResume = findViewById(R.id.btn_resume)
        btnStop = findViewById(R.id.btn_stop)
        btnRelease = findViewById(R.id.btn_release)
        btnClearTranscription = findViewById(R.id.btn_clear_transcription)
        tvLog = findViewById(R.id.tv_log)
        scrollView = findViewById(R.id.scroll_view)
        tvTranscription = findViewById(R.id.tv_transcription)
        scrollViewTranscription = findViewById(R.id.scroll_view_transcription)

        // 设置返回按钮点击事件
        btnBack.setOnClickListener {
            finish()
        }

        // 设置按钮点击事件
        btnStart.setOnClickListener { startRecording() }
        btnPause.setOnClickListener { pauseRecording() }
        btnResume.setOnClickListener { resumeRecording() }
        btnStop.setOnClickListener { stopRecording() }
        btnRelease.setOnClickListener { releaseClient() }
        btnClearTranscription.setOnClickListener { clearTranscription() }

        // 初始化按钮状态
        updateButtonStates()
    }

    /**
     * 初始化 ASR 客户端
     */
    private fun initASRClient() {
        // addLog can run before the client exists because it only needs tvLog and scrollView,
        // which initViews has already bound.
        addLog("初始化ASR客户端...")

        // 初始化具体的语音识别器类型
        aaiClient = KMAAIClient(
            this,
            KMAAIScene.SCENE_XIEZUO_CHAT
        )

        // 创建语音识别的基本设置
        request = KMASRRequest.builder()
            .setType(KMASRType.TYPE_DEFAULT)
            .build()

        // 创建语音识别的特殊设置（添加PCM回调）
        config = KMASRConfig.builder()
            .setPcmCallback(true)
            .build()

        addLog("ASR客户端初始化完成")
    }

    /**
     * 检查录音权限并请求
     */
    private fun checkPermission() {
        // Runs once from onCreate; startRecording does not check the permission itself.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            addLog("请求录音权限...")
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO
            )
        } else {
            addLog("已获得录音权限")
        }
    }

    /**
     * 权限请求结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_RECORD_AUDIO -> {
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated the same as a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    addLog("录音权限已授予")
                    Toast.makeText(this, "录音权限已授予", Toast.LENGTH_SHORT).show()
                } else {
                    addLog("录音权限被拒绝")
                    Toast.makeText(this, "录音权限被拒绝，无法进行语音识别", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        // Rejects a second start while a session is running; updateButtonStates also disables
        // Start in that state.
        if (isRecording) {
            addLog("已经在录音中，无需重复启动")
            return
        }

        addLog("==================================================")
        addLog("开始录音...")

        // The flags are set only after startAudioRecognize returns, so an exception leaves
        // isRecording false and Start stays enabled.
        try {
            // 清空之前的转写结果
            clearTranscription()

            // 开始录音
            aaiClient.startAudioRecognize(
                request,
                resultListener,
                stateListener,
                config
            )

            isRecording = true
            isPaused = false
            updateButtonStates()
        } catch (e: Exception) {
            addLog("启动录音失败: ${e.message}")
            Log.e(TAG, "Failed to start recording", e)
        }
    }

    /**
     * 暂停录音
     */
    private fun pauseRecording() {
        // Pause needs an active, unpaused session; for example isRecording true with isPaused
        // false passes, and every other combination is rejected with a log line.
        if (!isRecording || isPaused) {
            addLog("当前状态无法暂停")
            return
        }

        addLog("--------------------------------------------------")
        addLog("暂停录音...")

        try {
            // If this call throws, isPaused stays false and the buttons are left unchanged.
            aaiClient.pauseAudioRecognize()
            isPaused = true
            updateButtonStates()
            addLog("录音已暂停")
        } catch (e: Exception) {
            addLog("暂停录音失败: ${e.message}")
            Log.e(TAG, "Failed to pause recording", e)
        }
    }

    /**
     * 恢复录音
     */
    private fun resumeRecording() {
        // Only isPaused is checked, because in this class isPaused can become true only while
        // isRecording is true, and both are always cleared together.
        if (!isPaused) {
            addLog("当前状态无法恢复")
            return
        }

        addLog("--------------------------------------------------")
        addLog("恢复录音...")

        try {
            aaiClient.resumeAudioRecognize()
            isPaused = false
            updateButtonStates()
            addLog("录音已恢复")
        } catch (e: Exception) {
            addLog("恢复录音失败: ${e.message}")
            Log.e(TAG, "Failed to resume recording", e)
        }
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        // Stop is allowed from both the running and the paused state; it clears both flags so the
        // next start begins from a clean state.
        if (!isRecording) {
            addLog("当前未在录音，无需停止")
            return
        }

        addLog("--------------------------------------------------")
        addLog("停止录音...")

        try {
            aaiClient.stopAudioRecognize()
            isRecording = false
            isPaused = false
            updateButtonStates()
        } catch (e: Exception) {
            addLog("停止录音失败: ${e.message}")
            Log.e(TAG, "Failed to stop recording", e)
        }
    }

    /**
     * 释放客户端
     */
    private fun releaseClient() {
        addLog("==================================================")
        addLog("释放ASR客户端...")

        // Release is not gated by the flags and can be pressed in any state, including before any
        // start.
        try {
            aaiClient.release()
            isRecording = false
            isPaused = false
            updateButtonStates()
            addLog("ASR客户端已释放")
        } catch (e: Exception) {
            addLog("释放客户端失败: ${e.message}")
            Log.e(TAG, "Failed to release client", e)
        }
    }

    /**
     * 更新按钮状态
     */
    private fun updateButtonStates() {
        // Worked example: recording and paused gives Start off, Pause off, Resume on and Stop on;
        // idle leaves only Start and Release enabled.
        btnStart.isEnabled = !isRecording
        btnPause.isEnabled = isRecording && !isPaused
        btnResume.isEnabled = isPaused
        btnStop.isEnabled = isRecording
        // 释放按钮总是可用
        btnRelease.isEnabled = true
    }

    /**
     * 添加日志到显示区域
     */
    private fun addLog(message: String) {
        // Posts to the UI thread so callbacks may log from any thread; the Logcat line below is
        // written at once and can appear before the on-screen entry.
        runOnUiThread {
            // Builds a new formatter on every call; an entry looks like "[14:03:07.215] message".
            val timestamp = SimpleDateFormat(
                "HH:mm:ss.SSS",
                Locale.getDefault()
            ).format(Date())
            val logMessage = "[$timestamp] $message\n"

            tvLog.append(logMessage)

            // 自动滚动到底部
            scrollView.post {
                // The scroll is posted again so it runs after the appended text has been laid out;
                // otherwise it could stop short of the new last line.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN)
            }
        }

        // 同时打印到 Logcat
        Log.d(TAG, message)
    }

    /**
     * 清空转写结果
     */
    private fun clearTranscription() {
        // Called both by the Clear button and at every start, so each session's transcript begins
        // empty.
        transcriptionMap.clear()
        updateTranscriptionDisplay()
        addLog("已清空转写结果")
    }

    /**
     * 更新转写结果显示
     */
    private fun updateTranscriptionDisplay() {
        runOnUiThread {
            if (transcriptionMap.isEmpty()) {
                tvTranscription.text = ""
            } else {
                val displayText = StringBuilder()
                // Values come out in first-insertion order: with a->"hi" and b->"there", a later
                // a->"hello" makes the display read "hello" then "there".
                for ((_, text) in transcriptionMap) {
                    displayText.append(text).append("\n")
                }
                // trim drops the newline left by the last append, together with any whitespace at
                // the start of the first sentence or the end of the last.
                tvTranscription.text = displayText.toString().trim()
            }
        }
    }

    /**
     * 获取错误码名称
     */
    private fun getErrorCodeName(errorCode: Int): String {
        // Codes not listed fall to UNDEFINED; the name is used only in the log line and does not
        // affect how the failure is handled.
        return when (errorCode) {
            -101 -> "RECORD_START_FAILED"
            -102 -> "RECORD_ERROR"
            -103 -> "NETWORK_ERROR"
            -104 -> "WEBSOCKET_NETWORK_FAILED"
            -105 -> "RECORD_NO_PERMISSION"
            -1 -> "UNKNOWN_ERROR"
            else -> "UNDEFINED"
        }
    }

    /**
     * 监听识别结果回调
     */
    private inner class ResultListener : IKMASRResult {
        /**
         * 监听识别失败回调
         */
        override fun onFailure(
            request: KMASRRequest,
            errorCode: Int,
            errorMessage: String
        ) {
            // The code name, the constant-table message and the constant-table detail are logged
            // next to the SDK's own errorMessage, so all four can be compared.
            val errorCodeName = getErrorCodeName(errorCode)
            val errorMsg = KMAAIConstants.getErrorMessage(errorCode)
            val errorDetail = KMAAIConstants.getErrorDetailMessage(errorCode)

            addLog("【识别失败】")
            addLog("  错误码: $errorCode ($errorCodeName)")
            addLog("  错误描述: $errorMsg")
            addLog("  详细信息: $errorMessage")
            addLog("  详细说明: $errorDetail")

            Log.e(TAG, "onFailure - errorCode: $errorCode, errorMessage: $errorMessage")

            // 更新状态
            if (errorCode == -102 || errorCode == -101) {
                // Only -102 and -101 (RECORD_ERROR and RECORD_START_FAILED in getErrorCodeName)
                // end the session locally; other failures, such as network errors, leave the flags
                // and buttons as they were.
                isRecording = false
                isPaused = false
                runOnUiThread {
                    updateButtonStates()
                }
            }
        }

        /**
         * 语音识别结果回调
         * 参数：
         *   request：识别请求体
         *   result：识别结果数据
         */
        override fun onRecognize(
            request: KMASRRequest,
            result: KMASRResult
        ) {
            // 处理转写文字结果
            result.transcription?.let { transcription ->
                val text = transcription.text
                // The sentence id is the map key, so repeated results for one sentence overwrite
                // each other rather than adding lines.
                val sentenceId = transcription.sentenceId
                val startTime = transcription.startTime
                val endTime = transcription.endTime

                // Empty ids or texts are skipped, so a blank result never erases text already
                // stored for a sentence.
                if (sentenceId!!.isNotEmpty() && text!!.isNotEmpty()) {
                    // 存储或更新转写结果
                    transcriptionMap[sentenceId] = text

                    // 更新显示
                    updateTranscriptionDisplay()
                }
            }

            result.event?.let { event ->
            }
        }
    }

    /**
     * 识别状态控制回调
     */
    private inner class StateListener : IKMASRState {
        /**
         * 语音转码后的二进制数组（PCM 格式）
         */
        override fun onAudioData(pcm: ByteArray?) {
        }

        /**
         * 录音暂停回调
         */
        override fun onPauseRecord(request: KMASRRequest) {
            // The state callbacks only log; they never change isRecording or isPaused, which are
            // driven by the button handlers and onFailure.
            addLog("【状态变化】录音已暂停")
            Log.d(TAG, "onPauseRecord")
        }

        /**
         * Websocket 连接失败回调
         */
        override fun onSocketFail(request: KMASRRequest) {
            // A socket failure does not reset the flags here; only onFailure with one of the two
            // recording error codes does.
            addLog("【状态变化】Socket 连接失败.")
            Log.d(TAG, "onSocketFail")
        }

        /**
         * Websocket 连接成功回调
         */
        override fun onSocketSuccess(request: KMASRRequest) {
            addLog("【状态变化】Socket 连接成功.")
            Log.d(TAG, "onSocketSuccess")
        }

        /**
         * 开始录音回调
         */
        override fun onStartRecord(request: KMASRRequest) {
            addLog("【状态变化】录音已开始")
            Log.d(TAG, "onStartRecord")
        }

        /**
         * 停止录音回调
         */
        override fun onStopRecord(request: KMASRRequest) {
            addLog("【状态变化】录音已停止")
            Log.d(TAG, "onStopRecord")
        }
    }
}
