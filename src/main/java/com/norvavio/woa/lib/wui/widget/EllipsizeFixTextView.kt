/*
 * Makes middle ellipsizing work for multi-line text. After the normal measure, if the layout has
 * more lines than maxLines, the text is replaced: the first maxLines - 1 lines stay as they are,
 * and everything after them is squeezed into one middle-ellipsized last line.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class EllipsizeFixTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val spannableBuilder = SpannableStringBuilder()

    constructor(context: Context) : this(context, null, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Width left for text inside the compound paddings; the ellipsized last line must fit
        // within it.
        val measuredWidth = measuredWidth - compoundPaddingLeft - compoundPaddingRight
        val layout = layout
        if (TextUtils.TruncateAt.MIDDLE == ellipsize && maxLines > 1 && layout!!.lineCount > 1) {
            if (layout.lineCount > maxLines) {
                val lastCharIndex = layout.getLineEnd(maxLines - 2)
                val lastLineCharIndex = layout.getLineStart(maxLines - 1)
                val lastEnd = text.subSequence(0, lastCharIndex)
                val lastLine = TextUtils.ellipsize(
                    text.subSequence(lastLineCharIndex, text.length),
                    paint,
                    measuredWidth.toFloat(),
                    ellipsize
                )
                // The one builder is reused on every pass, so it is cleared before the new text is
                // built.
                spannableBuilder.clear()
                setText(spannableBuilder.append(lastEnd).append(lastLine))
            }
        }
    }


}
