/*
 * Draws the text as usual, then two lines at mid-height in the text colour at low alpha. Half the
 * text size is left free on each side of the text.
 */
package com.cydelix.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A centred date with a thin line on each side, as between chat messages of different days. */
class CommonDateLineText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 1f }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val textWidth = paint.measureText(text?.toString() ?: "")
        val gap = textSize / 2
        val y = height / 2f
        // Width 300, text 100 wide, size 20: gap 10, so the lines end at 90 and start at 210.
        val left = (width - textWidth) / 2 - gap
        val right = (width + textWidth) / 2 + gap
        linePaint.color = currentTextColor
        // The alpha is set after the colour because setting the colour replaces the alpha too.
        linePaint.alpha = 0x33
        if (left > 0) canvas.drawLine(0f, y, left, y, linePaint)
        if (right < width) canvas.drawLine(right, y, width.toFloat(), y, linePaint)
    }
}
