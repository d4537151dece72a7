/*
 * A GridView that can cap its height at a maxHeight attribute and picks 4, 5 or 6 columns from the
 * screen width and the first child's width. The column count is recalculated after each layout,
 * once on the first global layout after attaching, and after adapter data changes.
 * onNumColumnsChanged is told only when the count differs. A DataSetObserver stays registered on
 * the current adapter only while the view is attached. When capped, touches that start on a
 * scrollable grid ask the parent not to intercept until the gesture ends.
 */
package com.cydelix.meeting.view

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.GridView
import android.widget.ListAdapter
import com.sellelor.common.utils.DensityUtils
import com.cydelix.tangmeeting.AppResources

class CustomGridView : GridView {

    private var maxHeight: Int = 0
    var onNumColumnsChanged: ((Int) -> Unit)? = null
    private var observedAdapter: ListAdapter? = null
    private var adapterObserver: DataSetObserver? = null
    /**
     * True only while adapterObserver is registered on observedAdapter; both register and
     * unregister go through this flag, so the observer is never added twice.
     */
    private var observerRegistered = false

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, AppResources.styleable.CustomGridView)
            // Zero when the attribute is absent, which leaves measuring and touch handling
            // unchanged.
            maxHeight = a.getDimensionPixelSize(AppResources.styleable.CustomGridView_maxHeight, 0)
            a.recycle()
        }
        isVerticalScrollBarEnabled = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (maxHeight > 0) {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The gesture is only claimed when the grid can actually scroll, so a grid
                    // shorter than the cap lets the parent scroll.
                    if (canScrollVertically(1) || canScrollVertically(-1)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        unregisterAdapterObserver()
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerAdapterObserver()
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                calculateColumns()
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        calculateColumns()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // The first pass lets the grid size its content within maxHeight. The second fixes the
            // height exactly at the smaller of the measured height and the cap.
            val expandSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, expandSpec)
            val clampedHeight = measuredHeight.coerceAtMost(maxHeight)
            val finalSpec = MeasureSpec.makeMeasureSpec(clampedHeight, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, finalSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun setAdapter(adapter: ListAdapter?) {
        // The observer is detached from the old adapter before it is replaced. If the view is not
        // attached, onAttachedToWindow registers it later.
        unregisterAdapterObserver()
        super.setAdapter(adapter)
        observedAdapter = adapter
        adapterObserver = (object : DataSetObserver() {
            override fun onChanged() {
                // Posted so the count is recomputed later on the UI thread rather than inside the
                // adapter's change notification.
                post { calculateColumns() }
            }

            override fun onInvalidated() {
                post { calculateColumns() }
            }
        })
        if (isAttachedToWindow) registerAdapterObserver()
    }

    private fun registerAdapterObserver() {
        val observer = adapterObserver ?: return
        val current = observedAdapter ?: return
        if (observerRegistered) return
        current.registerDataSetObserver(observer)
        observerRegistered = true
    }

    private fun unregisterAdapterObserver() {
        val observer = adapterObserver
        if (observerRegistered && observer != null) {
            observedAdapter?.unregisterDataSetObserver(observer)
        }
        observerRegistered = false
    }

    private fun calculateColumns() {
        if (childCount == 0) return

        // Usable width is the screen width minus 40 dp, and each column needs the first child's
        // width plus horizontal spacing. On a 1080 px screen at 3x density, 960 px divided by 150
        // + 10 gives 6 columns. With a 260 px cell it gives 3, which is raised to 4.
        val densityDpi = DensityUtils.dp2px(context, (24 + 8 + 8).toFloat())
        val gridViewWidth = resources.displayMetrics.widthPixels - densityDpi
        val viewWidth = getChildAt(0).measuredWidth + horizontalSpacing
        if (viewWidth <= 0) return

        val columns = gridViewWidth / viewWidth

        val newColumns = if (columns >= 6) {
            6
        } else if (columns >= 5) {
            5
        } else {
            4
        }

        if (numColumns != newColumns) {
            numColumns = newColumns
            onNumColumnsChanged?.invoke(numColumns)
        }
    }

    companion object {
        private const val TAG = "CustomGridView"
    }
}
