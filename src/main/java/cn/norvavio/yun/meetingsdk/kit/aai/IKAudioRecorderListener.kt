package cn.norvavio.yun.meetingsdk.kit.aai

/**
 * Audio recorder listener interface
 */
interface IKAudioRecorderListener {
    /**
     * Error callback
     */
    fun onError(errorCode: Int, errorMessage: String)

    /**
     * PCM data callback
     */
    fun onPcmData(pcm: ByteArray)
}
