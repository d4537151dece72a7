package cn.norvavio.yun.meetingsdk.speech.record

/***********************************************
- PCM 推流
 ***********************************************/
interface IAudioRecordListener {
    /**
     * 录音文件结束回调
     *
     * @param code 结束码
     */
    fun onEnd(code: Int)

    /**
     * Reports only whether the delete finished successfully; it carries no error code, unlike
     * onEnd and onError.
     */
    fun onDeleteResult(success: Boolean)

    /**
     * 录音时的PCM数据返回
     */
    fun pcmCb(pcm: ByteArray)

    /**
     * 当在录音过程中，如果有对应错误发生的话，需要回调出去
     * @param errorCode 错误码
     * @param errorMessage： 具体错误信息
     */
    fun onError(errorCode: Int, errorMessage: String?)
}
