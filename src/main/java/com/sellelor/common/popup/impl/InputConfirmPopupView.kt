/*
 * Adds a text field to the confirm popup. initPopupContent fills the field from hint, inputContent
 * and inputFilters, and onClick sends cancel and confirm taps to the listeners given through
 * setListener. inputContent and inputFilters are read only in initPopupContent, so they must be
 * set before it runs.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import com.sellelor.common.R_2
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnInputConfirmListener
import com.sellelor.common.popup.util.KeyboardUtils

/**
 * 输入确定对话框
 */
class InputConfirmPopupView(context: Context, bindLayoutId: Int) : ConfirmPopupView(context, bindLayoutId),
    View.OnClickListener {

    var et_input: EditText? = null
    var inputContent: CharSequence? = null
    override var cancelListener: OnCancelListener? = null
    private var inputConfirmListener: OnInputConfirmListener? = null
    var inputFilters: MutableList<InputFilter> = ArrayList()

    /**
     * A filter that is already in the list (by equals) is skipped, so repeated calls add it only
     * once.
     */
    fun addInputFilter(inputFilter: InputFilter) {
        if (!inputFilters.contains(inputFilter)) {
            inputFilters.add(inputFilter)
        }
    }

    private fun findViewByIds() {
        et_input = findViewById(R_2.id.et_input)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewByIds()
        et_input?.visibility = View.VISIBLE
        if (!hint.isNullOrEmpty()) {
            et_input?.hint = hint
        }
        (inputContent ?: "").takeIf { it.isNotEmpty() }?.let {
            et_input?.setText(it)
            et_input?.setSelection(it.length)
        }

        // The field's own filters, such as one set in the layout, are kept, and each new filter is
        // appended after them unless it is already there.
        val existingFilters = et_input?.filters?.toMutableList() ?: mutableListOf()
        inputFilters.forEach { filter ->
            if (!existingFilters.contains(filter)) {
                existingFilters.add(filter)
            }
        }
        et_input?.filters = existingFilters.toTypedArray()
    }

    override fun onClick(v: View) {
        if (v == tvCancel) {
            if (cancelListener != null) {
                cancelListener?.onCancel()
            }
            dismiss()
        } else if (v == tvConfirm) {
            KeyboardUtils.hideSoftInput(et_input)
            if(inputConfirmListener != null)
                // The listener receives the text with leading and trailing characters at or below
                // ' ' removed, so an all-space field gives an empty string.
                inputConfirmListener?.onConfirm(et_input?.text.toString().trim { it <= ' ' })
            // Without autoDismiss, the popup stays open after confirm.
            if (popupInfo.autoDismiss) {
                dismiss()
            }
        }
    }

    fun setListener(
        inputConfirmListener: OnInputConfirmListener?,
        cancelListener: OnCancelListener?
    ) {
        this.cancelListener = cancelListener
        this.inputConfirmListener = inputConfirmListener
    }
}
