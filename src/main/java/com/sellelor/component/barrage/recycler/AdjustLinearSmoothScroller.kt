/*
 * Smooth scroller for a RecyclerView whose speed comes from a settable base value divided by
 * screen density; once the target view is found, it ends with a decelerating vertical move that
 * places the view by the vertical snap preference.
 */
package com.sellelor.component.barrage.recycler

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class AdjustLinearSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
    /**
     * Base value that is divided by screen density to give milliseconds per pixel; it is changed
     * through setDuration.
     */
    private var duration = 300f

    @Override
    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // Example: 300 at 480 dpi gives 0.625 ms per pixel.
        return duration / displayMetrics.densityDpi
    }

    fun setDuration(milliseconds: Float) {
        this.duration = milliseconds
    }

    @Override
    override fun onTargetFound(
        targetView: View,
        state: RecyclerView.State,
        action: Action,
    ) {
        val dy = calculateDyToMakeVisible(targetView, verticalSnapPreference)
        var time = calculateTimeForDeceleration(dy)
        if (time > 0) {
            // Only the vertical axis moves, and dy is negated because it is the shift to apply to
            // the view, the opposite of the scroll direction; a zero time leaves the action
            // unchanged.
            action.update(0, -dy, time, mDecelerateInterpolator)
        }
    }
}
