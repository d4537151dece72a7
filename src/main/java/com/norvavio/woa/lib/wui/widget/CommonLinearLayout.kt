/*
 * Lets a row of children shrink its tagged children when their combined width is more than the
 * layout's width, and can adjust a title view once the row fits. After the normal LinearLayout
 * measure, onMeasure adds up every child's width. Children with a non-null tag are weighted and
 * the rest are fixed. On overflow, the weighted children are measured again at exact widths,
 * shared out of the space the fixed children leave. The overflowing flag carries from one measure
 * pass to a later one: an overflowing pass sets it, and a later pass that fits, with titleAutoFit
 * on, changes the title text size and clears it.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils

/**
 * 线性布局
 */

class CommonLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    //子View的宽度之和是否大于LinearLayout的宽度
    private var overflowing = false
    /**
     * Keyed by child index and rebuilt on every measure pass.
     */
    private var weightedViews = SparseArray<Pair<View, Float>>()

    //LinearLayout宽度是否自适应
    var autoFit = false

    //标题是否自适应
    //如果标题长度超过父布局的最大长度，则标题的 textSize 等于 16sp
    var titleAutoFit = false

    //root view是否适配app字号
    var fitAppFont = false
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With autoFit off, the result is exactly LinearLayout's own measurement.
        if (!autoFit) {
            return
        }
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        val childCount = childCount

        var allWidth = 0 //所有子View的宽度总和
        var totalWeight = 0f
        var allWrapWidth = 0 //固定宽度的view的宽度
        weightedViews.clear()
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            val layoutParams = childView.layoutParams
            val lp = layoutParams as? LayoutParams
            // Only WRAP_CONTENT children with LinearLayout params are measured again, capped at
            // the parent width, so their measuredWidth follows their content; other children keep
            // the width from super.onMeasure.
            if (lp != null && lp.width == LayoutParams.WRAP_CONTENT) {
                childView.measure(
                    MeasureSpec.makeMeasureSpec(parentWidth, MeasureSpec.AT_MOST),
                    heightMeasureSpec
                )
            }
            val w = childView.measuredWidth
            val paddingEnd = childView.paddingEnd
            val paddingStart = childView.paddingStart
            val marginStart = lp?.marginStart ?: 0
            val marginEnd = lp?.marginEnd ?: 0
            // A tag marks a weighted child. A String tag is parsed as its weight, and any other
            // tag counts as weight 1. A String that is not a number makes toFloat throw
            // NumberFormatException.
            if (childView.tag != null) {
                var weight = (childView.tag as? String) ?: "1f"
                val weightF = weight.toFloat()
                totalWeight += weightF
                weightedViews.put(i, childView to weightF)
            } else {
                allWrapWidth += (w + paddingEnd + paddingStart + marginStart + marginEnd)
            }
            // Weighted and fixed children both count toward allWidth, which decides overflow; only
            // fixed children reduce the width left for weighted ones.
            allWidth += (w + paddingEnd + paddingStart + marginStart + marginEnd)
        }
        var remainingParentWidthTemp = parentWidth - allWrapWidth //Weight view使用的宽度
        if (allWidth > parentWidth) { //子View的宽度之和大于LinearLayout的宽度
            overflowing = true
            var remainingWeight = totalWeight
            // Weighted views are visited in child-index order, and each gets its share of the
            // width still left, capped at its own measured width. Example: 200 left, weights 1 and
            // 1, measured widths 60 and 150. The first gets min(100, 60) = 60, leaving 140 and
            // weight 1, so the second gets min(140, 150) = 140.
            for (i in 0 until weightedViews.size()) {
                val child = weightedViews.valueAt(i)
                //measuredWidth不能大于maxChildWidth
                val childMaxWidth = child.first.measuredWidth
                var childWidth = (remainingParentWidthTemp * (child.second / remainingWeight) + 0.5f).toInt()
                    .coerceAtMost(childMaxWidth)
                // 如果当前View被完全显示，则把当前View占的宽度从remainWidth中减去，
                // 并把remainingWeight减去当前View的weight
                // 如果是最后一个View并且他被完全展示，也进入此分支
                if (childWidth == childMaxWidth || child.second == remainingWeight) {
                    remainingWeight -= child.second
                    remainingParentWidthTemp -= childWidth
                }

                // 防止被除零
                if (remainingWeight <= 0) {
                    remainingWeight = 1f
                }
                // weight 为 0 的 View 占用剩余宽度
                if (child.second == 0f) {
                    childWidth = remainingParentWidthTemp
                }
                // EXACTLY forces the computed width; the layout's own measured size from
                // super.onMeasure is not changed here.
                val childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY)
                child.first.measure(childWidthSpec, heightMeasureSpec)
            }
        } else {
            // Runs only when the children fit, and only looks at weighted children, so the title
            // is found only if it carries a tag.
            if (titleAutoFit) {
                for (i in 0 until weightedViews.size()) {
                    val child = weightedViews.valueAt(i)
                    //标题自适应：如果之前标题长度超过父布局的最大长度，则标题的 textSize 等于 16sp
                    if (child.first.id == R.id.ctb_tv_title_text) {
                        // The title is measured at least as tall as the value
                        // KIMSdkDisplayUtils.toScaledSizeDefault gives for 23, with its width kept
                        // within the parent.
                        var h = 23
                        var d = KIMSdkDisplayUtils.toScaledSizeDefault(h)
                        if (child.first.measuredHeight < d) {
                            child.first.measure(
                                MeasureSpec.makeMeasureSpec(
                                    parentWidth, MeasureSpec.AT_MOST
                                ), MeasureSpec.makeMeasureSpec(d, MeasureSpec.EXACTLY)
                            )
                        } else {
                            child.first.measure(
                                MeasureSpec.makeMeasureSpec(
                                    parentWidth, MeasureSpec.AT_MOST
                                ), MeasureSpec.makeMeasureSpec(
                                    child.first.measuredHeight, MeasureSpec.EXACTLY
                                )
                            )
                        }
                        // A set flag here can only be left over from an earlier pass, since this
                        // branch runs when the current pass fits.
                        if (overflowing) {
                            if (child.first is TextView) {
                                KIMSdkDisplayUtils.setTextSizeScaledDefault(child.first as TextView, 16f)
                            }
                            overflowing = false
                        }
                    }
                }
            }
        }
    }
}
