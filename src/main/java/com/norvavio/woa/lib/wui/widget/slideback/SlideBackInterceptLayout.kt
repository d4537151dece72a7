/*
 * Claims the touch stream from its children when a finger goes down within the system edge slop of
 * the screen's left edge.
 */
package com.norvavio.woa.lib.wui.widget.slideback

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * 拦截在左侧边缘范围内按下的触摸事件
 */
class SlideBackInterceptLayout(context: Context) : FrameLayout(context) {
    private var edgeThreshold = ViewConfiguration.get(context).scaledEdgeSlop.toFloat()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // rawX is measured on the screen, so the edge is the screen edge even when this layout
            // is offset.
            if (ev.rawX <= edgeThreshold) {
                return true
            }
        }
        return false
    }
}
