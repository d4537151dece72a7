package cn.norvavio.yun.meetingsdk.speech.offline

/**
 * Result listener for IPcmStoreCb.uploadPcm. onFinish signals that all files have been uploaded.
 */
interface IPcmUpload {

    /**
     * 音频上传成功回调
     * @param id
     * @param partSequence 上传序列号
     */
    fun onSuccess(id: Long, partSequence: Long)

    /**
     * 失败回调
     * @param errorCode 错误码
     * @param errorMsg 失败信息
     */
    fun onFail(errorCode: Int, errorMsg: String)

    /**
     * 所有文件上传完成
     */
    fun onFinish()
}
