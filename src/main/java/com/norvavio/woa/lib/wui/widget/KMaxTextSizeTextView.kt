/*
 * Keeps text no larger than maxTextSize by lowering the paint's size just before each measure,
 * where 0, the default, means no limit. The limit is read from XML only when attributes are given,
 * and code can also set it.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.norvavio.woa.lib.wui.R

/**
 * 控制文字大小不要超过 maxTextSize。
 */
open class KMaxTextSizeTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : AppCompatTextView(context, attrs, defStyleAttr) {
    var maxTextSize = 0f

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    init {
        attrs?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.KMaxTextSizeTextView)
            try {
                maxTextSize = array.getDimensionPixelSize(R.styleable.KMaxTextSizeTextView_kimUiMaxTextSize, 0).toFloat()
            } finally {
                array.recycle()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The cap is checked on every measure, so a maxTextSize set in code takes effect at the
        // next layout pass. The paint size is only ever lowered here, never raised back.
        if (maxTextSize > 0 && paint.textSize > maxTextSize) {
            paint.textSize = maxTextSize
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
