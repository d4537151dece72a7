package cn.norvavio.yun.meetingsdk.speech.offline

/**
 * 批量上传http请求回调
 */
interface IPcmBatchUpload {

    /**
     * 上传进度
     * @param progress
     * @param total
     */
    fun onProgress(progress: Long, total: Long)
}
