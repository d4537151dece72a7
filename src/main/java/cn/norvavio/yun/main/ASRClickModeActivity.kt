/*
 * Screen that runs speech recognition in tap-to-toggle mode: each tap on the microphone image
 * either starts or stops a recognition session on the client. Recognized sentences arrive through
 * resultListener, are kept per sentence id in transcriptionMap, and are joined into the input
 * field on the UI thread. recordingState is changed by taps and by two failure codes, and it
 * drives the microphone tint through updateUIState. The client is built once in onCreate, its
 * request and config are reused for every session, and it is released in onDestroy.
 */
package cn.norvavio.yun.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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

class ASRClickModeActivity : AppCompatActivity() {

    companion object {

        private const val TAG = "ASRClickModeActivity"
        /**
         * Request code passed to requestPermissions and matched again in
         * onRequestPermissionsResult.
         */
        private const val REQUEST_RECORD_AUDIO = 1001


        // 录音状态
        private const val STATE_IDLE = 0      // 空闲
        private const val STATE_RECORDING = 1  // 录音中
    }

    // UI 组件
    private lateinit var btnBack: Button
    private lateinit var etInput: EditText
    private lateinit var ivRecord: ImageView

    // 语音识别相关
    private lateinit var aaiClient: IKMAAIClient
    private lateinit var request: KMASRRequest
    private lateinit var config: KMASRConfig

    // 语音识别结果管理
    private val transcriptionMap = mutableMapOf<String, String>() // key: sentenceId, value: text

    // 录音状态
    private var recordingState = STATE_IDLE

    // ASR 识别结果回调
    private val resultListener = object : IKMASRResult {

        // A result with an id already in the map replaces that sentence's text, and a new id is
        // added at the end because mutableMapOf keeps insertion order. For example, {s1="Hello ",
        // s2="world"} followed by s1="Hi " becomes "Hi world". Results with an empty id or empty
        // text are ignored.
        override fun onRecognize(request: KMASRRequest, result: KMASRResult) {
            val transcription = result.transcription
            if (transcription != null) {
                val sentenceId = transcription.sentenceId
                val text = transcription.text
                if (sentenceId!!.isNotEmpty() && text!!.isNotEmpty()) {
                    transcriptionMap[sentenceId] = text
                    updateInputText()
                }
            }
        }

        // Only codes -102 and -101 return the screen to idle. Any other code shows the toast but
        // leaves recordingState at recording, so the next tap calls stopRecording.
        override fun onFailure(request: KMASRRequest, errorCode: Int, errorMessage: String) {
            Log.e(TAG, "识别失败 - errorCode: $errorCode, errorMessage: $errorMessage")
            runOnUiThread {
                Toast.makeText(
                    this@ASRClickModeActivity,
                    "识别失败: ${KMAAIConstants.getErrorMessage(errorCode)}",
                    Toast.LENGTH_LONG
                ).show()

                // 指定错误发生时回到空闲状态
                if (errorCode == -102 ||
                    errorCode == -101) {
                    recordingState = STATE_IDLE
                    updateUIState()
                }
            }
        }
    }

    // ASR 录音状态回调
    private val stateListener = object : IKMASRState {

        // These callbacks only log and never change recordingState, so the state is set by taps
        // and by onFailure alone.
        override fun onStartRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已开始")
        }

        override fun onPauseRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已暂停")
        }

        override fun onStopRecord(request: KMASRRequest) {
            Log.d(TAG, "录音已停止")
        }

        override fun onSocketSuccess(request: KMASRRequest) {
        }

        override fun onSocketFail(request: KMASRRequest) {
        }

        // PCM delivery is turned off in the config built in initASRClient.
        override fun onAudioData(pcm: ByteArray?) {
            // 不处理 PCM 数据
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SystemUiUtil.enableEdgeToEdge(this)
        setContentView(R.layout.activity_asr_click_mode)

        // initViews must run first because it calls updateUIState, which uses ivRecord. The
        // permission check runs last and does not block recording: a tap starts a session whether
        // or not the permission was granted.
        initViews()
        initASRClient()
        checkPermission()
    }

    private fun initViews() {
        val rootView = findViewById<View>(R.id.root_view)
        SystemUiUtil.applySystemBarsPadding(
            rootView,
            false,
            true,
            false,
            true
        )
        btnBack = findViewById(R.id.btn_back)
        etInput = findViewById(R.id.et_input)
        ivRecord = findViewById(R.id.iv_record)

        // 返回按钮
        btnBack.setOnClickListener {
            finish()
        }

        // 录音按钮 - 单击切换模式
        ivRecord.setOnClickListener {
            onRecordClicked()
        }

        updateUIState()
    }

    /**
     * 录音按钮单击处理
     */
    private fun onRecordClicked() {
        when (recordingState) {
            STATE_IDLE -> {
                // 空闲状态 -> 开始录音
                startRecording()
            }
            STATE_RECORDING -> {
                // 录音中 -> 停止录音
                stopRecording()
            }
        }
    }

    /**
     * 开始录音
     */
    private fun startRecording() {
        Log.d(TAG, "开始录音")
        try {
            // Clearing the map keeps the previous session's sentences out of the new text. The
            // field itself keeps its old text until the first new result arrives, because
            // updateInputText skips an empty map.
            transcriptionMap.clear()
            aaiClient.startAudioRecognize(request, resultListener, stateListener, config)
            // The state changes only after startAudioRecognize returns. If it throws, the screen
            // stays idle.
            recordingState = STATE_RECORDING
            updateUIState()
        } catch (e: Exception) {
            Log.e(TAG, "启动录音失败", e)
            Toast.makeText(this, "启动录音失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        Log.d(TAG, "停止录音")
        try {
            aaiClient.stopAudioRecognize()
            // If stopAudioRecognize throws, the state stays at recording, so another tap tries to
            // stop again.
            recordingState = STATE_IDLE
            updateUIState()
        } catch (e: Exception) {
            Log.e(TAG, "停止录音失败", e)
            Toast.makeText(this, "停止录音失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    // 初始化ASR客户端
    private fun initASRClient() {
        // One client serves the whole activity, and the same request and config objects are passed
        // to every startAudioRecognize call.
        aaiClient = KMAAIClient(
            this,
            KMAAIScene.SCENE_XIEZUO_CHAT
        )

        // 创建识别请求
        request = KMASRRequest.builder()
            .setType(KMASRType.TYPE_DEFAULT)
            .build()

        // 创建识别配置
        config = KMASRConfig.builder()
            .setPcmCallback(false)
            .build()

        Log.d(TAG, "ASR客户端初始化完成")
    }

    /**
     * 检查录音权限
     */
    private fun checkPermission() {
        // The permission is requested only when it is not already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO
            )
        }
    }

    /**
     * 权限申请结果回调
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty grantResults array, as happens when the request is interrupted, is treated
            // as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "录音权限已授予", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "录音权限被拒绝，无法进行语音识别", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 更新UI状态
     */
    private fun updateUIState() {
        // Both states set the same background drawable. Only the tint shows whether recording is
        // on.
        when (recordingState) {
            STATE_IDLE -> {
                // 空闲状态，图标置灰
                ivRecord.setColorFilter(ContextCompat.getColor(this, android.R.color.darker_gray))
                ivRecord.background = ContextCompat.getDrawable(this, R.drawable.bg_microphone_button)
            }
            STATE_RECORDING -> {
                // 录音中，图标使用品牌色
                ivRecord.setColorFilter(ContextCompat.getColor(this, R.color.kd_color_icon_brand))
                ivRecord.background = ContextCompat.getDrawable(this, R.drawable.bg_microphone_button)
            }
        }
    }

    /**
     * 更新输入文本（拼接全部识别结果，光标移至末尾）
     */
    private fun updateInputText() {
        // The map is read and the field is written inside the UI-thread block.
        runOnUiThread {
            if (transcriptionMap.isEmpty()) {
                return@runOnUiThread
            }

            val newText = StringBuilder()

            // 按插入顺序拼接所有识别结果
            transcriptionMap.entries.forEach { entry ->
                newText.append(entry.value)
            }

            // 更新文本内容
            etInput.setText(newText.toString())

            // 将光标移动到文本末尾
            etInput.setSelection(etInput.text.length)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Errors from release are caught and only logged, so destruction carries on.
            aaiClient.release()
        } catch (e: Exception) {
            Log.e(TAG, "释放客户端失败", e)
        }
    }
}
