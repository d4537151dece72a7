/*
 * Captures microphone audio as 16 kHz, 16-bit mono PCM on a background thread. Each chunk is
 * written to a timestamped file under the app's external files directory, and a copy goes to the
 * listener. The caller sets the listener, calls start, and later calls stop or release; the atomic
 * flag links the caller's thread to the reader loop, which exits when the flag clears or a read
 * fails. stop joins the reader before closing the output stream. The file stays on disk, exposed
 * through pcmFile, until deletePcmFile removes it.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 声纹 PCM 录制器
 *
 * 基于 [AudioRecord] 采集麦克风的 16kHz、16bit、单声道 PCM 音频，
 * 在录制过程中将 PCM 数据写入临时 `.pcm` 文件，并通过 [Listener] 向外回调。
 *
 * ## 设计要点
 * - 缓冲大小取自 [AudioRecord.getMinBufferSize]，无效时回退到 32000 字节
 * - 录制结束后需调用 [stop] 或 [release]，内部通过 [AtomicBoolean] 标志循环读取退出
 * - 录制文件路径为 `externalFilesDir/voiceprint/voiceprint_temp_{ts}.pcm`，可调用
 *   [deletePcmFile] 清理
 */
class VoiceprintPcmRecorder(private val context: Context) {

    /**
     * onPcmData runs on the reader thread; onError runs there for read failures and on the
     * caller's thread for start-up failures.
     */
    interface Listener {
        fun onPcmData(pcm: ByteArray)
        fun onError(errorCode: Int, errorMessage: String)
    }

    companion object {
        private const val TAG = "VoiceprintPcmRecorder"
        private const val SAMPLE_RATE = 16000
        private const val CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO
        private const val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT

        // Error codes
        const val ERROR_INIT_FAILED = 1001
        const val ERROR_RECORD_EXCEPTION = 1002
        const val ERROR_PERMISSION_DENIED = 1003
    }

    private var audioRecord: AudioRecord? = null
    /**
     * Atomic because start and stop change it on the caller's thread while recordingLoop polls it
     * on the reader thread.
     */
    private val isRecording = AtomicBoolean(false)
    private var recordingThread: Thread? = null
    private var outputStream: BufferedOutputStream? = null
    private var listener: Listener? = null

    private var bufferSizeInBytes: Int = 0

    init {
        // The minimum buffer size for this format; each read in recordingLoop fills at most this
        // many bytes.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT)
        if (bufferSizeInBytes == AudioRecord.ERROR || bufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
            // 16000 samples per second times 2 bytes per 16-bit sample gives 32000 bytes.
            bufferSizeInBytes = SAMPLE_RATE * 2 // Fallback to 1 second buffer
        }
        LogUtil.d(TAG, "initialized with buffer size: $bufferSizeInBytes")
    }

    /**
     * 设置 PCM 与错误回调监听器。
     * 需在 [start] 之前调用，否则录制期间的 PCM 数据不会被上报。
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * 启动录制。
     *  - 需由业务侧先取得录音权限。
     *  - 内部按 [SAMPLE_RATE] / [CHANNEL_CONFIG] / [AUDIO_FORMAT] 初始化 [AudioRecord]，
     *    初始化失败会触发 [Listener.onError] 并返回 false。
     *  - 启动后开启独立线程循环读取 PCM，写入临时文件并通过 [Listener.onPcmData] 上报。
     * @return 是否启动成功
     */
    @SuppressLint("MissingPermission")
    fun start(): Boolean {
        // A second start while recording returns true without opening a new file, so pcmFile still
        // points at the first recording.
        if (isRecording.get()) {
            LogUtil.w(TAG, "Recording is already in progress")
            return true
        }

        try {
            // Prepare temporary file
            val tempDir = File(context.getExternalFilesDir(null), "voiceprint")
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            // pcmFile is repointed to this new file on every start, so call deletePcmFile on an
            // earlier recording before starting again.
            val tempFile = File(tempDir, "voiceprint_temp_${System.currentTimeMillis()}.pcm")
            pcmFile = tempFile
            outputStream = BufferedOutputStream(FileOutputStream(tempFile))

            // Initialize AudioRecord
            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSizeInBytes
            )

            // A rejected configuration leaves the object uninitialized instead of throwing, so its
            // state is checked here; the file stream is closed, but the empty file stays as
            // pcmFile.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                LogUtil.e(TAG, "AudioRecord initialization failed")
                listener?.onError(ERROR_INIT_FAILED, "AudioRecord initialization failed")
                audioRecord?.release()
                audioRecord = null
                cleanupFileStream()
                return false
            }

            // Start recording
            audioRecord?.startRecording()
            // This must be set before the thread starts, otherwise recordingLoop would see false
            // on its first check and exit at once.
            isRecording.set(true)

            // Start reading thread
            recordingThread = Thread(
                { recordingLoop() },
                "VoiceprintRecordThread"
            )
            recordingThread?.start()

            LogUtil.i(TAG, "Recording started, file: ${tempFile.absolutePath}")
            return true
        } catch (e: SecurityException) {
            LogUtil.e(TAG, "Permission denied", e)
            listener?.onError(ERROR_PERMISSION_DENIED, "Permission denied for audio recording")
            cleanupFileStream()
            return false
        } catch (e: Exception) {
            LogUtil.e(TAG, "Failed to start recording", e)
            listener?.onError(ERROR_RECORD_EXCEPTION, "Failed to start recording: ${e.message}")
            // stop only acts if the flag was already set, for example when the thread failed to
            // start; the explicit release below covers failures that happen earlier.
            stop()
            audioRecord?.release()
            audioRecord = null
            cleanupFileStream()
            return false
        }
    }

    /**
     * 停止录制。
     * - 将 [isRecording] 置为 false 并 join 录制线程（最多 2 秒）。
     * - 停止 [AudioRecord] 并释放，关闭文件输出流。
     * - 临时 PCM 文件保留在磁盘，可调用 [deletePcmFile] 清理。
     */
    fun stop() {
        // Calling stop when idle, including a second time, does nothing, which lets release call
        // it unconditionally.
        if (!isRecording.get()) return

        try {
            // The flag is cleared and the recorder stopped before the join, so the loop sees false
            // on its next check.
            isRecording.set(false)
            try {
                audioRecord?.stop()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error stopping AudioRecord", e)
            }
            // Waits up to 2000 ms for the reader to finish its last write before the stream is
            // closed in finally.
            recordingThread?.join(2000)
            recordingThread = null

            try {
                audioRecord?.release()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Error releasing AudioRecord", e)
            }
            audioRecord = null

            LogUtil.i(TAG, "Recording stopped, file size: ${pcmFile?.length() ?: 0}")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error stopping recording", e)
        } finally {
            // Runs even if stopping threw, so the file is still flushed and closed after the
            // reader is done.
            cleanupFileStream()
        }
    }

    /**
     * Set by start and cleared only by deletePcmFile, so it still points at the finished recording
     * after stop and release.
     */
    var pcmFile: File? = null
        private set

    /**
     * 释放资源：停止录制、清空监听器。
     */
    fun release() {
        stop()
        // Clearing the listener after stop ends all callbacks; a later start needs setListener
        // again before any data or errors are reported.
        listener = null
    }

    /**
     * 删除临时 PCM 文件。
     */
    fun deletePcmFile() {
        pcmFile?.let {
            if (it.exists()) {
                it.delete()
                LogUtil.d(TAG, "Deleted temp PCM file: ${it.absolutePath}")
            }
        }
        // Cleared even when the file no longer exists, so later calls do nothing.
        pcmFile = null
    }

    /**
     * 录制循环线程体：循环 [AudioRecord.read] 读取 PCM 数据，直到 [isRecording] 被置为 false。
     * 每次读取后写入文件并上报 [Listener.onPcmData]。
     */
    private fun recordingLoop() {
        // One buffer is reused for every read, for example 32000 bytes on the fallback path.
        val buffer = ByteArray(bufferSizeInBytes)

        while (isRecording.get()) {
            try {
                val read = audioRecord?.read(buffer, 0, buffer.size) ?: -1

                if (read > 0) {
                    // Copied to the exact read length because the buffer is overwritten by the
                    // next read and may hold stale bytes beyond it.
                    val dataCopy = buffer.copyOf(read)
                    try {
                        // A failed write is only logged and the chunk still goes to the listener,
                        // so the file can end up shorter than the streamed audio.
                        outputStream?.write(dataCopy)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "Error writing PCM to file", e)
                    }
                    listener?.onPcmData(dataCopy)
                } else if (read == AudioRecord.ERROR_INVALID_OPERATION ||
                           read == AudioRecord.ERROR_BAD_VALUE) {
                    // Only these two codes end the loop; zero and other negative results are
                    // skipped and the loop reads again. After the break, isRecording stays true
                    // until stop is called.
                    LogUtil.e(TAG, "AudioRecord read error: $read")
                    listener?.onError(ERROR_RECORD_EXCEPTION, "AudioRecord read error: $read")
                    break
                }
            } catch (e: Exception) {
                // A thrown exception also ends the loop while leaving the flag set, so the caller
                // still needs to call stop.
                LogUtil.e(TAG, "Error in recording loop", e)
                listener?.onError(ERROR_RECORD_EXCEPTION, "Error in recording loop: ${e.message}")
                break
            }
        }
    }

    /**
     * 关闭/清空文件输出流，避免资源泄漏。
     */
    private fun cleanupFileStream() {
        try {
            // Flushing before close writes out the buffered tail of the recording, and clearing
            // the field afterwards makes repeated calls harmless.
            outputStream?.flush()
            outputStream?.close()
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error closing output stream", e)
        }
        outputStream = null
    }

    /**
     * 是否正在录制中。
     */
    fun isRecording(): Boolean = isRecording.get()
}
