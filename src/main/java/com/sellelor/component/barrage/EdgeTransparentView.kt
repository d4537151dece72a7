/*
 * When enabled, fades out the top fadeHeight of this frame's drawn children. It does this by
 * erasing them with a vertical black-to-transparent gradient after the children have drawn.
 */
package com.sellelor.component.barrage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.FrameLayout

/** Holds the barrage list; once enabled, its top edge fades out so older lines vanish gradually. */
class EdgeTransparentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val fadeHeight = 40 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    private var transparent = false

    fun isTransparent() = transparent

    fun setTransparentEnable(enable: Boolean) {
        if (transparent == enable) return
        transparent = enable
        // A hardware layer gives the view its own offscreen buffer, so the DST_OUT erase touches
        // only this view's pixels.
        setLayerType(if (enable) LAYER_TYPE_HARDWARE else LAYER_TYPE_NONE, null)
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!transparent) return
        // DST_OUT removes as much of what is drawn as the gradient's alpha: everything at y = 0
        // and nothing at fadeHeight or below.
        paint.shader = LinearGradient(0f, 0f, 0f, fadeHeight, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP)
        canvas.drawRect(0f, 0f, width.toFloat(), fadeHeight, paint)
    }
}
