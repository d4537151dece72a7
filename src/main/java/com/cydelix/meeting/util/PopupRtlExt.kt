/*
 * Extension entry points that apply a layout direction to popups, dialogs and view trees by
 * delegating to PopupRtlUtil. The view and dialog variants resolve the direction from their own
 * context before delegating, while the popup variants pass the popup itself.
 */
package com.cydelix.meeting.util

import android.app.Dialog
import android.view.View
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.core.BottomPopupView

/**
 * 给 BasePopupView (center popup / bottom popup内部 BasePopupView) 应用单一 LayoutDirection。
 */
fun BasePopupView.applyRtlLayout() {
    PopupRtlUtil.applyToPopup(this)
}

/**
 * 对现有任意 child 补一次方向
 */
fun View.applyRtlLayoutRecursive() {
    PopupRtlUtil.applyRecursive(
        root = this,
        direction = PopupRtlUtil.resolveLayoutDirection(context)
    )
}

/**
 * 配置变化时重新应用方向
 */
fun BasePopupView.handleRtlConfigurationChanged() {
    // Skips popups that are not showing, so a configuration change only reapplies the direction to
    // a visible popup.
    if (!isShow) return
    applyRtlLayout()
}

/**
 * BottomPopupView 应用 RTL
 */
fun BottomPopupView.applyRtlLayout() {
    PopupRtlUtil.applyToPopup(this)
}

/**
 * Dialog 应用 RTL
 */
fun Dialog.applyRtlLayout() {
    PopupRtlUtil.applyToDialog(
        dialog = this,
        direction = PopupRtlUtil.resolveLayoutDirection(context)
    )
}

fun BottomPopupView.handleRtlConfigurationChanged() {
    if (!isShow) return
    applyRtlLayout()
}
