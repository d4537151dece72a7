/*
 * Caps a rounded image view's measured width and height at sizes read from its XML attributes,
 * where 0 means no cap. The caps are read once at construction and applied after the normal
 * measure, so the measured size never goes above a set cap.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.util.AttributeSet

import cn.norvavio.yun.meetingbase.widget.roundedimageview.RoundedImageView
import com.norvavio.woa.lib.wui.R

/**
 * 此控件支持，当图片超长时，支持设置最大宽度、最大高度显示，默认0
 * attr kimUiImageViewMaxWidth、kimUiImageViewMaxHeight
 */
open class KLimitSizeImageView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedImageView(context, attributes, defStyleAttr) {

    private var maxWidth = 0
    private var maxHeight = 0

    init {
        val array = context.obtainStyledAttributes(attributes, R.styleable.KLimitSizeImageView)
        maxWidth = array.getDimensionPixelSize(R.styleable.KLimitSizeImageView_kimUiImageViewMaxWidth, 0)
        maxHeight = array.getDimensionPixelSize(R.styleable.KLimitSizeImageView_kimUiImageViewMaxHeight, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A cap applies only when it is at least 1 and below the measured size. Each dimension is
        // clamped on its own, so proportions can change: max width 200 on a 300 by 100 measure
        // gives 200 by 100.
        val needResize = maxWidth in 1 until measuredWidth || maxHeight in 1 until measuredHeight
        if (needResize) {
            // 0 表示未设置限制
            val width = if (maxWidth > 0 && measuredWidth > maxWidth) maxWidth else measuredWidth
            val height = if (maxHeight > 0 && measuredHeight > maxHeight) maxHeight else measuredHeight
            setMeasuredDimension(width, height)
        }
    }
}
