package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 错误类型
 */
enum class ErrorType {
    /** 超时 */
    TIMEOUT,
    /** 声纹相似度对比失败 */
    SIMILARITY_FAILED,
    /** 声纹数量已达上限 */
    LIMIT_REACHED,
    /** 声纹重复 */
    DUPLICATE,
    /** 录音时长过长 */
    AUDIO_TOO_LONG,
    /** 录音失败 */
    RECORD_ERROR,
    /** 上传失败 */
    UPLOAD_FAILED
}
