/*
 * Re-applies the CardView background color for UI-mode changes. For a style, applyAttribute caches
 * that style's cardBackgroundColor resource, and bindCache later reads the color back from the
 * same cache and sets it on the card. Views that are not CardViews are skipped in both phases.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.view.View
import androidx.cardview.widget.CardView
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import theme.UiModeStyledView

/**
 * 只专门处理CardView
 */
class UiModeCardViewApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        // Non-card views return false, so no attribute is claimed and no style is read for them.
        if (view !is CardView) {
            return false
        }
        // A style yields false after its card color is cached. The background and
        // cardBackgroundColor names return true.
        return if ("style" == attrName) {
            obtainStyleCardBackgroundColorRes(cache, view, attrResValue)
            false
        } else {
            "background" == attrName || "cardBackgroundColor" == attrName
        }
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is CardView) {
            return
        }
        applyCardBackgroundColor(view, cache)
    }

    /**
     * 设置CardView的背景色
     * @param view CardView
     * @param cache UiModeAttrResolver
     */
    private fun applyCardBackgroundColor(view: CardView, cache: UiModeAttrResolver) {
        val cardBackgroundColor = cache.getCardBackgroundColor(view)
        // The card color is left as it is when the cache yields no value.
        cardBackgroundColor?.let { view.setCardBackgroundColor(it) }
    }

    private fun obtainStyleCardBackgroundColorRes(
        cache: UiModeAttrResolver, view: View, attrResValue: Int
    ) {
        val styleName = UiModeAttrResolver.getResourceName2(view.context, attrResValue)
        val styleId = UiModeAttrResolver.getResourceId(view.context, styleName)
        styleId?.let {
            applyStyleable(view, it, R.styleable.CardView) {
                val cardBackgroundColorId =
                    it.getResourceId(R.styleable.CardView_cardBackgroundColor, -1)
                // A builder is created only when the style defines a card color, since -1 means
                // the attribute is absent.
                if (cardBackgroundColorId != -1) {
                    val builder = ViewAttrBuilder()
                    val context = view.context
                    cache.putCacheItem(
                        view, builder.setCardBackgroundColor(
                            context, cardBackgroundColorId
                        )
                    )
                }
            }
        }
    }
}
