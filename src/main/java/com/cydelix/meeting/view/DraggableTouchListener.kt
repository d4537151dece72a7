/*
 * Lets a view be dragged downward only, fading it as it moves, and calls onDragExceeded once the
 * downward drag reaches dragThreshold. ACTION_DOWN records the start positions, ACTION_MOVE
 * measures against them, and ACTION_UP or ACTION_CANCEL springs the view back if it was released
 * short of the threshold.
 */
package com.cydelix.meeting.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.sellelor.common.utils.LogUtil

class DraggableTouchListener(
    private val view: View,
    private val dragThreshold: Float,
    private val onDragExceeded: () -> Unit
) : View.OnTouchListener {

    /**
     * The view's position and the raw touch point are set on ACTION_DOWN; later events assume a
     * DOWN came first.
     */
    private var initialX = 0f
    private var initialY = 0f
    private var initialTouchX = 0f
    private var initialTouchY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                initialX = view.x
                initialY = view.y
                initialTouchX = event.rawX
                initialTouchY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Raw coordinates are screen-relative, so moving the view doesn't distort the
                // offset.
                val offsetY = event.rawY - initialTouchY
                val newY = initialY + offsetY
                // Only downward moves update the view; an upward move leaves it where it last was.
                if (newY > initialY) {
                    view.animate().x(initialX).y(initialY + event.rawY - initialTouchY)
                        .setDuration(0).start()
                    val y: Float = initialY + event.rawY - initialTouchY
                    // Alpha falls linearly with distance: 250px down gives 1 - 250/500 = 0.5, and
                    // 500px or more is clamped to 0.
                    val alpha = 1 - Math.abs(y - initialY) / 500
                    view.alpha = Math.max(0f, Math.min(1f, alpha.toFloat()))
                    LogUtil.d(
                        TAG,
                        "onTouch::newY=" + newY + ", initialY=" + initialY + ", deltaY=" + offsetY + ", y=" + y + ";alpha=" + alpha
                    )
                    // This fires on every MOVE at or past the threshold, not just once per
                    // gesture.
                    if (Math.abs(offsetY) >= dragThreshold) {
                        onDragExceeded.invoke()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val deltaY = view.y - initialY
                // If the drag reached the threshold, the view is left where it was dropped.
                if (Math.abs(deltaY) < dragThreshold) {
                    // 如果拖动距离小于阈值，回弹到初始位置
                    view.animate().x(initialX).y(initialY).alpha(1f).setDuration(300).start()
                }
            }
            else -> return false
        }
        // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
        return true
    }

    companion object {
        private const val TAG = "DraggableTouchListener"
    }
}
