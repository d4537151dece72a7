/*
 * A horizontal bar with a fixed blue background. A padded back-arrow image sits on the left, and a
 * white single-line title fills the rest of the width.
 */
package com.sellelor.common.baselib.ui

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** The blue title bar of the base screens: a back arrow that closes the activity, and a title. */
class AppBarBlue @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    val titleTv: TextView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(Color.parseColor("#1A73E8"))
        // Converts 12 dp to pixels for the arrow's padding: at density 2.0 that is 24 px on each
        // side.
        val pad = (12 * resources.displayMetrics.density).toInt()
        addView(ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_revert)
            setPadding(pad, pad, pad, pad)
            // Finishes only when the view's context is itself an Activity; for any other context
            // the tap does nothing.
            setOnClickListener { (context as? Activity)?.finish() }
        })
        titleTv.setTextColor(Color.WHITE)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleTv.maxLines = 1
        // Zero width with weight 1 gives the title all the width left after the arrow.
        addView(titleTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setTitle(title: CharSequence?) {
        titleTv.text = title
    }
}
