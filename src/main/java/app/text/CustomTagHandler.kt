/*
 * Html.TagHandler that, on a body tag event, removes every character style except foreground
 * color, so parsed HTML keeps only its font colors; other tags are just logged.
 */
package app.text

import android.text.Editable
import android.text.Html
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.Log
import org.xml.sax.XMLReader

class CustomTagHandler : Html.TagHandler {

    companion object {
        private const val TAG = "CustomTagHandler"
    }

    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        // opening is not checked, so this runs on either body event that finds text in the output;
        // an empty output is skipped.
        if ("body" == tag && output != null && output.toString().isNotEmpty()) {
            val style = output.getSpans(0, output.length, CharacterStyle::class.java)
            for (span in style) {
                if (span !is ForegroundColorSpan) {
                    output.removeSpan(span)
                }
            }
        } else {
            Log.d(TAG, "Ignored tag: ")
        }
    }
}
