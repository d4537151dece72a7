/*
 * Captures 16 kHz mono 16-bit PCM from the microphone on a dedicated thread and hands each chunk
 * to one IKAudioRecorderListener. startRecording builds an AudioRecord and starts the thread, and
 * the thread reads until isRecordings turns false, either through stopRecording or through a read
 * failure. Exactly one of those two paths tears the record down, because both use compareAndSet on
 * the flag. onError serves as a general status channel: besides failures, it carries the start,
 * stop and audio-focus codes from the companion object. Audio focus is requested and abandoned
 * through AudioManager, and focus changes are only reported, not acted on.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build

import cn.norvavio.yun.meetingbase.util.LogUtil

import java.util.concurrent.atomic.AtomicBoolean

/**
 * @Description: 音频录制器
 */
class KAudioRecorder(private val context: Context) {

    /**
     * Created in startRecording and set to null by stopRecording, by a failed initialization, or
     * by endAfterReadFailure when it still holds the record that failed.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Shared between the caller and the recording thread. The loop runs while it is true, and
     * stopRecording and endAfterReadFailure both flip it with compareAndSet, so only the first of
     * them releases resources.
     */
    private var isRecordings: AtomicBoolean = AtomicBoolean(false)
    private var recordingThread: Thread? = null
    /**
     * Used both as the read size for each AudioRecord.read call and as the record's internal
     * buffer size; it is fixed once in init.
     */
    private var bufferSizeInBytes: Int = 0
    private var listener: IKAudioRecorderListener? = null
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Set by requestAudioFocus and releaseAudioFocus and updated by the focus callback; nothing in
     * this class gates recording on it.
     */
    private var hasAudioFocus: Boolean = false

    /**
     * Reports focus changes to the listener through onError, and only while recording; in every
     * case recording itself keeps running.
     */
    private val audioFocusChangeListener = OnAudioFocusChangeListener { focusChange ->
        LogUtil.d(TAG, "Current recording state: ${isRecordings.get()}, hasAudioFocus: $hasAudioFocus  focusChange=$focusChange")
        
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // 永久失去音频焦点，通知监听者
                LogUtil.w(TAG, "Audio focus lost permanently")
                hasAudioFocus = false
                if (isRecordings.get()) {
                    LogUtil.w(TAG, "Stopping recording due to permanent audio focus loss")
                    notifyError(AUDIO_FOCUS_LOST, "Audio focus lost permanently")
                }
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // 暂时失去音频焦点，通知监听者
                LogUtil.w(TAG, "Audio focus lost temporarily")
                hasAudioFocus = false
                if (isRecordings.get()) {
                    LogUtil.w(TAG, "Audio focus lost temporarily, microphone may be occupied")
                    notifyError(AUDIO_FOCUS_LOSS_TRANSIENT, "Microphone temporarily occupied by another app")
                }
            }
            // Ducking only clears hasAudioFocus; no callback is sent, so listeners are not told
            // about it.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // 可以继续录制，但音量降低
                LogUtil.d(TAG, "Audio focus lost temporarily but can duck")
                hasAudioFocus = false
            }
            // Regaining focus is also reported through onError, with AUDIO_FOCUS_GAIN, so
            // listeners must treat this code as a status rather than a failure.
            AudioManager.AUDIOFOCUS_GAIN -> {
                // 重新获得音频焦点
                LogUtil.i(TAG, "Audio focus gained")
                hasAudioFocus = true
                if (isRecordings.get()) {
                    LogUtil.d(TAG, "Audio focus regained, recording can continue")
                    notifyError(AUDIO_FOCUS_GAIN, "Audio focus gained")
                }
            }
        }
    }

    companion object {
        private const val TAG = "KAudioRecorder"

        /**
         * With CHANNEL_IN_MONO and 16-bit samples, one second of audio is 16000 × 2 = 32000 bytes.
         */
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

        /**
         * Status codes passed to onError: 0 after a successful start, -1 after a normal stop, and
         * 1003 for any start or read failure.
         */
        const val RECORDING_SUCCESS = 0
        const val RECORDING_STOP = -1
        const val RECORDING_EXCEPTION = 1003
        
        // 音频焦点相关错误码
        const val AUDIO_FOCUS_LOST = 1007
        const val AUDIO_FOCUS_LOSS_TRANSIENT = 1008
        const val AUDIO_FOCUS_GAIN = 1009
    }

    init {
        LogUtil.d(TAG, "KAudioRecorder initialized")
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Asks the platform for the minimum buffer for this format. If it reports ERROR or
        // ERROR_BAD_VALUE, the fallback of SAMPLE_RATE × 2 = 32000 bytes holds one second of
        // audio.
        bufferSizeInBytes =
            AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AUDIO_FORMAT)
        if (bufferSizeInBytes == AudioRecord.ERROR || bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
            bufferSizeInBytes = SAMPLE_RATE * 2
        }
        LogUtil.i(TAG, "KAudioRecorder initialized with buffer size: $bufferSizeInBytes")
    }

    /**
     * Wraps listener calls so that an Exception thrown by the listener is logged instead of
     * propagating into the recording thread or the caller.
     */
    private fun notifyError(errorCode: Int, errorMessage: String) {
        try {
            listener?.onError(errorCode, errorMessage)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in error callback", e)
        }
    }

    /**
     * Uses the same guard for PCM chunks: a throwing listener loses that chunk, but the read loop
     * continues.
     */
    private fun notifyPcmData(pcm: ByteArray) {
        try {
            listener?.onPcmData(pcm)
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error in PCM data callback", e)
        }
    }

    /**
     * Body of AudioRecordingThread. The record is captured once, so a later null assignment to
     * audioRecord does not affect this loop, and the read buffer is reused across iterations.
     */
    private fun recordingRunnable() {
        val data = ByteArray(bufferSizeInBytes)
        val record = audioRecord
        while (isRecordings.get()) {
            try {
                // A null record yields -1. Zero is skipped and the read is retried; a negative
                // code ends the loop.
                val read = record?.read(data, 0, bufferSizeInBytes) ?: -1
                if (read > 0) {
                    // Each chunk gets its own array sized to the bytes actually read. For example,
                    // a read of 640 bytes into a 1280-byte buffer yields a 640-byte array, so
                    // listeners may keep it after the next read overwrites data.
                    val byteArray = ByteArray(read)
                    data.copyInto(byteArray, 0, 0, read)
                    notifyPcmData(byteArray)
                } else if (read < 0) {
                    LogUtil.e(TAG, "AudioRecord read error: $read")
                    // Runs on the recording thread, so this error callback arrives on
                    // AudioRecordingThread rather than on the caller's thread.
                    endAfterReadFailure(record, "AudioRecord read error: $read")
                    break
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error in recording loop", e)
                endAfterReadFailure(record, "Error in recording loop: ${e.message}")
                break
            }
        }
    }

    /**
     * Tears down after a failed read. If stopRecording has already cleared the flag, that path
     * owns the cleanup and this returns at once, so the record is not stopped and released twice.
     */
    private fun endAfterReadFailure(record: AudioRecord?, message: String) {
        if (!isRecordings.compareAndSet(true, false)) {
            return
        }
        try {
            record?.stop()
            record?.release()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error releasing AudioRecord", e)
        }
        // A startRecording call made after the flag dropped may already have stored a new
        // AudioRecord; the identity check keeps that one from being cleared.
        if (audioRecord === record) {
            audioRecord = null
        }
        notifyError(RECORDING_EXCEPTION, message)
    }

    /**
     * 释放音频焦点
     */
    private fun releaseAudioFocus() {
        // Without an AudioManager there is nothing to abandon, and hasAudioFocus is left as it is.
        val audioManager = this.audioManager ?: return
        
        try {
            // On API 26+ only the request stored by requestAudioFocus can be abandoned. If none is
            // stored, nothing is abandoned, yet hasAudioFocus is still cleared below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 AudioFocusRequest
                audioFocusRequest?.let { request ->
                    audioManager.abandonAudioFocusRequest(request)
                    audioFocusRequest = null
                }
            } else {
                // Android 8.0 以下使用旧方法
                @Suppress("DEPRECATION")
                audioManager.abandonAudioFocus(audioFocusChangeListener)
            }
            hasAudioFocus = false
            LogUtil.d(TAG, "Audio focus released")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception releasing audio focus", e)
        }
    }

    /**
     * 请求音频焦点
     */
    private fun requestAudioFocus(): Boolean {
        // Returns false when there is no AudioManager or when the request throws.
        val audioManager = this.audioManager ?: run {
            LogUtil.e(TAG, "AudioManager is null, cannot request audio focus")
            return false
        }
        
        LogUtil.d(TAG, "Requesting audio focus...")
        
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 8.0+ 使用 AudioFocusRequest
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()

                // Delayed gain is accepted, so a DELAYED result leaves hasAudioFocus false until
                // the focus callback receives AUDIOFOCUS_GAIN and sets it to true.
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(
                        audioFocusChangeListener
                    )
                    .build()
                
                // Kept so that releaseAudioFocus can abandon the same request object; it is stored
                // even when the request is not granted.
                audioFocusRequest = request
                val result = audioManager.requestAudioFocus(request)
                hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                
                // 详细的日志记录
                when (result) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        LogUtil.i(TAG, "Audio focus request GRANTED - listener should be active now")
                    }
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        LogUtil.e(TAG, "Audio focus request FAILED - listener will not be registered")
                    }
                    AudioManager.AUDIOFOCUS_REQUEST_DELAYED -> {
                        LogUtil.w(TAG, "Audio focus request DELAYED - will be granted later")
                    }
                    else -> {
                        LogUtil.w(TAG, "Audio focus request unknown result: $result")
                    }
                }
                LogUtil.d(TAG, "Audio focus request result: $result, hasAudioFocus: $hasAudioFocus")
            } else {
                // Before API 26, focus is requested for the voice call stream and keyed by the
                // listener itself, which abandonAudioFocus later passes back.
                @Suppress("DEPRECATION")
                val result = audioManager.requestAudioFocus(
                    audioFocusChangeListener,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN
                )
                hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                
                when (result) {
                    AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        LogUtil.i(TAG, "Audio focus request GRANTED (legacy) - listener should be active now")
                    }
                    AudioManager.AUDIOFOCUS_REQUEST_FAILED -> {
                        LogUtil.e(TAG, "Audio focus request FAILED (legacy) - listener will not be registered")
                    }
                    else -> {
                        LogUtil.w(TAG, "Audio focus request unknown result (legacy): $result")
                    }
                }
                LogUtil.d(TAG, "Audio focus request result (legacy): $result, hasAudioFocus: $hasAudioFocus")
            }
            
            if (!hasAudioFocus) {
                LogUtil.w(TAG, "Failed to gain audio focus, microphone may be occupied")
            }
            
            // True only for an immediate grant; FAILED, DELAYED and unknown results all return
            // false.
            hasAudioFocus
        } catch (e: Exception) {
            LogUtil.e(TAG, "Exception requesting audio focus", e)
            false
        }
    }

    fun isRecording(): Boolean {
        return isRecordings.get()
    }

    /**
     * Stop runs before the listener is dropped, so a running session still delivers
     * RECORDING_STOP.
     */
    fun release() {
        LogUtil.d(TAG, "Releasing KAudioRecorder")
        stopRecording()
        listener = null
    }

    fun removeListener() {
        listener = null
        LogUtil.d(TAG, "Audio recorder listener removed")
    }

    fun setListener(listener: IKAudioRecorderListener) {
        this.listener = listener
        LogUtil.d(TAG, "Audio recorder listener set")
    }

    @SuppressLint("MissingPermission")
    fun startRecording(): Boolean {
        // A second call while recording returns true without creating another AudioRecord or
        // thread.
        if (isRecordings.get()) {
            LogUtil.w(TAG, "Recording is already in progress")
            return true
        }
        try {
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSizeInBytes
            )
            // An AudioRecord that could not be set up is left uninitialized rather than failing in
            // the constructor; this check releases it and reports RECORDING_EXCEPTION.
            if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord?.startRecording()
                // The record is started and the flag set before the thread starts, so the loop's
                // first check sees true.
                isRecordings.set(true)
                recordingThread = Thread(::recordingRunnable, "AudioRecordingThread")
                recordingThread?.start()
                // Success is reported through onError with RECORDING_SUCCESS, on the caller's
                // thread.
                notifyError(RECORDING_SUCCESS, "Recording started")
                LogUtil.i(TAG, "Recording started successfully")
                return true
            } else {
                LogUtil.e(TAG, "AudioRecord initialization failed")
                audioRecord?.release()
                audioRecord = null
                notifyError(RECORDING_EXCEPTION, "AudioRecord initialization failed")
                return false
            }
        } catch (e: SecurityException) {
            // Raised when microphone permission is missing; the permission lint check is
            // suppressed above, so callers must hold the permission before calling.
            LogUtil.e(TAG, "Permission denied for audio recording", e)
            notifyError(RECORDING_EXCEPTION, "Permission denied for audio recording")
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to start recording", e)
            notifyError(RECORDING_EXCEPTION, "Failed to start recording: ${e.message}")
            // stopRecording acts only if isRecordings was already set, that is, when the failure
            // came after the record started.
            stopRecording()
            return false
        }
    }

    /**
     * Returns at once when not recording, including when the read loop has already ended itself
     * through endAfterReadFailure.
     */
    fun stopRecording() {
        if (!isRecordings.compareAndSet(true, false)) {
            return
        }
        try {
            isRecordings.set(false)
            // Stopping the record first ends a blocking read, so the thread can see the cleared
            // flag. The join then waits at most 1000 ms before the record is released.
            audioRecord?.stop()
            recordingThread?.join(1000)
            recordingThread = null
            audioRecord?.release()
            audioRecord = null
            // Reported after release, so a listener reacting to RECORDING_STOP sees isRecording()
            // return false.
            notifyError(RECORDING_STOP, "")
            LogUtil.i(TAG, "Recording stopped successfully")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error stopping recording", e)
        }
    }
}
