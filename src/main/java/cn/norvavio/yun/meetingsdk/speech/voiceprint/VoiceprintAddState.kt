package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 声纹添加流程的状态
 */
sealed class VoiceprintAddState {
    /** 空闲 */
    object Idle : VoiceprintAddState()
    /** 录音中：携带已录制的秒数 */
    data class Recording(val elapsedSeconds: Int) : VoiceprintAddState()
    /** 上传中 */
    object Uploading : VoiceprintAddState()
    /** 上传成功：携带新增声纹的 voiceprintId */
    data class Success(val voiceprintId: Long) : VoiceprintAddState()
    /** 操作失败 */
    data class Error(
        val type: ErrorType,
        val message: String
    ) : VoiceprintAddState()
    /** 已取消 */
    object Cancelled : VoiceprintAddState()
}
