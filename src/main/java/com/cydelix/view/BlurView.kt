/*
 * Draws the image, then a single-color shape softened by a blur mask over the view's full bounds.
 * The constructor reads corner type, corner radius, blur radius and color from XML attributes into
 * one shared Paint. Each onDraw lets the image draw first, then drawRoundedRect picks the shape
 * from cornerType.
 */
package com.cydelix.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.cydelix.tangmeeting.R

/**
 * Draw rounded blur
 */
class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint()
    /**
     * 0 draws a plain rectangle, 1 rounds only the top two corners and 2 rounds all four; any
     * other value draws nothing.
     */
    private var cornerType = 0
    private var cornerRadius = 0f
    private var blurRadius = 0f
    private var blurColor = 0

    init {
        paint.isAntiAlias = true
        paint.color = ContextCompat.getColor(context, android.R.color.transparent)
        paint.alpha = 128
        blurRadius = 15f
        blurColor = ContextCompat.getColor(context, android.R.color.transparent)

        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.BlurView, defStyleAttr, 0)
            cornerType = ta.getInt(R.styleable.BlurView_cornerType, 0)
            cornerRadius = ta.getDimension(R.styleable.BlurView_cornerRadius, 0f)
            // Falls back to 15 pixels, the same value set above for views built without
            // attributes.
            blurRadius = ta.getDimension(R.styleable.BlurView_blurRadius, 15f)
            blurColor = ta.getColor(R.styleable.BlurView_blurColor, ContextCompat.getColor(context, android.R.color.transparent))
            ta.recycle()
        }
        // With the default transparent color the blurred shape is invisible.
        paint.color = blurColor
        paint.maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL)

    }

    private fun drawRoundedRect(canvas: Canvas) {
        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        when (cornerType) {
            0 -> {
                canvas.drawRect(rect, paint)
            }
            1 -> {
                path.addRoundRect(rect, floatArrayOf(cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f), Path.Direction.CW)
            }
            2 -> {
                path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
            }
            else -> {
                // ignore the corner
            }
        }
        // For type 0 and unknown types the path is still empty here, so this call adds nothing.
        canvas.drawPath(path, paint)
    }

    override fun onDraw(canvas: Canvas) {
        // Calling super first puts the blurred shape on top of the image.
        super.onDraw(canvas)
        drawRoundedRect(canvas)
    }

}
