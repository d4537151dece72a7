/*
 * Runs a voiceprint enrollment dialog as a small state machine: start begins PCM recording with a
 * per-second timer, and finish uploads the recorded file with the script text fetched at
 * construction. Every state change goes through updateState, which sets currentState at once and
 * posts it to uiStateLiveData. Recorder, upload and timer callbacks arrive off the main thread and
 * are posted to mainHandler before they touch state. One-shot UI actions (toasts, dismissing the
 * dialog) go out on effectLiveData, and the live volume level goes out on volumeLiveData.
 */
package cn.norvavio.yun.meetingsdk.speech.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.speech.voiceprint.ErrorType
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintAddEffect
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintAddState
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintApi
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintManager
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintPcmRecorder
import cn.norvavio.yun.meetingsdk.speech.voiceprint.VoiceprintUploader
import java.util.Timer
import java.util.TimerTask
import kotlin.math.sqrt

class VoiceprintAddViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "VoiceprintAddVM"
        private const val RECORD_TIME_LIMIT_SEC = 30
        /**
         * These server codes are matched in handleUploadFailed; any other code falls through to
         * the generic failure toast.
         */
        private const val ERROR_CODE_LIMIT = 920       // 声纹数量上限
        private const val ERROR_CODE_TOO_LONG = 922    // 录音过长
        private const val ERROR_CODE_SIMILARITY = 921  // 相似度不足
        private const val ERROR_CODE_DUPLICATE = 30    // 重复声纹

        /**
         * Only SOURCE_SWITCH changes behaviour: after a successful upload it also turns the
         * voiceprint switch on.
         */
        const val SOURCE_SWITCH = 0   // 来自开关操作
        const val SOURCE_MANAGE = 1   // 来自管理页
    }

    val uiStateLiveData = ProtectedUnPeekLiveData<VoiceprintAddState>()

    val effectLiveData = MeetingLiveData<VoiceprintAddEffect>()

    val volumeLiveData = ProtectedUnPeekLiveData<Float>()

    val scriptTextLiveData = MutableLiveData<String>()

    /**
     * This is the value the click guards read. It is written synchronously, so it can be ahead of
     * what uiStateLiveData has delivered to observers.
     */
    var currentState: VoiceprintAddState = VoiceprintAddState.Idle
        private set

    /** 录音来源 */
    var source: Int = SOURCE_SWITCH

    /**
     * This is replaced on each start. Failures and timeouts release it, but only cleanupRecorder
     * deletes its PCM file and clears the reference.
     */
    private var recorder: VoiceprintPcmRecorder? = null
    private var recordTimer: Timer? = null
    /**
     * This is incremented on the Timer thread and read inside the main-thread post that follows
     * each tick.
     */
    private var elapsedSeconds = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    private val recorderListener = object : VoiceprintPcmRecorder.Listener {
        // This runs for every PCM chunk the recorder delivers, so it uses postValue rather than
        // setValue.
        override fun onPcmData(pcm: ByteArray) {
            // 计算 PCM 归一化音量（0.0~1.0），公式：sqrt(avg(sample^2)) / 32767
            val rawVolume = calculateVolume(pcm)
            // 放大 10 倍并限制在 0~1
            val amplified = (rawVolume * 10f).coerceIn(0f, 1f)
            volumeLiveData.postValue(amplified)
        }

        override fun onError(errorCode: Int, errorMessage: String) {
            LogUtil.e(TAG, "Recorder error: $errorCode - $errorMessage")
            mainHandler.post {
                stopRecordTimer()
                recorder?.stop()
                updateState(VoiceprintAddState.Error(ErrorType.RECORD_ERROR, errorMessage))
            }
        }
    }

    init {
        loadScriptText()
    }

    /**
     * This reads the buffer as 16-bit little-endian signed samples; count is the number of
     * samples, not the number of bytes.
     */
    private fun calculateVolume(pcm: ByteArray): Float {
        if (pcm.size < 2) return 0f
        var sum = 0L
        val count = pcm.size / 2
        for (i in pcm.indices step 2) {
            // The low byte is masked to unsigned and the high byte keeps its sign. For example,
            // bytes 0x10, 0xFF give 16 | (-256) = -240.
            val sample = (pcm[i].toInt() and 0xFF) or (pcm[i + 1].toInt() shl 8)
            sum += (sample * sample).toLong()
        }
        // For example, an RMS of 1638 gives 1638/32767 ≈ 0.05, which onPcmData then amplifies to
        // 0.5.
        val rms = sqrt(sum.toDouble() / count).toFloat()
        return (rms / Short.MAX_VALUE).coerceIn(0f, 1f)
    }

    private fun loadScriptText() {
        // 预拉取朗读脚本；失败时置空
        VoiceprintApi.getRegisterScript(object : VoiceprintApi.RegisterScriptCallback {
            override fun onSuccess(script: String) {
                LogUtil.d(TAG, "获取朗读脚本成功：script=$script")
                scriptTextLiveData.postValue(script)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.e(TAG, "获取朗读脚本失败：置空，code=$errorCode, msg=$errorMsg")
                scriptTextLiveData.postValue("")
            }
        })
    }

    fun onStartClick() {
        // Recording can only start from Idle or Error. Cancelled, Success, Uploading and an
        // ongoing recording all ignore the click.
        if (currentState !is VoiceprintAddState.Idle && currentState !is VoiceprintAddState.Error) return

        // This releases any earlier recorder and deletes its PCM file before a new one is created.
        cleanupRecorder()

        val app = getApplication<Application>()
        val newRecorder = VoiceprintPcmRecorder(app)
        newRecorder.setListener(recorderListener)
        recorder = newRecorder

        val success = newRecorder.start()
        // If start fails, the state is left as it was and no error is shown; only the new recorder
        // is discarded.
        if (!success) {
            recorder?.release()
            recorder = null
            return
        }

        elapsedSeconds = 0
        updateState(VoiceprintAddState.Recording(0))
        volumeLiveData.postValue(0f)
        startRecordTimer()
    }

    fun onFinishClick() {
        // The timer is stopped before the recorder, so a late tick cannot move the state back to
        // Recording.
        if (currentState !is VoiceprintAddState.Recording) return
        stopRecordTimer()

        recorder?.stop()

        volumeLiveData.postValue(0f)

        // 获取录音PCM文件
        val pcmFile = recorder?.pcmFile
        // A missing or zero-length file becomes a RECORD_ERROR instead of an upload. From that
        // state the user can press start again.
        if (pcmFile == null || !pcmFile.exists() || pcmFile.length() == 0L) {
            LogUtil.e(TAG, "PCM file is invalid")
            updateState(VoiceprintAddState.Error(ErrorType.RECORD_ERROR, "Recording file is empty"))
            return
        }

        updateState(VoiceprintAddState.Uploading)

        // If the script fetch has not finished or has failed, an empty script is sent. Both
        // callbacks hop to the main thread before changing state.
        VoiceprintUploader.upload(pcmFile, scriptTextLiveData.value ?: "", object : VoiceprintUploader.Callback {
            override fun onSuccess(voiceprintId: Long) {
                mainHandler.post {
                    handleUploadSuccess(voiceprintId)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                mainHandler.post {
                    handleUploadFailed(errorCode, errorMsg)
                }
            }
        })
    }

    fun onCloseClick() {
        // The upload is only cancelled while one is in progress. The recorder is always released
        // and its file deleted, and the dialog is dismissed.
        if (currentState is VoiceprintAddState.Uploading) {
            VoiceprintUploader.cancel()
        }
        stopRecordTimer()
        cleanupRecorder()
        updateState(VoiceprintAddState.Cancelled)
        effectLiveData.postValue(VoiceprintAddEffect.DismissDialog)
    }

    // ==================== Handlers ====================

    private fun handleUploadSuccess(voiceprintId: Long) {
        // 更新 SDK 本地声纹状态
        VoiceprintManager.setHasVoiceprint(true)
        // The local "has voiceprint" flag is set for every source, but the switch is enabled only
        // when the flow came from the switch.
        if (source == SOURCE_SWITCH) {
            VoiceprintManager.setSwitchEnabled(true)
        }

        recorder?.release()

        updateState(VoiceprintAddState.Success(voiceprintId))

        val app = getApplication<Application>()
        effectLiveData.postValue(
            VoiceprintAddEffect.ShowToast(
                app.getString(R_2.string.meetingsdk_speech_voiceprint_add_success)
            )
        )

        effectLiveData.postValue(VoiceprintAddEffect.DismissDialog)
    }

    private fun handleUploadFailed(errorCode: Int, errorMsg: String) {
        val app = getApplication<Application>()
        // The limit, duplicate and unknown codes return to Idle with a toast. Too-long and
        // similarity failures stay in an Error state that carries the message for the dialog to
        // show. Either way, start can be pressed again.
        when (errorCode) {
            ERROR_CODE_LIMIT -> {
                updateState(VoiceprintAddState.Idle)
                effectLiveData.postValue(
                    VoiceprintAddEffect.ShowToast(
                        app.getString(R_2.string.meetingsdk_speech_voiceprint_max_limit)
                    )
                )
            }
            ERROR_CODE_TOO_LONG -> {
                updateState(
                    VoiceprintAddState.Error(
                        ErrorType.AUDIO_TOO_LONG,
                        app.getString(R_2.string.meetingsdk_speech_voiceprint_timeout_warning)
                    )
                )
            }
            ERROR_CODE_SIMILARITY -> {
                updateState(
                    VoiceprintAddState.Error(
                        ErrorType.SIMILARITY_FAILED,
                        app.getString(R_2.string.meetingsdk_speech_voiceprint_add_failed_retry)
                    )
                )
            }
            ERROR_CODE_DUPLICATE -> {
                updateState(VoiceprintAddState.Idle)
                effectLiveData.postValue(
                    VoiceprintAddEffect.ShowToast(
                        app.getString(R_2.string.meetingsdk_speech_voiceprint_duplicate)
                    )
                )
            }
            else -> {
                updateState(VoiceprintAddState.Idle)
                effectLiveData.postValue(
                    VoiceprintAddEffect.ShowToast(
                        app.getString(R_2.string.meetingsdk_speech_voiceprint_add_failed)
                    )
                )
            }
        }
        // The recorder is released but not cleared; the next onStartClick cleans it up and deletes
        // its file.
        recorder?.release()
    }

    // ==================== Timer ====================

    private fun startRecordTimer() {
        // This cancels any earlier timer so that two timers never increment elapsedSeconds.
        stopRecordTimer()
        elapsedSeconds = 0
        val timer = Timer()
        // The first tick comes after one second and the next ones follow every second. The check
        // below is only applied while the state is still Recording, so late ticks after finish or
        // close do nothing.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                elapsedSeconds++
                mainHandler.post {
                    if (currentState is VoiceprintAddState.Recording) {
                        // With a limit of 30, ticks 1 to 29 publish Recording(1) to Recording(29),
                        // and the 30th tick ends the recording through onRecordTimeout instead.
                        if (elapsedSeconds >= RECORD_TIME_LIMIT_SEC) {
                            onRecordTimeout()
                        } else {
                            updateState(VoiceprintAddState.Recording(elapsedSeconds))
                        }
                    }
                }
            }
        }, 1000, 1000)
        recordTimer = timer
    }

    /**
     * A timeout discards the recording without uploading it and leaves an Error state, from which
     * the user can press start again.
     */
    private fun onRecordTimeout() {
        stopRecordTimer()
        recorder?.release()
        volumeLiveData.postValue(0f)
        val app = getApplication<Application>()
        updateState(
            VoiceprintAddState.Error(
                ErrorType.TIMEOUT,
                app.getString(R_2.string.meetingsdk_speech_voiceprint_timeout_warning)
            )
        )
    }

    private fun stopRecordTimer() {
        recordTimer?.cancel()
        recordTimer = null
    }

    /**
     * Release comes before the delete and the reference is cleared last, so later null-safe calls
     * skip this recorder.
     */
    private fun cleanupRecorder() {
        recorder?.release()
        recorder?.deletePcmFile()
        recorder = null
    }

    /**
     * postValue makes this callable from any thread, while currentState changes immediately for
     * the guards.
     */
    private fun updateState(state: VoiceprintAddState) {
        currentState = state
        uiStateLiveData.postValue(state)
    }

    /**
     * This stops the timer, cancels any upload and deletes the recording, so nothing keeps running
     * after the ViewModel is gone.
     */
    public override fun onCleared() {
        super.onCleared()
        stopRecordTimer()
        VoiceprintUploader.cancel()
        cleanupRecorder()
    }
}
