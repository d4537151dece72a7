/*
 * Holds per-corner radius and stroke settings for a host view, read from the RoundAngleView
 * styleable attributes. When the host has no background or a plain ColorDrawable, it builds a
 * RippleCreator from those settings and the background colour, and applies it to the view. The
 * setters update the stored fields and forward the change to that RippleCreator if one was built.
 * With any other background they only change the fields.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.norvavio.woa.lib.wui.R

class RoundAngleDelegate(context: Context, attrs: AttributeSet?, private val roundView: View) {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    //描边宽度
    private var strokeWidth = 0f
    //描边颜色
    private var strokeColor = 0

    private var rippleCreator: RippleCreator? = null

    init {
        // Clears the will-not-draw flag so the host's onDraw is called even when it has no
        // background of its own.
        roundView.setWillNotDraw(false)
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleView)
            // The shared radius is only a fallback: with radius=8dp and only topLeftRadius=4dp
            // set, the top-left corner gets 4dp and the other three get 8dp.
            val radius = array.getDimension(R.styleable.RoundAngleView_radius, 0f)
            topLeftRadius = array.getDimension(R.styleable.RoundAngleView_topLeftRadius, radius)
            topRightRadius = array.getDimension(R.styleable.RoundAngleView_topRightRadius, radius)
            bottomLeftRadius = array.getDimension(R.styleable.RoundAngleView_bottomLeftRadius, radius)
            bottomRightRadius = array.getDimension(R.styleable.RoundAngleView_bottomRightRadius, radius)
            strokeWidth = array.getDimension(R.styleable.RoundAngleView_strokeWidth, 0f)
            strokeColor = array.getColor(R.styleable.RoundAngleView_strokeColor, Color.TRANSPARENT)
            array.recycle()
        }

        // 适配波纹
        val background = roundView.background
        // Any other kind of drawable background is left as it is, and rippleCreator stays null.
        if (background == null || background is ColorDrawable) {
            val color = if (background is ColorDrawable) {
                background.color
            } else {
                Color.TRANSPARENT
            }
            rippleCreator = RippleCreator.Builder(roundView.context)
                .topLeftRadius(topLeftRadius)
                .topRightRadius(topRightRadius)
                .bottomLeftRadius(bottomLeftRadius)
                .bottomRightRadius(bottomRightRadius)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWidth.toInt())
                .backgroundColor(color)
                .build().apply {
                    applyTo(roundView)
                }
        }
    }

    fun setRadius(radius: Float) {
        topLeftRadius = radius
        topRightRadius = radius
        bottomLeftRadius = radius
        bottomRightRadius = radius
        // Sets all four corners to one value; per-corner values set earlier are overwritten.
        rippleCreator?.setRadius(radius)
    }

    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = color
        rippleCreator?.setStrokeColor(color)
    }

}
