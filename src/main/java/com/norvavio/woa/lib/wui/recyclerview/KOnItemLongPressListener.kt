/*
 * Base for a RecyclerView touch listener that passes touch events to a gesture detector, which is
 * built from the RecyclerView's context on the first intercepted event. Intercept always returns
 * false, so children still receive touches, and the detector reports to a default
 * SimpleOnGestureListener.
 */
package com.norvavio.woa.lib.wui.recyclerview

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

abstract class KOnItemLongPressListener<T,VH : RecyclerView.ViewHolder> : RecyclerView.OnItemTouchListener {

    private lateinit var gestureDetector: GestureDetectorCompat

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (!::gestureDetector.isInitialized) {
            gestureDetector = GestureDetectorCompat(rv.context, GestureDetector.SimpleOnGestureListener())
        }
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }
}
