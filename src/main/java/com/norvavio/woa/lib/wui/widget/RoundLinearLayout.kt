/*
 * A LinearLayout that builds a RoundAngleDelegate from its attributes during construction and
 * forwards radius and stroke-colour changes to it.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.ColorInt

/**
 * LinearLayout 圆角容器
 *
 */
open class RoundLinearLayout : LinearLayout {

    /**
     * The constructor sets this through the overridable initRoundViewHelper, so an override runs
     * before the subclass's fields are initialised and must still assign it.
     */
    private lateinit var mRoundViewHelper: RoundAngleDelegate

    /**
     * Both shorter constructors pass null attributes and style 0 to the three-argument one, which
     * is the only one that builds the delegate.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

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
     * 设置圆角尺寸
     *
     * @param radius 圆角半径
     */
    fun setRadius(radius: Float) {
        mRoundViewHelper.setRadius(radius)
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
