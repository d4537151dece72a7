package com.cydelix.meeting.pool

/** Told the zoom scale of a shared desktop or whiteboard view (1.0 = not zoomed). */
fun interface ScaleChangeListener {
    fun onScaleChanged(scale: Float)
}
