package com.cydelix.meeting.record

/**
 * One view's place in a recording layout, as fractions of the whole canvas (0..1): left, top,
 * width and height.
 */
data class LayoutParam(val x: Float, val y: Float, val width: Float, val height: Float)
