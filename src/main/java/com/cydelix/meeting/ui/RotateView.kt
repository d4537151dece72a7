/*
 * A bar holding a single rotate button whose tap runs a callback set later through setClick. hide
 * and show switch the whole bar between GONE and VISIBLE.
 */
package com.cydelix.meeting.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.cydelix.tangmeeting.AppResources

internal class RotateView : ConstraintLayout {

    /**
     * Stays null until setClick is called, so taps before then do nothing.
     */
    private var btnClick: (() -> Unit)? = null

    constructor(context: Context) : super(context)
    /**
     * Only this constructor inflates the layout and attaches the click listener. A view built with
     * the context-only constructor has no button.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(AppResources.layout.gnet_layout_meeting_bar_rotate, this)
        findViewById<View>(AppResources.id.gnet_meeting_screen_rotate).setOnClickListener {
            btnClick?.invoke()
        }
    }

    fun setClick(click: () -> Unit) {
        btnClick = click
    }

    fun hide() {
        visibility = View.GONE
    }

    fun show() {
        visibility = View.VISIBLE
    }
}
