/*
 * Handles the text, selected-text, indicator and ripple attributes of a Material TabLayout,
 * including the phone and tablet theme-colour variants. bindCache reads attribute names from the
 * cache and resolves the unselected and selected text colours through
 * UiModeAttrResolver.getThemeColor, passing three candidate names for each. It then sets the
 * indicator drawable and colour, builds the text ColorStateList and sets the ripple colour.
 * applyAttribute claims its nine names only when the view is a TabLayout.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrs
import theme.UiModeStyledView

/**
 * 说明 ：TabLayout/TabBar 文字颜色和指示器。
 */
class TabLayoutApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver,
    ): Boolean {
        if (view !is TabLayout) {
            return false
        }

        return attrName == UiModeAttrs.TAB_RIPPLE_COLOR
                || attrName == UiModeAttrs.TAB_INDICATOR_COLOR
                || attrName == UiModeAttrs.TAB_SELECTED_TEXT_COLOR
                || attrName == UiModeAttrs.TAB_TEXT_COLOR
                || attrName == UiModeAttrs.TAB_INDICATOR
                || attrName == UiModeAttrs.TAB_LAYOUT_PHONE_SELECT_TEXT_THEME_COLOR
                || attrName == UiModeAttrs.TAB_LAYOUT_TABLET_SELECT_TEXT_THEME_COLOR
                || attrName == UiModeAttrs.TAB_LAYOUT_PHONE_TEXT_THEME_COLOR
                || attrName == UiModeAttrs.TAB_LAYOUT_TABLET_TEXT_THEME_COLOR
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is TabLayout) {
            return
        }
        applyTextColors(view, cache)
    }

    /**
     * 应用 TabLayout 文字颜色、指示器和水波纹颜色。
     */
    private fun applyTextColors(
        view: TabLayout,
        cache: UiModeAttrResolver,
    ) {
        // The unselected colour comes from the plain tabTextColor name together with its phone and
        // tablet variants. The selected colour below follows the same pattern.
        val defaultColorName = cache.getAttribute(view, UiModeAttrs.TAB_TEXT_COLOR)
        val defaultPhoneColorName =
            cache.getAttribute(view, UiModeAttrs.TAB_LAYOUT_PHONE_TEXT_THEME_COLOR)
        val defaultTabletColorName =
            cache.getAttribute(view, UiModeAttrs.TAB_LAYOUT_TABLET_TEXT_THEME_COLOR)
        val defaultColor = UiModeAttrResolver.getThemeColor(
            view.context,
            defaultColorName,
            defaultPhoneColorName,
            defaultTabletColorName,
        )

        val selectedColorName = cache.getAttribute(view, UiModeAttrs.TAB_SELECTED_TEXT_COLOR)
        val selectedPhoneColorName =
            cache.getAttribute(view, UiModeAttrs.TAB_LAYOUT_PHONE_SELECT_TEXT_THEME_COLOR)
        val selectedTabletColorName =
            cache.getAttribute(view, UiModeAttrs.TAB_LAYOUT_TABLET_SELECT_TEXT_THEME_COLOR)
        val selectedColor = UiModeAttrResolver.getThemeColor(
            view.context,
            selectedColorName,
            selectedPhoneColorName,
            selectedTabletColorName,
        )

        // 指示器形状（图片/shape）
        val indicatorDrawable = cache.getTabIndicatorDrawable(view)
        // Passing null clears the indicator when tabIndicator was declared. With no drawable and
        // no attribute, the existing indicator is kept.
        if (indicatorDrawable != null || cache.hasAttribute(view, UiModeAttrs.TAB_INDICATOR)) {
            view.setSelectedTabIndicator(indicatorDrawable)
        }

        // 指示器底色
        val indicatorColor = cache.getTabIndicatorColor(view)
        // A missing indicator colour makes the indicator transparent instead of keeping the
        // previous colour.
        if (indicatorColor == null) {
            view.setSelectedTabIndicatorColor(Color.TRANSPARENT)
        } else {
            view.setSelectedTabIndicatorColor(indicatorColor)
        }
        // Redraws the TabLayout's first child so the indicator change shows without waiting for
        // another layout pass.
        invalidateIndicator(view)

        // With both colours, unselected maps to the default and selected maps to the selected
        // colour, for example grey for idle tabs and blue for the current tab. A ColorStateList
        // falls back to its first colour for unmatched states, so a single-entry list colours tabs
        // in both states. With neither colour, the text colours are cleared.
        if (defaultColor != null && selectedColor != null) {
            view.setTabTextColors(
                ColorStateList(
                    arrayOf(
                        intArrayOf(-android.R.attr.state_selected),
                        intArrayOf(android.R.attr.state_selected),
                    ), intArrayOf(defaultColor, selectedColor)))
        } else if (defaultColor != null) {
            view.setTabTextColors(
                ColorStateList(
                    arrayOf(intArrayOf(-android.R.attr.state_selected)), intArrayOf(defaultColor)))
        } else if (selectedColor != null) {
            view.setTabTextColors(
                ColorStateList(
                    arrayOf(intArrayOf(android.R.attr.state_selected)), intArrayOf(selectedColor)))
        } else {
            view.setTabTextColors(null)
        }

        val rippleColor = cache.getTabRippleColor(view)
        // A null ripple colour clears the ripple. Otherwise one colour is wrapped in a
        // single-colour state list.
        view.tabRippleColor = rippleColor?.let(ColorStateList::valueOf)
    }

    /**
     * Returns early when the layout has no children, since there is nothing to redraw.
     */
    private fun invalidateIndicator(view: TabLayout) {
        if (view.childCount <= 0) {
            return
        }
        view.getChildAt(0)?.invalidate()
    }
}
