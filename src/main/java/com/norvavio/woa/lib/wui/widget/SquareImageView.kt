/*
 * Makes the image view square by picking one side length from the measure specs and passing it to
 * the superclass as an exact size for both dimensions.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView

/**
 * 正方形布局的ImageView
 */
class SquareImageView(context: Context) : androidx.appcompat.widget.AppCompatImageView(context) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val hSize = MeasureSpec.getSize(heightMeasureSpec)
        var selected = wSize
        // An exact, positive width wins, then an exact, positive height; otherwise the smaller
        // size is used, so AT_MOST 200 by AT_MOST 150 gives 150x150.
        if (wMode == MeasureSpec.EXACTLY && wSize > 0) {
            selected = wSize
        } else if (hMode == MeasureSpec.EXACTLY && hSize > 0) {
            selected = hSize
        } else {
            selected = wSize.coerceAtMost(hSize)
        }
        val sizeSpec = MeasureSpec.makeMeasureSpec(selected, MeasureSpec.EXACTLY)
        super.onMeasure(sizeSpec, sizeSpec)
    }
}
