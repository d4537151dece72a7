/*
 * A RecyclerView that accepts only a PageMultiTypeAdapter and passes touch events to an optional
 * gesture detector before normal handling. The one- and two-argument constructors delegate to the
 * three-argument one.
 */
package com.norvavio.woa.lib.wui.widget.multitype.page

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

open class PageRecyclerView : RecyclerView {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

    }

    /**
     * 手势识别
     */
    private var gestureDetector: GestureDetectorCompat? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // The detector's result is ignored, so it only observes gestures; scrolling and
        // consumption still come from super.
        gestureDetector?.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Null also fails this check, so setAdapter(null) throws as well.
        if (adapter !is PageMultiTypeAdapter) {
            throw IllegalArgumentException("please a adapter extends PageMultiTypeAdapter")
        }
        super.setAdapter(adapter)
    }
}
