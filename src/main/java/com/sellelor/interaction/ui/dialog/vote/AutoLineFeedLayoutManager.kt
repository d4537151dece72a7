/*
 * Lays out every adapter item in one pass, in one of two fixed arrangements. In portrait it builds
 * a four-column grid whose cell width and height come from measuring the first item; otherwise it
 * builds a wrapping flow of 70dp-wide items, starting a new row when the next item would pass the
 * end padding. onLayoutChildren scraps the attached views and clears the recycler first. The
 * chosen routine then fetches each position in order, rewrites its layout params, measures it and
 * places it. Both routines pass their bounds to layoutChild, which mirrors them horizontally for
 * right-to-left layouts.
 */
package com.sellelor.interaction.ui.dialog.vote

import android.view.View
import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.util.dp2px

/**
 * isPortrait is fixed at construction and picks the arrangement for every layout pass.
 */
class AutoLineFeedLayoutManager(val isPortrait: Boolean = true) : RecyclerView.LayoutManager() {
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each pass rebuilds the whole layout from position 0, so views are scrapped and the
     * recycler's cache is emptied before anything is re-added.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State?) {
        // 清除所有子View
        //清空view
        detachAndScrapAttachedViews(recycler)
        //清空缓存
        recycler.clear()

        // With no items there is nothing to fetch, and layoutPortrait would otherwise ask for
        // position 0.
        if (itemCount == 0) {
            return
        }

        if (isPortrait) {
            layoutPortrait(recycler)
        } else {
            layoutLandscape(recycler)
        }
    }

    /**
     * Works out the portrait cell width from the space inside the horizontal padding, minus three
     * end margins for the gaps between four columns. If four copies of the measured item would not
     * fit, that space is split by four; otherwise the item keeps its measured width. Example:
     * width 400, no padding, margin 15, item 100 gives 355 < 400, so 355 / 4 = 88; an item of 80
     * gives 320 < 355, so 80 is kept.
     */
    private fun getValidWidth(view: View): Int {
        val width = width - paddingStart - paddingEnd

        // 获取子View测量的尺寸，测量是包含边距的
        measureChildWithMargins(view, 0, 0)

        // 获取子view所占的宽度
        var itemSpace = getDecoratedMeasuredWidth(view)
        // The margin read here is whatever the view's layout params hold at this point, because
        // layoutPortrait has not yet set its own margins.
        var validWidth = width - ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) * 3
        validWidth = if (validWidth < itemSpace * 4) {
            // 一行4个,扣除三个间距后平分
            validWidth / 4
        } else {
            itemSpace
        }
        return validWidth
    }

    private fun isLayoutRtl(): Boolean {
        return layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * In right-to-left layouts the bounds are reflected across the manager's width. Example: width
     * 400 and bounds 0..100 become 300..400, so the first column ends up on the right.
     */
    private fun layoutChild(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (isLayoutRtl()) {
            // 从右到左布局时水平镜像坐标
            layoutDecoratedWithMargins(child, width - right, top, width - left, bottom)
        } else {
            layoutDecoratedWithMargins(child, left, top, right, bottom)
        }
    }


    /**
     * Rows start at the top edge with no top padding applied. lineMaxHeight holds the tallest item
     * of the current row, which is the step down taken when a row wraps.
     */
    private fun layoutLandscape(recycler: RecyclerView.Recycler) {
        // 从左到右放置，放置不下的就另起一行
        var leftOffset = 0
        var topOffset = 0
        // An item fits when its right edge, margin included, is at most this value.
        val lineMaxWidth = (width) - paddingEnd

        // 最大行高
        var lineMaxHeight = 0
        leftOffset += paddingStart

        for (index in 0 until itemCount) {
            // 这里就是从缓存里面取出
            val view = recycler.getViewForPosition(index)
            (view.layoutParams as RecyclerView.LayoutParams).apply {
                // Every item is forced to 70dp wide with a 20dp gap above and a 15dp gap after it,
                // so the wrap point depends only on these values and the manager's width.
                width = dp2px(view.context, 70)
                topMargin = dp2px(view.context, 20)
                marginEnd = dp2px(view.context, 15)
            }
            addView(view)
            measureChildWithMargins(view, 0, 0)

            //view的宽度 + margin
            val itemSpace = (getDecoratedMeasuredWidth(view) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                MarginLayoutParamsCompat.getMarginEnd(it)
            } ?: 0))
            // The row height counts the top margin, so the 20dp gap between rows is part of each
            // row's step.
            val itemHeight = getDecoratedMeasuredHeight(view) + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)

            leftOffset += itemSpace
            // Example in px: with width 300, no padding and itemSpace 85, items span 0..85,
            // 85..170 and 170..255; a fourth would end at 340 > 300, so it wraps.
            if (leftOffset <= lineMaxWidth) {
                layoutChild(view, leftOffset - itemSpace, topOffset, leftOffset, topOffset + itemHeight)
                // 这里是记录每一行最大的高度  当计算下行的时候  topOffset + itemHeight
                lineMaxHeight = if (lineMaxHeight < itemHeight) {
                    itemHeight
                } else {
                    lineMaxHeight
                }
            } else {
                //换行
                leftOffset = (paddingStart + itemSpace)
                // lineMaxHeight is still 0 only when the very first item overflows; the row step
                // then falls back to that item's own height.
                lineMaxHeight = if (lineMaxHeight != 0) lineMaxHeight else itemHeight
                topOffset += lineMaxHeight
                // 这里得到的是一个上次计算的lineMaxHeight
                layoutChild(view, paddingStart, topOffset, paddingStart + itemSpace, topOffset + itemHeight)
                // The new row's tallest height so far is just the wrapped item.
                lineMaxHeight = itemHeight
            }
        }
    }

    /**
     * Position 0 is fetched once to measure the shared cell width and height. Every item is then
     * forced to that size, with 15dp after columns 0–2 and 20dp above every row after the first.
     * Example: validWidth 88 and margin 15 give column bounds 0..103, 103..206, 206..309 and
     * 309..397.
     */
    private fun layoutPortrait(recycler: RecyclerView.Recycler) {
        var leftOffset = paddingStart
        var topOffset = 0
        var lineSpace = 0
        val measureLp =recycler.getViewForPosition(0)
        val validWidth = getValidWidth(measureLp)
        val measuredHeight = getDecoratedMeasuredHeight(measureLp)
        val interval = dp2px(measureLp.context, 20)
        val mMarginEnd = dp2px(measureLp.context, 15)

        for (index in 0 until itemCount) {
            // 这里就是从缓存里面取出
            val view = recycler.getViewForPosition(index)
            //只有先添加进去，才能进行测量等操作。
            addView(view)
            // Column 0 starts each row. It moves topOffset down by the previous row's height,
            // which later columns of the same row reuse, so positions must be processed in
            // ascending order.
            if (index % 4 == 0) {
                val lp = view.layoutParams as RecyclerView.LayoutParams
                lp.width = validWidth
                lp.height = measuredHeight
                lp.marginEnd = mMarginEnd
                if (index == 0) {
                    lp.topMargin = 0
                } else {
                    lp.topMargin = interval
                }
                view.layoutParams = lp
                // leftOffset is reset to the row start plus this cell and its gap. The left bound
                // below works back to paddingStart.
                leftOffset = paddingStart + (((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0) + validWidth)

                //测量
                measureChildWithMargins(view, 0, 0)

                //布局
                var left = leftOffset - validWidth - ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.getMarginEnd(it)
                } ?: 0)
                topOffset += lineSpace
                var top = topOffset
                var bottom = topOffset + measuredHeight + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
                layoutChild(view, left, top, leftOffset, bottom)
                // This row's height, including its top gap, is saved so the next row's first
                // column can step down by it.
                lineSpace = measuredHeight + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0)
            } else if (index % 4 == 3) {
                //第四列
                leftOffset += validWidth
                // The fourth column has no end margin, so the row ends exactly at 4 × validWidth +
                // 3 gaps from the start.
                val lp = view.layoutParams as RecyclerView.LayoutParams
                lp.width = validWidth
                lp.height = measuredHeight
                if (index < 4) {
                    lp.topMargin = 0
                } else {
                    lp.topMargin = interval
                }
                lp.marginEnd = 0
                view.layoutParams = lp

                //测量
                measureChildWithMargins(view, 0, 0)
                val left = leftOffset - validWidth
                val top = topOffset
                // The top margin is added to the height only after the first row, matching the
                // zero top margin set above for indices below 4.
                val bottom = topOffset + measuredHeight + if (index >= 4) {
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                } else {
                    0
                }
                layoutChild(view, left, top, leftOffset, bottom)

            } else {
                val lp = view.layoutParams as RecyclerView.LayoutParams
                lp.width = validWidth
                lp.height = measuredHeight
                lp.marginEnd = mMarginEnd
                if (index < 4) {
                    lp.topMargin = 0
                } else {
                    lp.topMargin = interval
                }
                view.layoutParams = lp
                // Columns 1 and 2 advance by a cell plus its gap, and each left bound is found by
                // stepping back over both.
                leftOffset += validWidth + ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)

                //测量
                measureChildWithMargins(view, 0, 0)

                //布局
                var left = leftOffset - validWidth - ((view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.getMarginEnd(it)
                } ?: 0)
                val top = topOffset
                val bottom = topOffset + measuredHeight + if (index >= 4) {
                    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                } else {
                    0
                }
                layoutChild(view, left, top, leftOffset, bottom)
            }
        }
    }
}
