/*
 * Passes every touch event this container considers intercepting to a mediator built with the
 * container, then leaves the intercept decision to FrameLayout.
 */
package com.norvavio.woa.lib.wui.widget.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import mediator.IntHashCombiner

/**
 * 混合多种嵌套滑动的情况时需要的调解区域，拦截触摸事件前先交给调解器处理
 */
class NestedScrollableMediateContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mediator = IntHashCombiner(this)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Any value this call returns is discarded; whether the event is intercepted is decided
        // only by super.
        mediator.intercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
