/*
 * A small popup attached beside a view, with edit and clear items. Clear dismisses the popup and
 * calls the listener right away. Edit only sets a flag, and onDismiss calls openEditor after the
 * popup has closed.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.View
import com.sellelor.common.popup.core.HorizontalAttachPopupView
import com.cydelix.tangmeeting.R_2

class HandUpMoreDialog(context: Context, private val moreListener: HandUpMoreListener?) :
    HorizontalAttachPopupView(context) {

    /**
     * Set by the edit item and cleared in onDismiss, so openEditor fires once for each edit tap.
     */
    private var isEdit = false

    override fun getImplLayoutId() = R_2.layout.gnet_handup_more_dialog

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R_2.id.gnet_handup_msg_edit_tv).setOnClickListener {
            dismiss()
            isEdit = true
        }
        findViewById<View>(R_2.id.gnet_handup_msg_clear_tv).setOnClickListener {
            dismiss()
            moreListener?.clear()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        if (isEdit) {
            isEdit = false
            moreListener?.openEditor()
        }
    }

    interface HandUpMoreListener {
        fun clear()
        fun openEditor()
    }
}
