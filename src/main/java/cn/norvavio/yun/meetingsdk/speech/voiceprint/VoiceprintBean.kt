package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 声纹管理数据模型
 */
data class VoiceprintBean(
    val id: String,           // 声纹ID
    val name: String,         // 声纹名称
    val createTime: Long,     // 创建时间
    val audioUrl: String      // 声纹音频URL
)
