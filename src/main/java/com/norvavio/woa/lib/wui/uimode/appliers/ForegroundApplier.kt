/*
 * Claims the foreground and foregroundTint attributes for any view type, and on binding copies the
 * foreground drawable and tint list resolved by the cache back onto the view.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.os.Build
import android.view.View
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrs
import theme.UiModeStyledView

/**
 * 说明 ：View 的 foreground / foregroundTint。
 */
class ForegroundApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver,
    ): Boolean =
        attrName == UiModeAttrs.FOREGROUND || attrName == UiModeAttrs.FOREGROUND_TINT

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        // View.foreground and foregroundTintList exist only from API 23 (M), so older devices skip
        // binding entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val foreground = cache.getForegroundDrawable(view)
        val tintList = cache.getForegroundTintList(view)
        // A null drawable is still applied when the attribute was declared, which clears the
        // foreground; views without a drawable or the attribute keep their current foreground.
        if (foreground != null || cache.hasAttribute(view, UiModeAttrs.FOREGROUND)) {
            view.foreground = foreground
            view.foregroundTintList = tintList
        }
    }
}
