/*
 * One-shot hotword-management UI events: either a toast message, or a request to open the add,
 * edit or delete-confirmation dialog.
 */
package cn.norvavio.yun.meetingsdk.speech.hotword

/**
 * 热词管理副作用（提示、对话框等一次性事件）。
 */
sealed class HotwordManageEffect {
    data class ShowToast(val message: String) : HotwordManageEffect()

    /** 请求显示添加对话框 */
    object ShowAddDialog : HotwordManageEffect()
    data class ShowEditDialog(val bean: HotwordBean) : HotwordManageEffect()
    data class ShowDeleteConfirm(val bean: HotwordBean) : HotwordManageEffect()
}
