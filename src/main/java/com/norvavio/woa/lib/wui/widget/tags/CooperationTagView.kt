/*
 * A tag showing the personal_card_contacts_cooperation string in brand text colour on the message
 * sticky background. AbsTagView applies the styling, and XML android:text or solidColor take
 * precedence.
 */
package com.norvavio.woa.lib.wui.widget.tags

import android.content.Context
import android.util.AttributeSet
import com.norvavio.woa.lib.wui.R

class CooperationTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AbsTagView(context,attrs) {

    override fun getDefaultTextColorRes(): Int = R.color.kd_color_text_brand

    override fun getDefaultBgColorRes(): Int = R.color.kd_color_message_sticky_bg
    override fun getDefaultStringRes(): Int = R.string.personal_card_contacts_cooperation

}
