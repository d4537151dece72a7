/*
 * A fixed sticky label built entirely in its init block. It sets a scaled left icon, padding from
 * dimension resources, a scaled background, 12 sp brand-coloured text and the wui_sticky string.
 * It then registers the background, left drawable and text colour with UiModeHelper.
 */
package com.norvavio.woa.lib.wui.widget.tags

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import com.norvavio.woa.lib.wui.uimode.cache.ViewAttrBuilder

class StickyTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // The icon and background go through the KIMSdkDisplayUtils scaling helpers, while padding
        // comes from plain dimension resources.
        KIMSdkDisplayUtils.setCompoundDrawablesScaledDefault(this,R.drawable.ic_msg_stick)
        compoundDrawablePadding =
            resources.getDimensionPixelSize(R.dimen.wui_sticky_tag_view_drawable_padding)
        val topBottom =
            resources.getDimensionPixelSize(R.dimen.wui_sticky_tag_view_padding_top_bottom)
        setPadding(
            resources.getDimensionPixelSize(R.dimen.wui_sticky_tag_view_padding_left),
            topBottom,
            resources.getDimensionPixelSize(R.dimen.wui_sticky_tag_view_padding_end),
            topBottom
        )
        KIMSdkDisplayUtils.applyStandDrawableDefault(this,R.drawable.wui_bg_sticked)
        // A fixed 12 sp size still follows the system font scale, but it ignores any text size set
        // in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(resources.getColor(R.color.kd_color_text_brand))
        setText(resources.getText(R.string.wui_sticky))
        // Registers the same resources already applied above, so keep both places in step when
        // changing the icon, background or text colour.
        UiModeHelper.setAttrItem(this, ViewAttrBuilder().setBackground(context, R.drawable.wui_bg_sticked)
            .setDrawableLeft(context, R.drawable.ic_msg_stick)
            .setTextColor(context, R.color.kd_color_text_brand))
    }
}
