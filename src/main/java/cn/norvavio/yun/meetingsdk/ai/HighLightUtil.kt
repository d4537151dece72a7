/*
 * Turns the first occurrence of a keyword in a TextView into a colored clickable span that carries
 * a tag value. On click, the span puts the tag on the clicked view under sdk_login_privacy_tag,
 * calls the listener, then clears the tag, so the listener can read which keyword was tapped.
 */
package cn.norvavio.yun.meetingsdk.ai


import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt

import cn.norvavio.yun.meetingsdk.MeetingSdkResources

import java.lang.ref.WeakReference

object HighLightUtil {

    const val TAG = "HighLightUtil"

    fun highlight(
        keyWord: String,
        @ColorInt color: Int,
        textView: TextView,
        tagValue: String,
        listener: View.OnClickListener?,
    ) {
        // Held weakly, so once the listener is collected, a click only sets and clears the tag.
        val listenerReference = WeakReference<View.OnClickListener>(listener)
        val text: CharSequence = textView.text ?: return
        // Only the first match is spanned; for example, keyword "ab" in "xabab" spans indices 1 to
        // 3.
        val start = text.indexOf(keyWord)
        if (start == -1) return
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(
            TagClickableSpan(tagValue, listenerReference, color),
            start,
            start + keyWord.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = ssb
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    class TagClickableSpan(
        val tagValue: String?,
        val listenerReference: WeakReference<View.OnClickListener>,
        @ColorInt color: Int
    ) : ColorClickableSpan(color) {
        override fun onClick(widget: View) {
            val listener = listenerReference.get()
            widget.setTag(MeetingSdkResources.id.sdk_login_privacy_tag, tagValue)
            listener?.onClick(widget)
            widget.setTag(MeetingSdkResources.id.sdk_login_privacy_tag, null)
        }
    }
}
