/*
 * Builds a horizontal, centred row from a single-line title, an optional right icon and an
 * external tag container, all created in code, with the icon and the tag hidden at first. The
 * title has layout weight 1, so it takes the space left over by the wrap-content icon and tag. The
 * public setters only change the visibility, image or text of these children.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.LinearLayoutCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.UiModeHelper

/**
 * 自定义View 带文字的标题，和可选的图标
 */
class TitleTextView constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val titleText: TextView
    private val rightIcon: ImageView
    /**
     * 外部标签容器
     */
    private val externalTag: LinearLayoutCompat

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        titleText = TextView(context)
        // setSingleLine combined with ellipsize END cuts long titles with an ellipsis instead of
        // wrapping them.
        titleText.setSingleLine()
        titleText.maxLines = 1
        titleText.ellipsize = TextUtils.TruncateAt.END
        titleText.gravity = Gravity.CENTER
        titleText.setTextAppearance(context, R.style.TextAppearance_WOA_SubHeading2)
        // The colour is set after setTextAppearance, so it replaces the colour from that
        // appearance.
        UiModeHelper.setTextColorRes(titleText, R.color.kd_color_text_primary)
        titleText.includeFontPadding = false

        rightIcon = ImageView(context)
        rightIcon.visibility = View.GONE
        rightIcon.adjustViewBounds = true

        externalTag = LinearLayoutCompat(context)
        externalTag.visibility = View.GONE

        // The order of addView fixes the left-to-right order: title, icon, then tag.
        addView(titleText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(externalTag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setExternalTagVisible(visibility: Int) {
        externalTag.visibility = visibility
    }

    fun setTitleRightIconImageDrawable(drawable: Drawable) {
        rightIcon.setImageDrawable(drawable)
    }

    fun setTitleRightIconImageResource(@DrawableRes imageResId: Int) {
        UiModeHelper.setImageSrc(rightIcon, imageResId)
    }

    fun setTitleRightIconVisibility(visibility: Int) {
        rightIcon.visibility = visibility
    }

    fun setTitleText(titleRes: Int) {
        // Resolves the string resource and goes through the CharSequence overload, so the same
        // equality check applies.
        val title = resources.getString(titleRes)
        setTitleText(title)

    }

    fun setTitleText(text: CharSequence) {
        // Compares with equals; only changed text is set, and a new layout is requested so the
        // weighted title width is recomputed.
        if (text != titleText.text) {
            titleText.text = text
            titleText.requestLayout()
        }
    }
}
