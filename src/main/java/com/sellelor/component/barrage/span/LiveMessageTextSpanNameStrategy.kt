/*
 * Builds the sender label of a barrage line: the nickname cut to ten characters, an optional send
 * time in parentheses and a full-width colon, all appended as one bold clickable span. The time
 * shows only when the provider returns true and the message has a positive timestamp. It uses
 * hours and minutes for the current calendar day and adds a two-digit-year date otherwise. Roles 0
 * and 4 get one span style and all other roles get another; both report clicks to the listener
 * with the message read from the view's tag.
 */
package com.sellelor.component.barrage.span

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.sellelor.component.model.QSBarrageMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LiveMessageTextSpanNameStrategy(
    val onSpanClickListener: OnSpanClickListener,
    private val showSendTimeProvider: () -> Boolean = { true },
) : LiveMessageTextSpanStrategy {

    private fun buildTimePart(message: QSBarrageMessage): String {
        // Each empty return drops the time part, so the label becomes just the name and the colon.
        if (!showSendTimeProvider()) return ""
        val timeMs = message.time ?: return ""
        if (timeMs <= 0L) return ""
        val timeText = formatSendTimeMillis(timeMs)
        if (timeText.isEmpty()) return ""
        // 样式：" (HH:mm)" 或 " (yy-MM-dd HH:mm)"
        return " ($timeText)"
    }

    private fun formatSendTimeMillis(timeMs: Long): String {
        val send = Calendar.getInstance().apply { timeInMillis = timeMs }
        val now = Calendar.getInstance()
        // Compares year and day of year in the default time zone, so a message sent at 23:50
        // yesterday shows the full date even if it is only minutes old.
        val sameDay = send.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            send.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
        val pattern = if (sameDay) {
            "HH:mm"
        } else {
            "yy-MM-dd HH:mm"
        }
        // Created on each call, so no formatter state is shared between calls.
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(Date(timeMs))
    }

    private var commonColorSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            val message: QSBarrageMessage = textView.tag as QSBarrageMessage
            onSpanClickListener.onSpanClicked(message)
            (textView as TextView).setHighlightColor(android.graphics.Color.parseColor("#00FFFFFF"))
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false // 去除下划线
            ds.isFakeBoldText = true
            ds.color = android.graphics.Color.parseColor("#7DDFFF")
        }
    }

    private var specialColorSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            // Unlike the common span, this handler leaves the view's highlight color as it is.
            val message: QSBarrageMessage = textView.tag as QSBarrageMessage
            onSpanClickListener.onSpanClicked(message)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false // 去除下划线
            ds.isFakeBoldText = true
            ds.color = android.graphics.Color.parseColor("#E6FFFFFF")
        }
    }

    override fun spanAppend(
        context: Context,
        message: QSBarrageMessage,
        currentIndex: Int,
        totalSpannableString: SpannableStringBuilder,
    ): Int {
        var append = 0
        var nickName = message.nickName
        if (nickName != null) {
            // Example: a 12-character name keeps its first 10 characters plus three dots, 13 in
            // all; names of 10 or fewer stay whole.
            if (nickName.length > 10) {
                nickName = nickName.substring(0, 10)
                nickName += "..."
            }
            // Example: "Alice" sent at 09:05 today, with the time shown, gives "Alice (09:05)：",
            // 14 characters.
            val displayName = nickName + buildTimePart(message) + "："
            // The span is set on a fresh SpannableString starting at offset 0, so currentIndex is
            // not used here.
            val span = SpannableString(displayName)
            append = displayName.length
            if (message.role == 0 || message.role == 4) {
                // The exclusive end keeps text appended after the colon, such as the message body,
                // out of this span.
                span.setSpan(commonColorSpan, 0, append, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            } else {
                span.setSpan(specialColorSpan, 0, append, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            totalSpannableString.append(span)
        }
        // Zero when nickName is null, meaning nothing was appended.
        return append
    }

}
