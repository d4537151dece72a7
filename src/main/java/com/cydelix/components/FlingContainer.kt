/*
 * Turns swipes over a ConstraintLayout into direction callbacks on an optional listener. Touch
 * events that reach onTouchEvent go to a GestureDetectorCompat built in init around
 * gestureListener. Its onFling compares the raw start and end points of the gesture against
 * FLIP_DISTANCE and calls one OnFlingListener method. Vertical movement is checked first and wins,
 * so a diagonal swipe that moves far enough vertically never reports left or right.
 */
package com.cydelix.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat

class FlingContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {
    companion object {
        /**
         * Threshold in pixels of displacement between the down and up points; fling velocity is
         * ignored. Example: start y=500, end y=380 gives 120 > 100, so up is reported.
         */
        private const val FLIP_DISTANCE = 100
    }

    private var mDetector: GestureDetectorCompat

    /**
     * The detector only observes events here. The return value comes from super, except that the
     * down event is always claimed so that later events of a gesture reach this view.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            mDetector.onTouchEvent(event)
        }
        return super.onTouchEvent(event) || event?.actionMasked == MotionEvent.ACTION_DOWN
    }

    private var onFlingListener: OnFlingListener? = null

    fun setOnFlingListener(onFlingListener: OnFlingListener) {
        this.onFlingListener = onFlingListener
    }

    private val gestureListener: GestureDetector.SimpleOnGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // With no starting event there is nothing to measure, so no callback fires.
                if (e1 == null) {
                    return false
                }
                if (e1.y - e2.y > FLIP_DISTANCE) {
                    onFlingListener?.onFlingUp()
                    return false
                }
                if (e2.y - e1.y > FLIP_DISTANCE) {
                    onFlingListener?.onFlingDown()
                    return false
                }

                // Reached only when vertical travel is at most 100 px either way; exactly 100
                // counts as no fling. Both horizontal tests cannot pass for the same gesture,
                // since the difference cannot exceed 100 in both signs.
                if (e1.x - e2.x > FLIP_DISTANCE) {
                    onFlingListener?.onFlingLeft()
                }
                if (e2.x - e1.x > FLIP_DISTANCE) {
                    onFlingListener?.onFlingRight()
                }
                Log.d("TAG", "${e2.x} ${e2.y}")
                return false
            }
        }

    /**
     * Initializers and init blocks run in declaration order, so this must stay below
     * gestureListener or the detector would receive a null listener.
     */
    init {
        mDetector = GestureDetectorCompat(context, gestureListener)
    }

    /**
     * Every method has an empty default body, so implementers override only the directions they
     * need.
     */
    interface OnFlingListener {
        fun onFlingUp() {}
        fun onFlingDown() {}
        fun onFlingLeft() {}
        fun onFlingRight() {}
    }
}
