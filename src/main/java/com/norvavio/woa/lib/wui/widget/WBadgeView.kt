package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils

/**
 * 小圆点View
 */

class WBadgeView : AppCompatTextView {
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    private var count = 0 // 显示的数字
    var maxCountLimit = 99
    var pointRadius // 小圆点的半径
            = 0f
    var pointMargin // 小圆点距两侧的边距
            = 0f

    private val textBounds = Rect()

    private var textX = 0f
    private var countX = 0f

    private var textY = 0f
    private var countY = 0f
    private var prefix = ""
    private var suffix = ""

    /**
     * 相邻两个小圆点的间距
     */
    private var dotSpacing = 0f

    /**
     * 开关，是否根据字体设置来调整显示的尺寸，默认true。
     *
     *
     * 设置false，为关闭功能；否则为开启功能。
     */
    private var fitAppFont = true

    /**
     * 测量指定字符串的上下偏移量
     */
    private fun measureTextY(content: String): Float {
        if (content.isEmpty()) {
            return 0f
        }
        paint.getTextBounds(content, 0, content.length, textBounds)
        // This is the baseline that centers the glyph bounds in the view. Example: bounds top -20,
        // bottom 4, height 40 gives 12 - 4 + 20 = 28. It depends on height, so it is only
        // meaningful after layout.
        return (textBounds.bottom - textBounds.top).toFloat() / 2 - textBounds.bottom + height / 2
    }

    /**
     * 布局前缀
     */
    private fun layoutPrefix() {
        if (prefix.isEmpty()) {
            return
        }
        textY = measureTextY(prefix)
        textX = 0f
    }

    /**
     * 布局后缀
     */
    private fun layoutSuffix() {
        if (suffix.isEmpty()) {
            return
        }
        countY = measureTextY(suffix)
        // This reads the textBounds that measureTextY(suffix) just filled, so it must stay after
        // that call. It places the suffix against minWidth.
        countX = (minWidth - textBounds.right - textBounds.left).toFloat()
    }

    /**
     * 初始化属性
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WBadgeView)
            // The defaults 4.5f and 36f are returned as raw pixels and are not converted from dp.
            pointRadius = typedArray.getDimension(R.styleable.WBadgeView_wbv_pointRadius, 4.5f)
            pointMargin = typedArray.getDimension(R.styleable.WBadgeView_wbv_pointMargin, 36f)
            maxCountLimit = typedArray.getInt(R.styleable.WBadgeView_wbv_maxCountLimit, 99)
            fitAppFont = typedArray.getBoolean(R.styleable.WBadgeView_wbv_fitAppFont, true)
            if (!fitAppFont) {
                // 不跟随字体设置时，按原始尺寸调整内边距、字号和圆点尺寸
                KIMSdkDisplayUtils.adjustPaddingScaled(this)
                KIMSdkDisplayUtils.setTextSizeScaledDefault(this, this.textSize, false)
                // toInt() truncates before scaling, so a radius of 4.5 is scaled as 4.
                pointRadius = KIMSdkDisplayUtils.toScaledSize(pointRadius.toInt(), false).toFloat()
                pointMargin = KIMSdkDisplayUtils.toScaledSize(pointMargin.toInt(), false).toFloat()
            }
            typedArray.recycle()
        }
    }


    /**
     * 设置Badge所显示的数字。
     *
     * @param count       需要显示的数字
     * @param needLayout 是否需要重新布局。如果该组件位置已经确定，比如直接用Margin将其定位在指定位置，则不必再重新布局，直接设置显示的数字即可。
     */
    fun updateCount(count: Int, needLayout: Boolean) {
        this.count = count
        // 当新设置的数字 > 最大限制数时，使用小圆点的形式显示，否则以数字显示，小于等于0不显示数字，即隐藏
        if (this.count > maxCountLimit) {
            // In dot mode the text is cleared, so only what onDraw() paints is visible.
            text = null
            // 重新设置三个小圆点的间距
            dotSpacing = (minWidth - pointMargin * 2 - 3 * pointRadius * 2) / 2
            layoutPrefix()
            layoutSuffix()
            visibility = VISIBLE
        } else if (this.count <= 0) {
            // INVISIBLE still keeps the badge's space in the layout, and the previous text is left
            // unchanged.
            visibility = INVISIBLE
        } else {
            visibility = VISIBLE
            //重置 LayoutParams，以使 WrapContent 起作用
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // 重新设置字符串数字
            text = (prefix + this.count) + suffix
        }

        //重新布局,以重置组件在父容器中的宽度和高度
        if (needLayout) {
            requestLayout()
        }
        // The redraw runs even without a relayout, because dot mode is painted in onDraw().
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (count > maxCountLimit) {
            // 绘制前缀
            if (prefix.isNotEmpty()) {
                canvas?.drawText(prefix, textX, textY, paint)
            }
            // 画三个小圆点
            val top = (height / 2).toFloat()
            // Dot centers advance by 2 * radius + spacing; with the example above they sit at
            // 40.5, 60 and 79.5, and the last dot ends at 120 - 36.
            var left = pointRadius + pointMargin
            for (i in 0..2) {
                canvas?.drawCircle(left, top, pointRadius, paint)
                left += dotSpacing + pointRadius * 2
            }
            // 绘制后缀
            if (suffix.isNotEmpty()) {
                canvas?.drawText(suffix, countX, countY, paint)
            }
        }
    }

    /**
     * 外部接口，设置BadgeView所显示的内容
     *
     * @param count    需要显示的数字
     */
    fun setBadgeCount(count: Int) {
        updateCount(count, true)
    }

    companion object
}
