/*
 * Click listener that drops clicks arriving within intervalInMillis of the last accepted one; the
 * timestamp is taken after the action returns, so a slow action extends the window.
 */
package com.sellelor.common.baselib.ui

import android.view.View

class ThrottledClickListener(
    private val intervalInMillis: Long = 800,
    private val action: (view: View) -> Unit
) : View.OnClickListener {
    private var lastClickedTimeInMillis: Long = 0

    override fun onClick(v: View) {
        if ((System.currentTimeMillis() - lastClickedTimeInMillis) >= intervalInMillis) {
            action(v)
            lastClickedTimeInMillis = System.currentTimeMillis()
        }
    }
}
