package com.norvavio.woa.lib.wui.widget

import android.view.animation.Interpolator

/**
 * Timing curve of a cubic Bézier from (0,0) to (1,1) with control points (x1,y1) and (x2,y2), as CSS
 * cubic-bezier: the input is the curve's x, solved for its parameter by Newton steps.
 */
class CubicBezierInterpolator(private val x1: Float, private val y1: Float, private val x2: Float, private val y2: Float) :
    Interpolator {

    private fun bezier(t: Float, p1: Float, p2: Float): Float {
        val u = 1 - t
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t
    }

    private fun slopeX(t: Float): Float {
        val u = 1 - t
        return 3 * u * u * x1 + 6 * u * t * (x2 - x1) + 3 * t * t * (1 - x2)
    }

    override fun getInterpolation(input: Float): Float {
        if (input <= 0f || input >= 1f) return input.coerceIn(0f, 1f)
        var t = input
        repeat(8) {
            val slope = slopeX(t)
            if (slope == 0f) return@repeat
            t = (t - (bezier(t, x1, x2) - input) / slope).coerceIn(0f, 1f)
        }
        return bezier(t, y1, y2)
    }
}
