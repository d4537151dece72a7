/*
 * A tag showing the wui_dimission_tag string in secondary text colour on the pressed-state
 * background colour. AbsTagView builds the rounded background, and XML android:text or solidColor
 * override these defaults.
 */
package com.norvavio.woa.lib.wui.widget.tags

import android.content.Context
import android.util.AttributeSet
import com.norvavio.woa.lib.wui.R

/**
 * ## 离职标签
 */
class DimissionTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbsTagView(context, attrs) {

    override fun getDefaultTextColorRes(): Int {
        return R.color.kd_color_text_secondary
    }

    override fun getDefaultStringRes(): Int {
        return R.string.wui_dimission_tag
    }
    
    override fun getDefaultBgColorRes(): Int {
        return R.color.kd_color_state_pressed
    }
}
