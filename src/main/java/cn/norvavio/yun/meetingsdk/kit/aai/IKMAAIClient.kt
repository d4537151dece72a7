package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

/**
 * @Description: SDK对外接口
 */
@Keep
interface IKMAAIClient {
    /**
     * 暂停语音识别（暂停录音和识别）
     */
    fun pauseAudioRecognize()

    /**
     * 释放KAAIClient实例
     */
    fun release()

    /**
     * 继续语音识别（继续录音和识别）
     */
    fun resumeAudioRecognize()

    /**
     * 启动语音识别
     *
     * @param request  识别请求数据
     * @param listener 识别结果回调
     */
    fun startAudioRecognize(request: KMASRRequest, listener: IKMASRResult, stateListener: IKMASRState, config: KMASRConfig)

    /**
     * 停止语音识别（停止录音和识别）
     */
    fun stopAudioRecognize()
}
