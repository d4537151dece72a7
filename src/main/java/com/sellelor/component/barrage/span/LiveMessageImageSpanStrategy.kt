package com.sellelor.component.barrage.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.sellelor.component.model.QSBarrageMessage

/**
 * A part of a barrage line drawn as a picture (a role tag): imageSpan builds it from a tag view,
 * and spanAppend puts it over one placeholder character followed by a space.
 */
interface LiveMessageImageSpanStrategy : LiveMessageTextSpanStrategy {

    fun imageSpan(context: Context, message: QSBarrageMessage, tagTextView: TextView): ImageSpan?

    override fun spanAppend(context: Context, message: QSBarrageMessage, currentIndex: Int, totalSpannableString: SpannableStringBuilder): Int {
        val span = imageSpan(context, message, DrawablePaintTextView(context)) ?: return 0
        totalSpannableString.append("  ")
        totalSpannableString.setSpan(span, currentIndex, currentIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return 2
    }

    /** Lays the view out at its own size and draws it into a bitmap; null when it has no size. */
    fun convertViewToBitmap(view: View): Bitmap? {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = view.layoutParams?.height?.takeIf { it > 0 } ?: (view as? TextView)?.height ?: 0
        view.measure(spec, if (height > 0) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY) else spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        if (view.measuredWidth <= 0 || view.measuredHeight <= 0) return null
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
