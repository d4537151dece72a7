/*
 * Draws 27 index letters evenly down the view and turns a finger's height into one of them.
 * dispatchTouchEvent maps the touch y to a slot, stores it in choose and reports each change to
 * the listener, and onDraw highlights choose.
 */
package com.sellelor.common.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The letter index down the side of a sorted list: touching a letter reports it to the listener. */
class SideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnTouchingLetterChangedListener {
        fun onTouchingLetterChanged(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() } + "#"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 11 * resources.displayMetrics.scaledDensity; textAlign = Paint.Align.CENTER }
    private var listener: OnTouchingLetterChangedListener? = null
    private var choose = -1

    fun setOnTouchingLetterChangedListener(listener: OnTouchingLetterChangedListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val itemHeight = height.toFloat() / letters.size
        letters.forEachIndexed { i, s ->
            paint.color = if (i == choose) Color.parseColor("#1A73E8") else Color.GRAY
            canvas.drawText(s, width / 2f, itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Slot from position: on a 540 px tall bar, y = 100 gives 100 / 540 × 27 = 5, the letter
        // F. Positions at or past the bottom give 27 or more, fall outside the indices and report
        // nothing.
        val index = (event.y / height * letters.size).toInt()
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling clears the highlight without reporting anything.
            choose = -1
        } else if (index in letters.indices && index != choose) {
            choose = index
            listener?.onTouchingLetterChanged(letters[index])
        }
        invalidate()
        // Returning true claims every touch, so the bar receives the rest of the gesture.
        return true
    }
}
