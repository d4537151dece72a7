/*
 * A TextView that builds a RoundAngleDelegate from its attributes during construction and forwards
 * stroke-colour changes to it.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * 圆角 TextView
 *
 */
open class RoundTextView : TextView {

    /**
     * The constructor sets this through initRoundViewHelper, before the subclass's own fields are
     * initialised.
     */
    private lateinit var mRoundViewHelper: RoundAngleDelegate

    constructor(context: Context) : this(context, null)

    /**
     * Passes the theme's textViewStyle as the default style, as the platform TextView does, rather
     * than 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, android.R.attr.textViewStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initRoundViewHelper(context, attrs)
    }

    /**
     * 初始化
     */
    protected open fun initRoundViewHelper(context: Context, attrs: AttributeSet?) {
        mRoundViewHelper = RoundAngleDelegate(context, attrs, this)
    }

    /**
     * 设置描边色
     *
     * @param colorInt color
     */
    fun setStrokeColor(@ColorInt colorInt: Int) {
        mRoundViewHelper.setStrokeColor(colorInt)
    }

}
