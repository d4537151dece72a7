/*
 * Holds the voiceprint-management screen's state as one of three cases: loading, a loaded list
 * plus a full-list flag, or an error message.
 */
package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 声纹管理功能 UI 状态（数据 + 加载状态）。
 *
 * - [Loading]：加载中
 * - [Loaded]：数据就绪，携带声纹列表与满额标志
 * - [Error]：加载失败，携带错误信息
 */
sealed class VoiceprintManageState {

    object Loading : VoiceprintManageState()

    data class Loaded(
        val list: List<VoiceprintBean>,
        val isMaxReached: Boolean
    ) : VoiceprintManageState()

    data class Error(val message: String) : VoiceprintManageState()
}
