/*
 * Keeps one RippleDrawable whose content layer and mask share the builder's corner radii. update
 * copies the radii and stroke from the builder into both shapes, and the setters edit the builder
 * and then rerun update.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import androidx.annotation.ColorInt

/** Rounded, stroked background with a press ripple, built from a [Builder] (used by RoundAngleDelegate). */
class RippleCreator private constructor(private val b: Builder) {
    private val shape = GradientDrawable().apply { setColor(b.backgroundColor) }
    /**
     * The mask only bounds the ripple, so it takes the same rounded outline as the content.
     */
    private val mask = GradientDrawable().apply { setColor(Color.WHITE) }
    /**
     * The ripple color is black at alpha 0x1F.
     */
    private val drawable = RippleDrawable(ColorStateList.valueOf(0x1F000000), shape, mask)

    init { update() }

    private fun update() {
        // GradientDrawable wants an x and a y radius per corner, clockwise from top-left, so each
        // radius is given twice.
        val r = floatArrayOf(b.topLeft, b.topLeft, b.topRight, b.topRight, b.bottomRight, b.bottomRight, b.bottomLeft, b.bottomLeft)
        shape.cornerRadii = r
        mask.cornerRadii = r
        shape.setStroke(b.strokeWidth, b.strokeColor)
    }

    fun applyTo(view: View) { view.background = drawable }

    fun setRadius(radius: Float) {
        b.topLeft = radius; b.topRight = radius; b.bottomLeft = radius; b.bottomRight = radius
        update(); drawable.invalidateSelf()
    }

    fun setStrokeColor(@ColorInt color: Int) {
        b.strokeColor = color
        update(); drawable.invalidateSelf()
    }

    /**
     * The creator keeps this builder, so values set on it after build show up at the next
     * setRadius or setStrokeColor. backgroundColor is the exception: it is read only at
     * construction.
     */
    class Builder(val context: Context) {
        internal var topLeft = 0f
        internal var topRight = 0f
        internal var bottomLeft = 0f
        internal var bottomRight = 0f
        internal var strokeWidth = 0
        internal var strokeColor = Color.TRANSPARENT
        internal var backgroundColor = Color.TRANSPARENT
        fun topLeftRadius(r: Float) = apply { topLeft = r }
        fun topRightRadius(r: Float) = apply { topRight = r }
        fun bottomLeftRadius(r: Float) = apply { bottomLeft = r }
        fun bottomRightRadius(r: Float) = apply { bottomRight = r }
        fun strokeWidth(w: Int) = apply { strokeWidth = w }
        fun strokeColor(@ColorInt c: Int) = apply { strokeColor = c }
        fun backgroundColor(@ColorInt c: Int) = apply { backgroundColor = c }
        fun build() = RippleCreator(this)
    }
}
