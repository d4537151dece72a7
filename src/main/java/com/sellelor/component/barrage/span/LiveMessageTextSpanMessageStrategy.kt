/*
 * Appends a barrage message's body text to a shared builder and marks that range with a bold,
 * underline-free clickable span. A tap on the span hands the tapped message to the listener.
 */
package com.sellelor.component.barrage.span

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.sellelor.component.model.QSBarrageMessage

class LiveMessageTextSpanMessageStrategy(
    val onSpanClickListener: OnSpanClickListener,
):LiveMessageTextSpanStrategy {
    private var chatColorSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            // Assumes the clicked TextView holds its QSBarrageMessage in its tag; any other tag
            // makes this cast throw.
            val message: QSBarrageMessage = textView.tag as QSBarrageMessage
            onSpanClickListener.onSpanClicked(message)
            (textView as TextView).setHighlightColor(android.graphics.Color.parseColor("#00FFFFFF"))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false // 去除下划线
            ds.isFakeBoldText = true
            ds.color = android.graphics.Color.parseColor("#ffffff")
        }
    }

    override fun spanAppend(
        context: Context,
        message: QSBarrageMessage,
        currentIndex: Int,
        totalSpannableString: SpannableStringBuilder,
    ): Int {
        var append = 0
        val text = message.message
        if (text != null) {
            append = text.length
            totalSpannableString.append(text)
            // currentIndex must equal the builder's length before the append, or the span covers
            // the wrong range; for example, index 5 with text "hi" spans 5 to 7, and the inclusive
            // flags let text inserted at either edge join the span.
            totalSpannableString.setSpan(chatColorSpan, currentIndex, currentIndex + append, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // The count of characters added, zero when the text is null, so the caller can advance its
        // index.
        return append
    }
}
