/*
 * Draws its image so the image's middle meets the middle of the text line.
 */
package com.sellelor.component.barrage.span

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/** An image span drawn centred on the text line rather than on its baseline. */
class QCenterAlignImageSpan(context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap) {
    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val fm = paint.fontMetricsInt
        // For example, y = 100, ascent −30 and descent 8 give a line middle of 89, so a 20 px tall
        // image starts at 79.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - d.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
