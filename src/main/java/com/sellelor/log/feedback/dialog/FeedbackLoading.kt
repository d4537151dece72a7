/*
 * A popup that shows one status icon and one title, both set from the constructor values when the
 * popup is created and replaceable afterwards through updateContent.
 */
package com.sellelor.log.feedback.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.log.R_2

class FeedbackLoading(context: Context, val icon: Int, val title: String) : BasePopupView(context) {

    private var statusIcon: ImageView? = null
    private var statusTitle: TextView? = null

    override fun getPopupLayoutId(): Int = R_2.layout.log_layout_feedback_loading

    override fun onCreate() {
        super.onCreate()
        statusIcon = findViewById(R_2.id.feed_status_icon)
        statusTitle = findViewById(R_2.id.feed_status_title)
        statusIcon?.setImageResource(icon)
        statusTitle?.text = title
    }

    /**
     * Before onCreate has looked up the views, both fields are null, so a call here does nothing
     * and the popup later shows the constructor values instead.
     */
    fun updateContent(icon: Int, title: String) {
        statusIcon?.setImageResource(icon)
        statusTitle?.text = title
    }
}
