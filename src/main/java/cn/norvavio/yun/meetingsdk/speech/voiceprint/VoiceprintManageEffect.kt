package cn.norvavio.yun.meetingsdk.speech.voiceprint

/**
 * 声纹管理功能副作用（一次性事件）。
 */
sealed class VoiceprintManageEffect {

    /** 跳转到添加声纹页 */
    object NavigateToAdd : VoiceprintManageEffect()

    /** 跳转到隐私协议页 */
    object NavigateToPrivacy : VoiceprintManageEffect()

    /** 展示 Toast 提示 */
    data class ShowToast(val message: String) : VoiceprintManageEffect()

    /** 展示删除确认弹窗 */
    data class ShowDeleteConfirm(val bean: VoiceprintBean, val isLast: Boolean) : VoiceprintManageEffect()

    /** 声纹库已被删空 */
    object AllVoiceprintDeleted : VoiceprintManageEffect()

    /** 声纹列表已变更 */
    object VoiceprintChanged : VoiceprintManageEffect()
}
