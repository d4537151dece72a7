/*
 * Shows a centered confirm dialog with body text and cancel, confirm and close buttons. The
 * setters only store text, listeners and flags. initPopupContent then finds the views, points each
 * button's clicks at this view, and applies the stored values, so those values must be set before
 * it runs. Cancel and close both fire cancelListener and then dismiss. Confirm fires
 * confirmListener and dismisses only when popupInfo.autoDismiss is true.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.sellelor.common.R_2
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener

open class ConfirmNewPopupView(context: Context, @LayoutRes val bindId: Int) : CenterPopupView(context),
        OnClickListener {

    /**
     * These stay null until findViewByIds runs. A custom layout that lacks one of the ids leaves
     * its field null, and each use is null-safe, so that part is simply skipped.
     */
    var tv_cancel: TextView? = null
    var tv_confirm: TextView? = null
    var tv_close: TextView? = null
    var gent_tv_line: TextView? = null
    var contentTv: TextView? = null

    var confirmListener: OnConfirmListener? = null
    open var cancelListener: OnCancelListener? = null


    private var content: CharSequence? = null

    private var cancelText: CharSequence? = null
    private var confirmText: CharSequence? = null


    /**
     * Read only in initPopupContent; setting it afterwards has no effect on a popup that is
     * already built.
     */
    var isHideCancel: Boolean = false
    var isHideCloseBtn: Boolean = false

    private fun findViewByIds() {
        tv_cancel = findViewById(R_2.id.tv_cancel)
        tv_confirm = findViewById(R_2.id.tv_confirm)
        tv_close = findViewById(R_2.id.tv_close)
        gent_tv_line = findViewById(R_2.id.gent_tv_line)
        contentTv = findViewById(R_2.id.tv_content)

    }

    private fun initListener() {
        tv_cancel?.run {
            this.setOnClickListener(this@ConfirmNewPopupView)
        }
        tv_confirm?.run {
            this.setOnClickListener(this@ConfirmNewPopupView)
        }
        tv_close?.run {
            this.setOnClickListener(this@ConfirmNewPopupView)
        }
    }

    /**
     * A bindId of 0 selects the default layout. Any other value is used as the layout, which must
     * provide the ids looked up in findViewByIds.
     */
    override fun getImplLayoutId(): Int {
        return if (bindId == 0) R_2.layout.gnet_center_impl_confirm_new else bindId
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewByIds()
        initListener()
        // Null or empty content hides the body view instead of leaving a blank row.
        if (content.isNullOrEmpty()) {
            contentTv?.visibility = View.GONE
        } else {
            contentTv?.text = content
        }
        // Null or empty button text keeps the label defined in the layout.
        if (!cancelText.isNullOrEmpty()) {
            tv_cancel?.text = cancelText
        }
        if (!confirmText.isNullOrEmpty()) {
            tv_confirm?.text = confirmText
        }

        if (isHideCancel) {
            tv_cancel?.visibility = View.GONE
            // The divider is hidden together with the cancel button.
            gent_tv_line?.visibility = View.GONE
        }

        if (isHideCloseBtn) {
            tv_close?.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        // The close button behaves exactly like cancel, including the unconditional dismiss.
        if (v == tv_cancel || v == tv_close) {
            if (cancelListener != null) cancelListener!!.onCancel()
            dismiss()
        } else if (v == tv_confirm) {
            if (confirmListener != null) confirmListener!!.onConfirm()
            if (popupInfo.autoDismiss) dismiss()
        }
    }

    fun setCancelText(cancelText: CharSequence?): ConfirmNewPopupView {
        this.cancelText = cancelText
        return this
    }

    fun setConfirmText(confirmText: CharSequence?): ConfirmNewPopupView {
        this.confirmText = confirmText
        return this
    }

    /**
     * Writes to the view at once if it is already bound and returns Unit, so it cannot be chained.
     * Clearing the text after the popup is built does not hide the view, because hiding happens
     * only in initPopupContent.
     */
    fun setContentText(contentText: CharSequence?) {
        this.content = contentText
        contentTv?.text = contentText
    }

    fun setListener(confirmListener: OnConfirmListener?, cancelListener: OnCancelListener?): ConfirmNewPopupView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        return this
    }

    /**
     * Sets the same body text as setContentText but only stores it, so it takes effect only if
     * called before initPopupContent.
     */
    fun setTitleContent(content: CharSequence?): ConfirmNewPopupView {
        this.content = content
        return this
    }
}
