/*
 * Intercepts every touch meant for its children, then declines it in onTouchEvent, so children
 * never receive touches and unhandled events return to the parent.
 */
package com.cydelix.meeting.pool.video.annotation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class VideoAnnotationContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return  true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
