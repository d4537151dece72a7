package cn.norvavio.yun.meetingsdk.speech.offline

/**
 * 音频实时存储回调
 */
interface IPcmStore {

    /**
     * 实时存储结果，code表示状态码
     * @param code
     * @param msg
     */
    fun result(code: Int, msg: String)
}
