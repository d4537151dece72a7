package cn.norvavio.yun.meetingsdk.ui.personal.setting

/**
 * Effect即用即弃的事件（Toast等）。
 */
sealed class GeneralAiBotSettingEffect {

    /**
     * Toast提示事件
     */
    data class ShowToast(val message: String) : GeneralAiBotSettingEffect()
}
