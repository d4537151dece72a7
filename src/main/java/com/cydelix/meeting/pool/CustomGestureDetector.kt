/*
 * A GestureDetector that also feeds every event into a lazily obtained VelocityTracker. The
 * tracker is released when a gesture ends.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker

/**
 * 跟踪触摸速度的 GestureDetector，抬起或取消时回收 VelocityTracker
 */
class CustomGestureDetector(context: Context, listener: GestureDetector.OnGestureListener) : GestureDetector(context, listener) {
    private var velocityTracker: VelocityTracker? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker?.addMovement(event)

        val result = super.onTouchEvent(event)
        // Compares event.action directly, so only a full up or cancel recycles the tracker. The
        // next event obtains a fresh one.
        if (event.action == MotionEvent.ACTION_UP
            || event.action == MotionEvent.ACTION_CANCEL
        ) {
            velocityTracker?.recycle()
            velocityTracker = null
        }
        return result
    }
}
