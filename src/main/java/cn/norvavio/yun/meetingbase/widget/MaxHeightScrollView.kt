/*
 * Scroll view whose measured height is capped by a maxHeight read from the meetingbase_maxHeight
 * attribute, where 0 means no cap. onMeasure rewrites the parent's height spec before the normal
 * ScrollView measure runs. setMaxHeight changes the cap at runtime and asks for a new layout so
 * the cap takes effect.
 */
package cn.norvavio.yun.meetingbase.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView

import cn.norvavio.yun.meetingbase.R_2

class MaxHeightScrollView(
    context: Context, attributeSet: AttributeSet?
) : ScrollView(context, attributeSet) {

    private var maxHeight: Int = 0

    init {
        val array = context.obtainStyledAttributes(
            attributeSet,
            R_2.styleable.meetingbase_MaxHeightScrollView,
            0, 0
        )
        maxHeight = array.getDimensionPixelSize(
            R_2.styleable.meetingbase_MaxHeightScrollView_meetingbase_maxHeight,
            0
        )
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val realSpec = if (maxHeight > 0) {
            // Narrows the parent's height spec: content may be shorter than maxHeight but never
            // taller.
            val parentMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val parentSize = View.MeasureSpec.getSize(heightMeasureSpec)
            // An unspecified parent gets AT_MOST maxHeight. Otherwise the parent's mode is kept
            // with the smaller of the two sizes, so EXACTLY 800 with maxHeight 500 becomes EXACTLY
            // 500, while AT_MOST 300 stays AT_MOST 300.
            val heightSpec = if (parentMode == View.MeasureSpec.UNSPECIFIED) {
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
            } else {
                View.MeasureSpec.makeMeasureSpec(minOf(parentSize, maxHeight), parentMode)
            }
            super.onMeasure(widthMeasureSpec, heightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
        return realSpec
    }

    fun setMaxHeight(height: Int) {
        // Returning early on an equal value avoids a needless requestLayout.
        if (height == maxHeight) return
        maxHeight = height
        requestLayout()
    }
}
