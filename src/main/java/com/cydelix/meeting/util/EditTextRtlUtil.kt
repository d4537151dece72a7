package com.cydelix.meeting.util

import android.view.Gravity
import android.view.View
import android.widget.EditText

/** Lets an input field follow the layout direction: text starts on the reading side. */
object EditTextRtlUtil {

    @JvmStatic
    fun apply(editText: EditText) {
        val direction = PopupRtlUtil.resolveLayoutDirection(editText.context)
        editText.layoutDirection = direction
        editText.textDirection = if (direction == View.LAYOUT_DIRECTION_RTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        editText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        editText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
    }
}
