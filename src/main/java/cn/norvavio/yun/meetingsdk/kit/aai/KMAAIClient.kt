/*
 * Implements IKMAAIClient by driving at most one KMASRManager, built on each startAudioRecognize
 * call from the constructor's context and scene plus the request and config. Start replaces any
 * existing manager, pause and resume forward to it, and stop or release discard it together with
 * the stored request and config. Every public method is @Synchronized on the instance, so these
 * transitions never interleave. Each method catches exceptions so that they are logged instead of
 * reaching the caller.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import android.content.Context

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * @Description: AAI SDK 客户端
 */
@Keep
class KMAAIClient(private val context: Context, private val scene: KMAAIScene) : IKMAAIClient {

    /**
     * Assigned in startAudioRecognize and cleared by stop, by release, or by the next start.
     */
    private var asrManager: KMASRManager? = null
    /**
     * Stored alongside the manager on start and cleared together with it.
     */
    private var currentConfig: KMASRConfig? = null
    private var currentRequest: KMASRRequest? = null

    companion object {
        const val TAG = "KMAAIClient"
    }

    init {
        LogUtil.d(TAG, "KAAIClient initialized scene = $scene")
    }

    @Synchronized
    override fun pauseAudioRecognize() {
        try {
            LogUtil.d(TAG, "pauseAudioRecognize start")
            // With no manager, the call is only logged.
            if (asrManager == null) {
                LogUtil.e(TAG, "No ASR task is running to pause")
                return
            }
            asrManager?.pauseRecording()
            LogUtil.d(TAG, "pauseAudioRecognize end")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error pausing audio recognize", e)
        }
    }

    @Synchronized
    override fun release() {
        try {
            LogUtil.d(TAG, "release")
            asrManager?.release()
            asrManager = null
            currentRequest = null
            currentConfig = null
            LogUtil.i(TAG, "KAAIClient released successfully")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error releasing KAAIClient", e)
        }
    }

    @Synchronized
    override fun resumeAudioRecognize() {
        try {
            LogUtil.d(TAG, "resumeAudioRecognize start")
            // With no manager, the call is only logged.
            if (asrManager == null) {
                LogUtil.e(TAG, "No ASR task is running to resume")
                return
            }
            asrManager?.resumeRecording()
            LogUtil.d(TAG, "resumeAudioRecognize end")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error resuming audio recognize", e)
        }
    }

    @Synchronized
    override fun startAudioRecognize(request: KMASRRequest, listener: IKMASRResult, stateListener: IKMASRState, config: KMASRConfig) {
        try {
            LogUtil.d(TAG, "startAudioRecognize: scene=${request.type}")
            
            // 如果已有ASR任务在运行，先停止并释放资源
            if (asrManager != null) {
                LogUtil.e(TAG, "Previous ASR task is running, stopping it first")
                asrManager?.release()
                asrManager = null
                currentRequest = null
                currentConfig = null
            }
            
            // 保存当前请求和配置
            currentRequest = request
            currentConfig = config

            // 创建新的ASR管理器
            asrManager = KMASRManager(context, scene, request, config)
            // init receives both listeners and runs before startRecording on the new manager.
            asrManager?.init(listener, stateListener)
            asrManager?.startRecording()
            
            LogUtil.i(TAG, "Audio recognize started successfully")
        } catch (e: Exception) {
            // Failures during setup are reported to the result listener with code -1 instead of
            // being thrown; a manager assigned before the exception stays in asrManager.
            LogUtil.e(TAG, "Failed to start audio recognize", e)
            listener.onFailure(request, -1, "Failed to start audio recognize: ${e.message}")
        }
    }

    @Synchronized
    override fun stopAudioRecognize() {
        try {
            LogUtil.d(TAG, "stopAudioRecognize")
            // Recording is stopped before the manager is released. With no manager, both calls are
            // skipped and only the fields are cleared.
            asrManager?.stopRecording()
            asrManager?.release()
            asrManager = null
            currentRequest = null
            currentConfig = null
            LogUtil.i(TAG, "Audio recognize stopped successfully")
        } catch (e: Exception) {
            LogUtil.e(TAG, "Error stopping audio recognize", e)
        }
    }
}
