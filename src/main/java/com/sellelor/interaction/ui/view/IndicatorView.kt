/*
 * Draws a row of round indicator dots, one per item in total, and paints the dot at index target
 * in a second color. setTotal asks for a new measure and a redraw, while setTarget only redraws.
 * onMeasure and onDraw both work from a 6 dp unit, so their sizes and spacing must be changed
 * together. Dot order is mirrored in right-to-left layouts.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sellelor.interaction.R
import com.sellelor.interaction.util.dp2px

internal class IndicatorView : View {
    private val normalPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.gnet_alpha_40_white)
    }

    private val targetPaint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.gnet_white)
    }

    /**
     * Index of the highlighted dot; a value outside 0 until total leaves every dot in the normal
     * color.
     */
    private var target = 0
    private var total = 0

    constructor(context: Context) : super(context) {
        initRtlSupport()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initRtlSupport()
    }

    /** 初始化RTL相关配置 */
    private fun initRtlSupport() {
        // 确保View会正确参与绘制流程
        setWillNotDraw(false)
        // 使用软件绘制层
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // 布局方向跟随系统语言
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE)
    }

    /** 检查当前是否为RTL布局 */
    private fun isRtlLayout(): Boolean {
        return layoutDirection == LAYOUT_DIRECTION_RTL
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化时触发重新绘制（处理RTL切换等场景）
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (total <= 0) return

        // The radius and the vertical center are half of 6 dp, rounded down by integer division,
        // and centers are 3 units apart, which leaves a gap of 2 units. If dp2px returns 18, the
        // radius is 9 and three dots are centered at 9, 63 and 117.
        var margin = dp2px(context, 6).div(2)
        val space = 3 * dp2px(context, 6)
        val isRtl = isRtlLayout()

        repeat(total) {
            // Right-to-left uses the same offsets measured from the right edge: with width 126,
            // dot 0 is centered at 117.
            val centerX = if (isRtl) {
                // RTL布局：从右向左排列，第0个指示器在最右侧
                width - (space * it + margin)
            } else {
                // LTR布局：从左向右排列
                space * it + margin
            }
            canvas.drawCircle(
                centerX.toFloat(), margin.toFloat(), margin.toFloat(), if (it == target) targetPaint else normalPaint
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val size = dp2px(context, 6)
        // The width ends at the last dot's right edge, so three dots give 3 * 18 * 3 - 2 * 18 =
        // 126. A total of 1 measures to zero width, the height is one dot diameter, and the
        // incoming measure specs are overridden.
        val width = if (1 == total) 0 else 3 * size * total - 2 * size
        setMeasuredDimension(width, size)
    }

    /** 处理RTL属性变化 */
    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        // RTL属性变化时触发重新绘制
        invalidate()
    }

    fun setDisableColor(color: Int) {
        normalPaint.setColor(color)
    }

    fun setEnableColor(color: Int) {
        targetPaint.setColor(color)
    }

    fun setTarget(target: Int) {
        this.target = target
        invalidate()
    }

    /**
     * The width depends on total, so a layout pass is requested as well as a redraw.
     */
    fun setTotal(total: Int) {
        this.total = total
        requestLayout() // 总数变化时需要重新测量
        invalidate()
    }
}
