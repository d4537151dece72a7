/*
 * The hotword page UI is in exactly one of three states: loading, a loaded list, or an error with
 * a message.
 */
package cn.norvavio.yun.meetingsdk.speech.hotword

/**
 * 热词管理页 UI 状态定义（MVI）。
 */
sealed class HotwordManageState {
    object Loading : HotwordManageState()
    /**
     * isMaxReached is supplied by whoever builds this state and is not derived from list or
     * maxCount here.
     */
    data class Loaded(
        val list: List<HotwordBean>,
        val isMaxReached: Boolean,
        val maxCount: Int
    ) : HotwordManageState()
    data class Error(val message: String) : HotwordManageState()
}
