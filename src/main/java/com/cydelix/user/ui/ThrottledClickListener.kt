/*
 * Click listener that drops clicks arriving within an interval of the last handled one, plus a
 * View extension that installs it.
 */
package com.cydelix.user.ui

import android.view.View

class ThrottledClickListener(
    private val intervalInMillis: Long = 800L,
    private val action: (View) -> Unit
) : View.OnClickListener {

    private var lastClickedTimeInMillis = 0L

    override fun onClick(v: View) {
        val curTimeInMillis = System.currentTimeMillis()
        // The stored time starts at zero, so the first click always passes; with 800 ms, a click
        // 500 ms after a handled one is ignored.
        if (curTimeInMillis - lastClickedTimeInMillis >= intervalInMillis) {
            action(v)
            // Read after the action runs, so the interval counts from when the action finished.
            lastClickedTimeInMillis = System.currentTimeMillis()
        }
    }
}

fun View.setOnThrottledClickListener(
    intervalInMillis: Long = 800L,
    action: (View) -> Unit
) {
    setOnClickListener(ThrottledClickListener(intervalInMillis, action))
}
