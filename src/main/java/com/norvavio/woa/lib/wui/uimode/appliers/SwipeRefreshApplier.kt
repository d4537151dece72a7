/*
 * Recognises the two progress colour attributes, but only on a SwipeRefreshLayout. On binding it
 * reads the stored colour names from the cache, resolves each name to a colour with getColor2, and
 * sets the spinner colour and the spinner's background colour. applyAttribute only reports whether
 * an attribute is handled. The colours are set in bindCache.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrs
import theme.UiModeStyledView

/**
 * 说明 ：SwipeRefreshLayout 的进度条配色。
 */
class SwipeRefreshApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver,
    ): Boolean {
        // Other view types report the attribute as not handled, even when the name matches.
        if (view !is SwipeRefreshLayout) {
            return false
        }
        return attrName == UiModeAttrs.SWIPE_REFRESH_SCHEME_COLOR
                || attrName == UiModeAttrs.SWIPE_PROGRESS_SCHEME_COLOR
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is SwipeRefreshLayout) {
            return
        }
        applyColors(view, cache)
    }

    private fun applyColors(
        view: SwipeRefreshLayout,
        cache: UiModeAttrResolver,
    ) {
        // These are attribute values looked up per view. Either value may be absent, and getColor2
        // may then return null.
        val normalColorName = cache.getAttribute(view, UiModeAttrs.SWIPE_REFRESH_SCHEME_COLOR)
        val backgroundColorName = cache.getAttribute(view, UiModeAttrs.SWIPE_PROGRESS_SCHEME_COLOR)

        val normalColor = cache.getColor2(view.context, normalColorName)
        val backgroundColor = cache.getColor2(view.context, backgroundColorName)

        // Each colour is applied on its own. A null result leaves the layout's current colour in
        // place rather than resetting it.
        if (normalColor != null) {
            view.setColorSchemeColors(normalColor)
        }
        if (backgroundColor != null) {
            view.setProgressBackgroundColorSchemeColor(backgroundColor)
        }
    }
}
