package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

/**
 * @Description: 识别状态回调
 */
@Keep
interface IKMASRState {

    /**
     * 录音语音流
     */
    fun onAudioData(pcm: ByteArray?)

    /**
     * socket连接失败
     */
    fun onSocketFail(request: KMASRRequest)

    /**
     * socket连接成功
     */
    fun onSocketSuccess(request: KMASRRequest )

    /**
     * 开始录音
     */
    fun onStartRecord(request: KMASRRequest )

    /**
     * 停止录音
     */
    fun onStopRecord(request: KMASRRequest)

    /**
     * 暂停录音
     */
    fun onPauseRecord(request: KMASRRequest )
}
