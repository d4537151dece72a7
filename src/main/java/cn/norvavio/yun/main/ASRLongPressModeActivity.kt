/*
 * Lets the user hold a microphone card to run speech recognition and release it to stop,
 * collecting each press's recognized text as one numbered entry in a list. A touch-down calls
 * startRecording, which empties the per-press sentence map and starts the client with the shared
 * request, listeners and config. ResultListener stores text by sentence id and refreshes the live
 * status line. Release or cancel calls stopRecording, which joins that map into one list entry and
 * remembers its index, so results arriving after release rewrite the same entry. The isRecording
 * flag guards both calls and decides which of those two updates a result triggers.
 */
package cn.norvavio.yun.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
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

class ASRLongPressModeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "ASRLongPressMode"
        private const val REQUEST_RECORD_AUDIO = 1001
    }

    private lateinit var btnBack: Button
    private lateinit var btnMicrophone: CardView
    private lateinit var ivMicrophone: ImageView
    private lateinit var btnClear: Button
    private lateinit var tvStatus: TextView
    private lateinit var tvTranscription: TextView
    private lateinit var scrollViewTranscription: ScrollView

    /**
     * Assigned once in initASRClient during onCreate and reused by every press; onDestroy releases
     * the client.
     */
    private lateinit var aaiClient: IKMAAIClient
    private lateinit var request: KMASRRequest
    private lateinit var config: KMASRConfig

    /**
     * Set only after the client call succeeds; cleared on stop or on error codes -101 and -102.
     */
    private var isRecording = false
    /**
     * One joined string per finished press, in press order; it is the sole source of the numbered
     * display.
     */
    private val allTranscriptions = mutableListOf<String>()
    /**
     * Latest text per sentence id for the current press only. Being insertion-ordered, a newer
     * result for a known id keeps its place: "a"->"hi", "b"->"yo", then "a"->"hi there" joins to
     * "hi there yo".
     */
    private val transcriptionMap = mutableMapOf<String, String>()
    /**
     * Index in allTranscriptions of the entry for the last finished press, or -1 if it has none.
     */
    private var pressEntryIndex = -1
    
    /**
     * Single instances, so every start call passes the same listener objects.
     */
    private val resultListener = ResultListener()
    private val stateListener = StateListener()

    inner class ResultListener : IKMASRResult {
        // Runs on whatever thread the client calls back on; the map is written here, but every
        // view update is posted to the UI thread.
        override fun onRecognize(request: KMASRRequest, result: KMASRResult) {
            val transcription = result.getTranscription()
            if (transcription != null) {
                val text = transcription.text
                val sentenceId = transcription.sentenceId

                // Results with an empty id or text are dropped, so they never overwrite an
                // earlier, non-empty value for that sentence.
                if (sentenceId!!.isNotEmpty() && text!!.isNotEmpty()) {
                    // 存储当前转写结果
                    transcriptionMap[sentenceId.toString()] = text.toString()

                    // 更新录音状态中的实时转写
                    runOnUiThread {
                        if (isRecording) {
                            updateRecordingStatus(this@ASRLongPressModeActivity)
                        } else {
                            // A result for the finished press arrived after release.
                            val allText = transcriptionMap.values.joinToString(" ")
                            // The bounds check covers a clear done after release: the list is then
                            // empty, so the text becomes a new entry. With no entry saved at
                            // release, the first late result appends one and later ones overwrite
                            // it.
                            if (pressEntryIndex >= 0 && pressEntryIndex < allTranscriptions.size) {
                                allTranscriptions[pressEntryIndex] = allText
                            } else {
                                allTranscriptions.add(allText)
                                pressEntryIndex = allTranscriptions.lastIndex
                            }
                            updateAllTranscriptionDisplay()
                        }
                    }
                }
            }
        }

        override fun onFailure(request: KMASRRequest, errorCode: Int, errorMessage: String) {
            Log.e(TAG, "识别失败 - errorCode: $errorCode, errorMessage: $errorMessage")
            runOnUiThread {
                showErrorToast(errorCode, this@ASRLongPressModeActivity)
            }
        }
        
        private fun updateRecordingStatus(activity: ASRLongPressModeActivity) {
            val allText = activity.transcriptionMap.values.joinToString(" ")
            activity.tvStatus.text = "录音中: $allText"
        }
        
        // Always shows a toast. Only codes -101 and -102 also end the recording state; this adds
        // no entry, and the next release finds isRecording false and returns early.
        private fun showErrorToast(errorCode: Int, activity: ASRLongPressModeActivity) {
            val errorMsg = KMAAIConstants.getErrorMessage(errorCode)
            Toast.makeText(activity, "识别失败: $errorMsg", Toast.LENGTH_LONG).show()
            
            // 特殊错误处理：这些错误会结束录音状态
            when (errorCode) {
                -102,
                -101 -> {
                    activity.isRecording = false
                    activity.updateUIState()
                }
            }
        }
    }

    /**
     * Nested rather than inner because it only logs and never touches the activity's state.
     */
    class StateListener : IKMASRState {
        override fun onStartRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已开始")
        }

        override fun onPauseRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已暂停")
        }

        override fun onStopRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已停止")
        }

        override fun onSocketFail(request: KMASRRequest) {
            // 无需处理
        }

        override fun onSocketSuccess(request: KMASRRequest) {
            // 无需处理
        }

        override fun onAudioData(pcm: ByteArray?) {
            // PCM数据不需要回调到UI
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 启用沉浸式模式，让内容延伸到状态栏下方
        SystemUiUtil.enableEdgeToEdge(this)
        
        setContentView(R.layout.activity_asr_long_press_mode)

        initViews()
        initASRClient()
        checkPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors from release are logged, never rethrown, so teardown always completes.
        try {
            aaiClient.release()
        } catch (e: Exception) {
            Log.e(TAG, "释放客户端失败", e)
        }
    }

    private fun initViews() {
        // 应用系统栏内边距
        val rootView = findViewById<View>(R.id.root_view)
        SystemUiUtil.applySystemBarsPadding(
            rootView,
            false,
            true,
            false,
            true
        )
        
        btnBack = findViewById(R.id.btn_back)
        btnMicrophone = findViewById(R.id.btn_microphone)
        ivMicrophone = findViewById(R.id.iv_microphone)
        btnClear = findViewById(R.id.btn_clear)
        tvStatus = findViewById(R.id.tv_status)
        tvTranscription = findViewById(R.id.tv_transcription)
        scrollViewTranscription = findViewById(R.id.scroll_view_transcription)

        btnBack.setOnClickListener {
            finish()
        }

        // Returning true on ACTION_DOWN keeps this view receiving the later UP or CANCEL for the
        // same gesture; CANCEL also stops, so a press cut off by the parent still ends recording.
        btnMicrophone.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startRecording()
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    stopRecording()
                    true
                }
                else -> false
            }
        }

        btnClear.setOnClickListener {
            clearTranscription()
        }

        // Sets the idle status and brand color, as isRecording starts out false.
        updateUIState()
    }

    /**
     * Only asks when the permission is missing; the result only shows a toast, and startRecording
     * does not check it.
     */
    private fun checkPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD_AUDIO) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "录音权限已授予", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "录音权限被拒绝，无法进行语音识别", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The request and config are built once and shared by every press.
     */
    private fun initASRClient() {
        // 初始化ASR客户端
        aaiClient = KMAAIClient(this, KMAAIScene.SCENE_XIEZUO_CHAT)

        // 构建识别请求
        request = KMASRRequest.builder()
            .setType(KMASRType.TYPE_DEFAULT)
            .build()

        // 配置选项
        config = KMASRConfig.builder()
            .setPcmCallback(false)
            .build()

        Log.d(TAG, "ASR客户端初始化完成")
    }

    private fun startRecording() {
        // Ignores a repeated ACTION_DOWN while a press is in progress.
        if (isRecording) {
            return
        }

        Log.d(TAG, "开始录音")
        
        try {
            // 清空当前转写结果
            transcriptionMap.clear()
            // Resetting here keeps late results from this press away from the previous press's
            // entry.
            pressEntryIndex = -1
            
            // 启动录音识别
            aaiClient.startAudioRecognize(request, resultListener, stateListener, config)
            
            // If startAudioRecognize throws, this line is skipped and the UI stays idle, though
            // the map was already emptied.
            isRecording = true
            updateUIState()
            
        } catch (e: Exception) {
            Log.e(TAG, "启动录音失败", e)
            Toast.makeText(this, "启动录音失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If stopAudioRecognize throws, isRecording stays true and no entry is saved for this press.
     */
    private fun stopRecording() {
        if (!isRecording) {
            return
        }

        Log.d(TAG, "停止录音")
        
        try {
            // 停止录音识别
            aaiClient.stopAudioRecognize()
            
            isRecording = false
            
            // 将当前转写结果添加到列表中
            if (transcriptionMap.isNotEmpty()) {
                val allText = transcriptionMap.values.joinToString(" ")
                if (allText.isNotEmpty()) {
                    allTranscriptions.add(allText)
                    pressEntryIndex = allTranscriptions.lastIndex
                }
            }
            
            updateUIState()
            updateAllTranscriptionDisplay()
            
        } catch (e: Exception) {
            Log.e(TAG, "停止录音失败", e)
            Toast.makeText(this, "停止录音失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Also resets the sentence map and index, so a result arriving afterwards can only create a
     * fresh entry.
     */
    private fun clearTranscription() {
        allTranscriptions.clear()
        transcriptionMap.clear()
        pressEntryIndex = -1
        updateAllTranscriptionDisplay()
        Toast.makeText(this, "已清空所有转写结果", Toast.LENGTH_SHORT).show()
    }

    /**
     * Rebuilds the whole text from the list each time; posting to the UI thread lets it be called
     * from any thread.
     */
    private fun updateAllTranscriptionDisplay() {
        runOnUiThread {
            if (allTranscriptions.isEmpty()) {
                tvTranscription.text = ""
            } else {
                val displayText = buildString {
                    allTranscriptions.forEachIndexed { index, transcription ->
                        append("${index + 1}. $transcription\n\n")
                    }
                }
                // Each entry ends with a blank line, so trim drops the last one: ["hi", "yo"]
                // shows as "1. hi\n\n2. yo".
                tvTranscription.text = displayText.trim()
                
                // 滚动到底部
                scrollViewTranscription.post {
                    // Posted so the scroll runs after the new text is laid out; run at once, it
                    // would stop at the old bottom.
                    scrollViewTranscription.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    /**
     * Only switches between the recording and idle looks; the live transcript overwrites this
     * status text while recording.
     */
    private fun updateUIState() {
        if (isRecording) {
            tvStatus.text = "录音中，松开结束..."
            btnMicrophone.setCardBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_light))
        } else {
            tvStatus.text = "长按麦克风开始录音"
            btnMicrophone.setCardBackgroundColor(ContextCompat.getColor(this, R.color.kd_color_icon_brand))
        }
    }
}
