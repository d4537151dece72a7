/*
 * Draws a row of evenly spaced gear marks with a round thumb, and turns touches into a gear index.
 * markX maps an index to an x coordinate that onDraw and onTouchEvent both use, so what is drawn
 * and what is hit always agree. position holds the gear shown: setDefaultPosition changes it
 * silently, while a touch changes it and also notifies the listener.
 */
package com.norvavio.woa.lib.wui.font

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.norvavio.woa.lib.wui.R
import kotlin.math.roundToInt

/**
 * Font gear slider of the font size preview: one mark per gear of [KIMSdkDisplayUtils.FontGear]
 * (LOW_GEAR … FOUR_BIG_GEAR) on a line, and a thumb on the chosen gear. A touch moves the thumb to
 * the nearest mark; the listener hears each new gear.
 */
class KIMSdkFontSizeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface FontSizeViewChangeCallBackListener {
        fun onPositionChange(targetPosition: Int)
    }

    /**
     * Marks are indexed 0 through FOUR_BIG_GEAR, so there is one more mark than that constant.
     */
    private val gearCount = KIMSdkDisplayUtils.FontGear.FOUR_BIG_GEAR + 1
    private val density = resources.displayMetrics.density
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.kd_color_line_light)
        strokeWidth = density
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.kd_color_brand_normal)
    }
    private var position = KIMSdkDisplayUtils.FontGear.STANDARD_GEAR
    private var listener: FontSizeViewChangeCallBackListener? = null

    fun setChangeCallbackListener(listener: FontSizeViewChangeCallBackListener?) {
        this.listener = listener
    }

    /** Places the thumb without telling the listener. */
    fun setDefaultPosition(position: Int) {
        this.position = position.coerceIn(0, gearCount - 1)
        invalidate()
    }

    private fun markX(gear: Int): Float {
        // The 12dp inset at each end leaves room for the 10dp thumb drawn on the first and last
        // mark.
        val start = paddingLeft + 12 * density
        val span = width - paddingRight - 12 * density - start
        // Gear 0 lands on start and gear gearCount - 1 on the right inset, with the others
        // splitting span evenly.
        return start + span * gear / (gearCount - 1)
    }

    override fun onDraw(canvas: Canvas) {
        val y = height / 2f
        canvas.drawLine(markX(0), y, markX(gearCount - 1), y, linePaint)
        for (gear in 0 until gearCount) canvas.drawLine(markX(gear), y - 4 * density, markX(gear), y + 4 * density, linePaint)
        canvas.drawCircle(markX(position), y, 10 * density, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Before layout the width can leave no positive gap between marks, and the event
                // is then consumed and ignored.
                val step = (markX(1) - markX(0)).takeIf { it > 0 } ?: return true
                // Rounds to the nearest mark: with marks 60px apart, a touch 100px right of the
                // first gives 1.67, so gear 2; touches past either end clamp.
                val target = ((event.x - markX(0)) / step).roundToInt().coerceIn(0, gearCount - 1)
                if (target != position) {
                    position = target
                    invalidate()
                    listener?.onPositionChange(target)
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the view receive the MOVE and
        // UP events that follow.
        return true
    }
}
