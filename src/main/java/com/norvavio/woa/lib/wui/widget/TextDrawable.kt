/*
 * Draws one string as a drawable, using a TextPaint set up once from the given size and color;
 * alpha and the color filter are applied to that same paint.
 */
package com.norvavio.woa.lib.wui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint

/**
 * 用于只用文字做图标的Drawable
 */
class TextDrawable(
    private val text: String,
    private val textSize: Float,
    private val textColor: Int
) : Drawable() {

    private val paint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        setTextSize(textSize)
        textAlign = Paint.Align.LEFT
    }

    override fun draw(canvas: Canvas) {
        // The left edge and bottom edge are the text origin, so the baseline sits on the bottom
        // edge and descenders reach below the bounds.
        canvas.drawText(text, bounds.left.toFloat(), bounds.bottom.toFloat(), paint)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun onBoundsChange(bounds: Rect) {
        if (bounds == null) return
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Whatever bounds are set, they are replaced by the measured text width and height
        // anchored at 0,0, so callers cannot choose the position or the scale.
        setBounds(0, 0, textBounds.width(), textBounds.height())
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }
}
