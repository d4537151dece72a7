/*
 * Every progress change clamps the value and redraws; onDraw dims the whole view, then draws the
 * arc over it.
 */
package com.cydelix.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Covers an image being sent and shows how far the upload is (0..100) as a sweeping arc. */
class SendingProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 4f }

    var progress: Int = 0
        set(value) {
            // Values are clamped, so -5 draws no arc and 150 draws a full circle.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(0x66000000)
        val r = minOf(width, height) / 6f
        // The arc starts at the top (-90°) and runs clockwise; progress 25 sweeps 90°, with a
        // radius of a sixth of the shorter side.
        canvas.drawArc(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r, -90f, 360f * progress / 100, false, paint)
    }
}
