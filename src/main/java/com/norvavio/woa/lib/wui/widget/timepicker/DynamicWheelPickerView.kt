/*
 * Lays out a horizontal row of WheelView columns, one for each inner list of dataSet, and rebuilds
 * the whole row whenever a non-empty dataSet is assigned. A rebuild clears the views and the
 * column map, calls onPrepareColumns, then creates each column through addColumn, which wraps the
 * list in an adapter and lets configureColumn style it before it is added. onLayoutReady is posted
 * once all columns exist. Before the children are drawn, dispatchDraw paints a rounded band
 * between the first column's divider lines, so the wheels appear on top of it.
 */
package com.norvavio.woa.lib.wui.widget.timepicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.widget.timepicker.libwheel.view.WheelView
import data.list.ItemList
import density.DensityUtils2
import density.ResourceUtils

/**
 * 创建动态数量的 [WheelView]。
 */
open class DynamicWheelPickerView<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs) {

    /**
     * A non-empty list triggers a full rebuild; an empty list only removes the child views, and
     * wheelViews keeps its entries.
     */
    protected var dataSet: List<List<T>> = mutableListOf()
        set(value) {
            field = value

            if (value.isNotEmpty()) {
                rebuildColumns()
            } else {
                removeAllViewsInLayout()
            }
        }

    /**
     * Maps a column index to its wheel; filled by addColumn and read by getColumnView and
     * drawCenterTint.
     */
    private val wheelViews = SparseArray<WheelView>()

    private var columnCount = 0

    init {
        orientation = HORIZONTAL
    }

    /**
     * The same lp object is attached before configureColumn runs, so width or weight changes made
     * there take effect when addView lays the column out.
     */
    private fun addColumn(column: Int, ts: List<T>) {
        val wheelView = WheelView(context)
        val lp = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        wheelView.layoutParams = lp
        wheelView.setAdapter(ListWheelAdapter(ts))
        configureColumn(column, wheelView, lp)

        wheelViews.put(column, wheelView)
        addView(wheelView)
    }

    /**
     * 在准备列数据时调用
     *
     * @see dataSet
     */
    open fun onPrepareColumns() {}

    /**
     * 在准备完成后进行布局
     */
    open fun onLayoutReady() {}

    /**
     * onPrepareColumns runs before any column exists, so overrides can adjust state that
     * configureColumn later reads.
     */
    private fun rebuildColumns() {
        removeAllViewsInLayout()
        wheelViews.clear()

        onPrepareColumns()

        val size = dataSet.size
        columnCount = size

        for (i in 0 until size) {
            addColumn(i, dataSet[i])
        }

        // Deferred to the view's message queue, so it runs after this rebuild has returned and
        // every column has been added.
        post {
            onLayoutReady()
        }
    }

    /**
     * 配置列
     *
     * @param column    列
     * @param wheelView [WheelView]
     * @param lp        [LinearLayoutCompat.LayoutParams]
     */
    open fun configureColumn(column: Int, wheelView: WheelView, lp: LinearLayoutCompat.LayoutParams) {
        // Shared defaults: subclasses call super first and then override alignment, padding and
        // listeners; five rows are visible with a 2.2 line-spacing multiplier.
        wheelView.setCyclic(true)
        wheelView.setTextColorCenter(ResourceUtils.getColorSafe(R.color.kd_color_text_primary))
        wheelView.setTextColorOut(ResourceUtils.getColorSafe(R.color.kd_color_text_tertiary))
        wheelView.setAlphaGradient(true)
        wheelView.setTextSize(18f)
        wheelView.setDividerType(WheelView.DividerType.NONE)
        wheelView.setItemsVisibleCount(5)
        wheelView.setLineSpacingMultiplier(2.2f)
    }

    /**
     * Lazy, so the colour resource is first read on the first draw that needs it.
     */
    private val bgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = resources.getColor(R.color.kd_color_state_hover)
            style = Paint.Style.FILL
        }
    }

    private val rectF: RectF by lazy {
        RectF()
    }

    /**
     * 是否需要绘制中间突出的小块
     */
    open var shouldDrawCenterTint = true

    override fun dispatchDraw(canvas: Canvas?) {
        // The tint is drawn before super.dispatchDraw, so the child wheels paint over it; also
        // passes the same canvas on.
        super.dispatchDraw(
            canvas.also {
                if (shouldDrawCenterTint) drawCenterTint(it)
            })
    }

    /**
     * The band's top and bottom come from column 0's divider lines, and it spans the full width
     * inside the padding, so one band covers every column.
     */
    private fun drawCenterTint(canvas: Canvas?) {
        if (canvas == null || wheelViews.size() <= 0) {
            return
        }

        val wheelView = wheelViews[0]
        // Skipped until the wheel reports usable lines, for example a positive firstLineY that is
        // above secondLineY once the wheel has measured.
        if (wheelView != null && wheelView.firstLineY > 0 && wheelView.firstLineY < wheelView.secondLineY) {
            rectF.set(
                paddingStart.toFloat(),
                wheelView.firstLineY,
                width.toFloat() - paddingEnd,
                wheelView.secondLineY
            )

            val corner = DensityUtils2.dpToPx(6f).toFloat()
            canvas.drawRoundRect(rectF, corner, corner, bgPaint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Going through the dataSet setter removes the child views; wheelViews is then cleared
        // here.
        dataSet = mutableListOf()
        wheelViews.clear()
    }

    /**
     * Returns null for a column index with no wheel, including before any data is set.
     */
    fun getColumnView(column: Int): WheelView? {
        return wheelViews[column]
    }

    /**
     * Reads items by index, so an index outside the list throws from List.get.
     */
    private class ListWheelAdapter<T>(private val items: List<T>) : ItemList {
        override fun getItem(index: Int): Any? {
            return items[index]
        }

        override fun getItemsCount(): Int {
            return items.size
        }
    }
}
