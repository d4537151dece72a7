/*
 * Re-applies view backgrounds for UI-mode changes in two phases that share only the passed cache.
 * applyAttribute claims background attribute names and, for a style, caches that style's
 * background and tint resources. bindCache then builds a drawable from the cached background,
 * phone and tablet colors and corner radii, and sets it with the cached tint list.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.view.View
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import theme.UiModeStyledView

class UiModeBackgroundApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        // A style attribute is never claimed: it returns false after caching the style's values.
        // The four background names return true, and every other name returns false.
        return if ("style" == attrName) {
            obtainStyleBackgroundRes(cache, view, attrResValue)
            false
        } else {
            "background" == attrName ||
                    "backgroundTint" == attrName ||
                    "backgroundPhoneThemeColor" == attrName ||
                    "backgroundTabletThemeColor" == attrName
        }
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        val background = cache.getAttribute(view, "background")
        val phoneColor = cache.getAttribute(view, "backgroundPhoneThemeColor")
        val tabletColor = cache.getAttribute(view, "backgroundTabletThemeColor")
        val backgroundRadius = cache.getCacheItem(view)?.backgroundRadii
        val backgroundDrawable = UiModeAttrResolver.getBackgroundDrawable(
            view.context, background, phoneColor, tabletColor, backgroundRadius?.radii
        )
        val colorStateList = cache.getBackgroundTintList(view)
        // The drawable is set even when it is null, as long as the view declared a background, so
        // a background that resolves to nothing is cleared. The tint is set in the same step.
        if (null != backgroundDrawable || cache.hasAttribute(view, "background")) {
            view.setBackground(backgroundDrawable)
            view.setBackgroundTintList(colorStateList)
        }
    }

    private fun obtainStyleBackgroundRes(cache: UiModeAttrResolver, view: View, attrResValue: Int) {
        // The style resource is turned into a name and then back into an id in the view's context.
        // A null id leaves the cache untouched.
        val styleName = UiModeAttrResolver.getResourceName2(view.context, attrResValue)
        val styleId = UiModeAttrResolver.getResourceId(view.context, styleName)
        styleId?.let {
            applyStyleable(view, it, R.styleable.ViewBackgroundHelper) {
                val builder = ViewAttrBuilder()
                val context = view.context

                // background
                val backgroundResId =
                    it.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1)
                // A result of -1 means the style leaves this attribute unset, so only attributes
                // the style actually defines are cached.
                if (backgroundResId != -1) {
                    cache.putCacheItem(view, builder.setBackground(context, backgroundResId))
                }

                // backgroundTint
                val tintResId = it.getResourceId(R.styleable.ViewBackgroundHelper_backgroundTint, -1)
                if (tintResId != -1) {
                    cache.putCacheItem(view, builder.setAttrResource(context, "backgroundTint", tintResId))
                }
            }
        }
    }
}
