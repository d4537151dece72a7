/*
 * Draws a scrolling bar chart of volume levels kept in a ring buffer. feedVolume writes each value
 * at headIndex and advances it, and onDraw reads from headIndex onward, so the oldest sample sits
 * on the left and the newest on the right. The number of bars comes from the view width in
 * onSizeChanged. Until that first runs, isInitialized stays false and feedVolume, reset,
 * setBaseline and onDraw return without doing anything.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * iOS 风格的音频波形视图
 *
 * 特点：
 * - 从左到右滚动的柱状图，最新数据在最右侧
 * - 柱子上下渐变色，越往右透明度越低（可关闭）
 * - 圆角柱子，垂直居中绘制
 * - 自适应宽度，动态调整柱子数量
 *
 * 使用方式：
 * ```xml
 * <cn.norvavio.yun.meetingsdk.speech.ui.IOSBarWaveView
 *     android:layout_width="match_parent"
 *     android:layout_height="32dp" />
 * ```
 */
class IOSBarWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        private const val DEFAULT_BAR_COUNT = 80
        private const val MAX_VOLUME = 1.0f
    }

    // 柱子宽度（dp）—— 控制单根柱子的粗细
    var barWidthDp: Float = 2f
    // 柱子间距（dp）
    var barGapDp: Float = 3f
    // 最大柱子高度（dp）
    var maxHeightDp: Float = 24f
    // 渐变颜色：顶部
    var gradientTopColor: Int = Color.parseColor("#3564EF")
    // 渐变颜色：底部
    var gradientBottomColor: Int = Color.parseColor("#7787FF")
    // 是否启用边缘透明度渐隐
    var edgeAlphaFade: Boolean = true

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Computed once at construction from the initial barWidthDp, so later assignments to
     * barWidthDp do not change it.
     */
    private val cornerRadius = dp2px(barWidthDp / 2f) // 圆角半径 = 柱子宽度一半

    // 每个柱子的当前高度（0.0 ~ 1.0）
    private lateinit var barHeights: FloatArray
    // 环形缓冲的写入位置，也是绘制时最左侧（最旧）柱子的索引
    private var headIndex = 0
    // 是否已初始化完成
    private var isInitialized = false
    // 柱子数量
    private var barCount = DEFAULT_BAR_COUNT

    init {
        barHeights = FloatArray(DEFAULT_BAR_COUNT) { 0f }
    }

    /**
     * 根据视图宽度动态计算柱子数量
     */
    private fun calculateBarCount(viewWidth: Int) {
        val barPx = dp2px(barWidthDp)
        val gapPx = dp2px(barGapDp)
        // Adding one gap covers the last bar, which has no gap after it. For example, a width of
        // 300px at density 2 gives a 4px bar and a 6px gap, and (300+6)/10 = 30.6 truncates to 30
        // bars. The minimum of 1 keeps the modulo in feedVolume and onDraw from dividing by zero.
        val count = ((viewWidth + gapPx) / (barPx + gapPx)).toInt().coerceAtLeast(1)
        // Reallocating throws away all stored heights and rewinds the head, so this happens only
        // on first sizing or when the bar count actually changes.
        if (count != barCount || !isInitialized) {
            barCount = count
            barHeights = FloatArray(count) { 0f }
            headIndex = 0
            isInitialized = true
        }
    }

    private fun dp2px(dp: Float): Float = dp * resources.displayMetrics.density

    /**
     * 喂入一个音量值，将所有柱子整体向左平移一格，新值写到最右侧。
     * 实现"随时间向内移动"的效果：旧的往左流走，新的从右侧进入。
     */
    fun feedVolume(volume: Float) {
        if (!isInitialized) return
        // Heights are kept in the range 0..1, so a volume of 1.3 is stored as 1.0 and a negative
        // value as 0.
        barHeights[headIndex] = volume.coerceIn(0f, MAX_VOLUME)
        // The index wraps around the buffer, so with 30 bars a head of 29 becomes 0.
        headIndex = (headIndex + 1) % barCount
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isInitialized) return
        val viewWidth = width
        val viewHeight = height
        val barPx = dp2px(barWidthDp)
        val gapPx = dp2px(barGapDp)
        val totalStep = barPx + gapPx

        // 绘制每个柱子 — 柱子在 view 垂直方向上居中
        for (i in 0 until barCount) {
            // Bar 0 maps to headIndex, the next slot to be overwritten, which holds the oldest
            // sample.
            val dataIdx = (headIndex + i) % barCount
            val barHeightPx = dp2px(maxHeightDp) * barHeights[dataIdx]

            val left = i * totalStep
            // At density 2 the full height is 48px, so a value of 0.5 gives a 24px bar. In a
            // 64px-tall view that bar spans from 20 to 44.
            val top = (viewHeight - barHeightPx) / 2f
            val right = left + barPx
            val bottom = top + barHeightPx

            // 边缘渐变透明度（越往右越淡）
            if (edgeAlphaFade) {
                val ratio = i.toFloat() / barCount
                // With 30 bars, bar 0 gets alpha 255 and bar 15 gets a factor of 0.7, so alpha
                // 178.
                val alphaFactor = 1f - ratio * 0.6f  // 0.4 ~ 1.0
                paint.alpha = (255 * alphaFactor).toInt()
            } else {
                paint.alpha = 255
            }

            // 每个柱子按自身上下范围设置竖直渐变
            paint.shader = LinearGradient(
                left, top, left, bottom,
                intArrayOf(gradientTopColor, gradientBottomColor),
                null,
                Shader.TileMode.CLAMP
            )

            canvas.drawRoundRect(
                left, top, right, bottom,
                cornerRadius, cornerRadius,
                paint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width would only produce the minimum of one bar, so sizing waits for a real
        // width.
        if (w > 0) {
            calculateBarCount(w)
        }
    }

    /**
     * 将所有柱子高度清零。
     */
    fun reset() {
        if (!isInitialized) return
        for (i in barHeights.indices) barHeights[i] = 0f
        invalidate()
    }

    /**
     * 将所有柱子设为同一基线高度（限制在 0.01 ~ 0.1）。
     */
    fun setBaseline(baselineHeight: Float = 0.05f) {
        if (!isInitialized) return
        // A request of 0.5 is stored as 0.1.
        val h = baselineHeight.coerceIn(0.01f, 0.1f)  // 窄范围：0.01~0.1
        for (i in barHeights.indices) barHeights[i] = h
        invalidate()
    }
}
