/*
 * Decides from a touch whether the focused edit box should lose the keyboard, and hides the soft
 * keyboard through the InputMethodManager.
 */
package com.sellelor.common.baselib.util

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object ViewUtil {

    /** True when the touch falls outside the focused edit box, so the keyboard should close. */
    @JvmStatic
    fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Views that are not an EditText never ask for the keyboard to close.
        if (v !is EditText) return false
        val loc = IntArray(2)
        v.getLocationInWindow(loc)
        val left = loc[0]
        val top = loc[1]
        // Bounds are strict: with left 100 and width 200, x 150 counts as inside (false), but x
        // 100 exactly counts as outside (true).
        return !(event.x > left && event.x < left + v.width && event.y > top && event.y < top + v.height)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        // Falls back to the decor view when nothing has focus; with no window either it returns
        // without hiding.
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        hideSoftInput(view)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
