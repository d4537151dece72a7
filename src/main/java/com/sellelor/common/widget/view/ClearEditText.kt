/*
 * EditText that uses the end compound drawable slot for a clear icon, shown only while it has
 * focus and text. A focus listener and a text watcher both call updateClearIcon, and onTouchEvent
 * turns an ACTION_UP over the icon area into clearing the text.
 */
package com.sellelor.common.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

/** An EditText that shows a clear icon at its end while it has focus and text; a tap on it empties the box. */
open class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    EditText(context, attrs, android.R.attr.editTextStyle) {

    private val clearDrawable: Drawable? = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        val size = (18 * resources.displayMetrics.density).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        setOnFocusChangeListener { _, _ -> updateClearIcon() }
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = updateClearIcon()
            override fun afterTextChanged(s: Editable?) {}
        })
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val d = compoundDrawablesRelative
        // The start, top and bottom drawables are kept; only the end slot is replaced.
        setCompoundDrawablesRelative(d[0], d[1], if (hasFocus() && !text.isNullOrEmpty()) clearDrawable else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            val rtl = layoutDirection == LAYOUT_DIRECTION_RTL
            val w = icon.bounds.width() + paddingEnd
            // The hit area is the icon width plus the end padding, measured from the right edge,
            // or from the left edge in right-to-left layouts; taps outside it fall through to
            // normal editing.
            if ((!rtl && event.x >= width - w) || (rtl && event.x <= w)) {
                // Clearing fires the text watcher, which removes the icon again.
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
