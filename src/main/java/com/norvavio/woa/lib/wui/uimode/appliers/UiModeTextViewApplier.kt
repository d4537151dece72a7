/*
 * Keeps a TextView's text colour, hint colour, compound drawables and drawable tint in step with
 * the UI mode. applyAttribute turns a style reference into cached text and hint colours through
 * TextAppearance and reports true for the colour, tint, theme-colour and side-drawable names;
 * views that are not TextView get false. bindCache then resolves colours from the cached
 * attributes and re-applies them together with the cached left, top and right drawables. Each
 * colour is set only when one resolves, so a missing value leaves the view as it is.
 */
package com.norvavio.woa.lib.wui.uimode.appliers

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder
import theme.UiModeStyledView

class UiModeTextViewApplier : UiModeStyledView() {

    override fun applyAttribute(
        view: View,
        attrName: String,
        attrValue: String,
        attrResValue: Int,
        cache: UiModeAttrResolver
    ): Boolean {
        // style gives false once its colours are cached; any other name returns true only when it
        // is in this list.
        if (view !is TextView) return false
        if ("style" == attrName) {
            applyStyle(cache, view, attrResValue)
            return false
        }
        return attrName == "textColor"
                || attrName == "textColorHint"
                || attrName == "tint"
                || attrName == "drawableLeft"
                || attrName == "drawableTop"
                || attrName == "drawableStart"
                || attrName == "drawableRight"
                || attrName == "drawableEnd"
                || attrName == "drawableLeftCompat"
                || attrName == "drawableTopCompat"
                || attrName == "drawableStartCompat"
                || attrName == "drawableRightCompat"
                || attrName == "drawableEndCompat"
                || "textViewPhoneThemeColor" == attrName
                || "textViewTabletThemeColor" == attrName
                || "textViewHintPhoneThemeColor" == attrName
                || "textViewHintTabletThemeColor" == attrName
                || "textViewDrawablePhoneThemeColor" == attrName
                || "textViewDrawableTabletThemeColor" == attrName
                || "drawableTint" == attrName
    }

    override fun bindCache(view: View, cache: UiModeAttrResolver) {
        if (view !is TextView) return

        applyTextViewColors(cache, view)
    }

    /**
     * Each colour combines a base attribute with its phone and tablet theme-colour variants
     * through getThemeColor, and a null result leaves that colour as the view already has it.
     */
    private fun applyTextViewColors(
        cache: UiModeAttrResolver,
        textView: TextView
    ) {
        val context = textView.context

        val textColorList = UiModeAttrResolver.getThemeColor(
            context,
            cache.getAttribute(textView, "textColor"),
            cache.getAttribute(textView, "textViewPhoneThemeColor"),
            cache.getAttribute(textView, "textViewTabletThemeColor")
        )
        val hintColor = UiModeAttrResolver.getThemeColor(
            context,
            cache.getAttribute(textView, "textColorHint"),
            cache.getAttribute(textView, "textViewHintPhoneThemeColor"),
            cache.getAttribute(textView, "textViewHintTabletThemeColor")
        )
        // When both tint and drawableTint are cached, tint wins, because the elvis operator falls
        // back to drawableTint only when tint is null.
        val drawableColor = UiModeAttrResolver.getThemeColor(
            context,
            (cache.getAttribute(textView, "tint")
                ?: cache.getAttribute(textView, "drawableTint")),
            cache.getAttribute(textView, "textViewDrawablePhoneThemeColor"),
            cache.getAttribute(textView, "textViewDrawableTabletThemeColor")
        )

        // text color
        if (textColorList != null) {
            textView.setTextColor(textColorList)
        }
        // hint
        if (hintColor != null) {
            textView.setHintTextColor(hintColor)
        }

        // Side drawables set as start/end are read and set again as start/end, those set as
        // left/right as left/right. Either array has four entries, the sides first, then top and
        // bottom. They are the starting point, so a side with no cached drawable keeps what the
        // view already shows.
        val relativeDrawables = TextViewCompat.getCompoundDrawablesRelative(textView)
        // The relative form is chosen only when a start or end drawable is present; with only top
        // or bottom, or none, the left/right array is used. For example, a view with only
        // drawableStart has index 0 set, so the cached left drawable is written back as start.
        val relative = relativeDrawables[0] != null || relativeDrawables[2] != null
        val compoundDrawable = if (relative) relativeDrawables else textView.compoundDrawables

        var drawableLeft: Drawable? = null
        var drawableTop: Drawable? = null
        var drawableRight: Drawable? = null
        var drawableBottom: Drawable? = null

        drawableLeft = compoundDrawable[0]
        drawableTop = compoundDrawable[1]
        drawableRight = compoundDrawable[2]
        drawableBottom = compoundDrawable[3]

        // setCompoundDrawables draws each drawable within its own bounds, so each cached drawable
        // is first sized to its intrinsic width and height; with empty bounds it would not show.
        cache.getDrawableLeft(textView)?.let { dr ->
            val placeholder = cache.getCacheItem(textView)?.placeholder

            val insets = 0

            dr.setBounds(
                insets, insets, dr.intrinsicWidth,
                dr.intrinsicHeight
            )
            drawableLeft = dr
        }
        cache.getDrawableRight(textView)?.let { dr ->
            val placeholder = cache.getCacheItem(textView)?.placeholder

            val insets = 0

            dr.setBounds(
                insets, insets, dr.intrinsicWidth,
                dr.intrinsicHeight
            )
            drawableRight = dr
        }
        // Only left, top and right come from the cache; the bottom slot always keeps the drawable
        // the view already had.
        cache.getDrawableTop(textView)?.let { dr ->
            val placeholder = cache.getCacheItem(textView)?.placeholder

            val insets = 0

            dr.setBounds(
                insets, insets, dr.intrinsicWidth,
                dr.intrinsicHeight
            )
            drawableTop = dr
        }

        val drawables = arrayListOf<Drawable?>(drawableLeft, drawableTop, drawableRight, drawableBottom)

        // Drawables are written back through the same API they were read from, so start/end
        // drawables keep following the layout direction.
        if (relative) {
            TextViewCompat.setCompoundDrawablesRelative(
                textView,
                drawables[0],
                drawables[1],
                drawables[2],
                drawables[3]
            )
        } else {
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3])
        }
        // drawable
        if (drawableColor != null) {
            TextViewCompat.setCompoundDrawableTintList(
                textView,
                ColorStateList.valueOf(drawableColor)
            )
        }
    }

    /**
     * The style id is mapped to a name and back to an id, and a null result caches nothing. Only
     * textColor and textColorHint are read from TextAppearance, and each is skipped when
     * getResourceId returns the -1 default.
     */
    private fun applyStyle(cache: UiModeAttrResolver, view: TextView, resId: Int) {
        val context = view.context ?: return
        // 找到样式 id
        val themeName = UiModeAttrResolver.getResourceName2(context, resId)
        val styleableId = UiModeAttrResolver.getResourceId(view.context, themeName)
        if (styleableId != null) {
            applyStyleable(
                view, styleableId, R.styleable.TextAppearance
            ) { array ->
                val textColorId =
                    array.getResourceId(R.styleable.TextAppearance_android_textColor, -1)
                val builder = ViewAttrBuilder()
                if (textColorId != -1) {
                    cache.putCacheItem(view, builder.setTextColor(context, textColorId))
                }
                val textColorHintId = array.getResourceId(
                    R.styleable.TextAppearance_android_textColorHint,
                    -1
                )
                if (textColorHintId != -1) {
                    cache.putCacheItem(
                        view,
                        builder.setTextColorHint(context, textColorHintId)
                    )
                }
            }
        }
    }
}
