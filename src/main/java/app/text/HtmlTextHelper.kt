/*
 * Turns <em>-marked strings into colored Spanned text and can append a small drawable to such
 * text. highlightToSpanned maps em marks to font colors. From API 24 on it parses with
 * CustomTagHandler, which drops other character styles; older versions parse without it.
 * appendDrawableSpan changes a SpannableStringBuilder in place and returns any other Spanned
 * untouched.
 */
package app.text

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils
import density.AppRuntime
import density.DensityUtils2
import span.DrawableCenterSpan

object HtmlTextHelper {

    fun highlightToSpanned(src: String, color: Int): Spanned {
        // Html.fromHtml collapses runs of whitespace, so spaces become &nbsp; to keep their count.
        val replaceAll = src.replace(" ", "&nbsp;")
        // The color keeps only its RGB bits, as in HighlightTextHelper.
        val colorStr = String.format("#%06X", 0xFFFFFF and color)
        val colorReg = replaceAll.replace("<em>".toRegex(), "<font color=\"" + colorStr + "\">")
        val result = colorReg.replace("</em>".toRegex(), "</font>")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY, null, CustomTagHandler())
        } else {
            Html.fromHtml(result)
        }
    }

    /**
     * 在Spanned 中附加drawable
     */
    fun appendDrawableSpan(spanned: Spanned, @DrawableRes drawableRes: Int): Spanned {
        if (spanned is SpannableStringBuilder) {
            val length = spanned.length
            // A trailing space carries the image; the span covers exactly that one character.
            spanned.insert(length, " ")
            // The drawable is loaded and sized to its minimum width and height between
            // syncDensityDpi and restoreDensityDpi, so it is measured under the synced density. A
            // missing drawable throws at the non-null assertion.
            KIMSdkDisplayUtils.syncDensityDpi(AppRuntime.getApplication())
            ContextCompat.getDrawable(AppRuntime.getApplication(), drawableRes)!!.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                KIMSdkDisplayUtils.restoreDensityDpi(AppRuntime.getApplication())
                val span = DrawableCenterSpan(it)
                span.setOffset(DensityUtils2.dpToPx(2.toFloat()));
                spanned.setSpan(span, length, length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spanned
        }
        return spanned
    }
}
