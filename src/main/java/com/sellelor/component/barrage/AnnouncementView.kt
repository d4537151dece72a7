/*
 * Inflates an announcement layout into this ConstraintLayout and exposes setters that show or hide
 * the announcement container by its text, toggle the whole view, change the container background
 * and forward container clicks to a callback. Both constructors inflate the same layout and look
 * up the same child views.
 */
package com.sellelor.component.barrage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.component.R_2

@SuppressLint("AppCompatCustomView")
class AnnouncementView : ConstraintLayout{
    private val announcementContainer: ConstraintLayout
    private val announcementTextView: TextView
    private val announcementTipView: ConstraintLayout
    private var clicked: Boolean = false

    private fun setAnnouncementVisibility(visibility: Boolean) {
        announcementTextView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Changes this whole view's visibility, separately from the container's visibility set by
     * setAnnouncement, so text appears only when both are visible.
     */
    fun enableAnnouncement(enable: Boolean) {
        visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun setAnnouncement(announcement: String) {
        // Text that is empty or only whitespace hides the container, though the text is still
        // assigned to the text view.
        announcementContainer.visibility = if(announcement.isNotBlank()) View.VISIBLE else View.GONE
        announcementTextView.text = announcement
    }

    fun setAnnouncementClickCallback(onClick: () -> Unit) {
        // Each call replaces the previous listener on the container, so only the latest callback
        // runs.
        announcementContainer.setOnClickListener {
            onClick()
        }
    }

    fun setCustomBackground(@DrawableRes resId: Int){
        announcementContainer.setBackgroundResource(resId)
    }

    /**
     * Inflation must come before the findViewById lookups, because the child ids exist only once
     * the layout is attached to this view.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_announcement, this)
        announcementContainer = findViewById(R_2.id.announce_container)
        announcementTextView = findViewById(R_2.id.announce_text)
        announcementTipView = findViewById(R_2.id.announce_layout)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R_2.layout.qs_comp_layout_announcement, this)
        announcementContainer = findViewById(R_2.id.announce_container)
        announcementTextView = findViewById(R_2.id.announce_text)
        announcementTipView = findViewById(R_2.id.announce_layout)
    }
}
