package cn.norvavio.yun.meetingsdk.ai

import android.text.TextPaint
import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

/**
 * A clickable span drawn in [color] without underline; subclasses say what a click does.
 */
abstract class ColorClickableSpan(@ColorInt private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
