/*
 * A tag showing the chat_group_all_staff_tag string in brand text colour on the message sticky
 * background. AbsTagView does all the styling, and XML android:text or solidColor override these
 * defaults.
 */
package com.norvavio.woa.lib.wui.widget.tags

import android.content.Context
import android.util.AttributeSet
import com.norvavio.woa.lib.wui.R

class AllStaffTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbsTagView(context,attrs) {
    override fun getDefaultTextColorRes(): Int {
        return R.color.kd_color_text_brand
    }

    override fun getDefaultStringRes(): Int {
        return R.string.chat_group_all_staff_tag
    }
    override fun getDefaultBgColorRes(): Int = R.color.kd_color_message_sticky_bg
}
