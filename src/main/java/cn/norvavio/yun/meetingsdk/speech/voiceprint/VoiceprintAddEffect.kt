package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 声纹添加流程的一次性副作用（Effect）模型，
 * 仅用于一次性事件（如 Toast / Dialog 关闭）。
 *
 * 与 [VoiceprintAddState] 的区别：
 * - [VoiceprintAddState]：当前状态，用于驱动 UI 渲染
 * - [VoiceprintAddEffect]：一次性副作用，用于驱动 Toast / 关闭操作
 */
sealed class VoiceprintAddEffect {
    /** 显示 Toast */
    data class ShowToast(val message: String) : VoiceprintAddEffect()
    /** 关闭对话框 */
    object DismissDialog : VoiceprintAddEffect()
}
