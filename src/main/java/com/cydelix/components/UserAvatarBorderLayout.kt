/*
 * After the children are drawn in dispatchDraw, a one-density-pixel translucent-white outline is
 * stroked on top of them. It follows a circle when isCircle() says so, otherwise the view's
 * rectangle.
 */
package com.cydelix.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

/**
 * The avatar of the video and join screens: a UserAvatarLayout with a thin light border along its
 * circle or rectangle.
 */
open class UserAvatarBorderLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : UserAvatarLayout(context, attributeSet) {
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#33FFFFFF")
        strokeWidth = resources.displayMetrics.density
    }

    init {
        setWillNotDraw(false)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // A stroke is centred on its path, so drawing half its width inside the edge keeps it
        // whole within the view; at density 3 the stroke is 3 px and the inset 1.5 px.
        val inset = borderPaint.strokeWidth / 2
        if (isCircle()) {
            canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - inset, borderPaint)
        } else {
            canvas.drawRect(inset, inset, width - inset, height - inset, borderPaint)
        }
    }
}
