/*
 * A confirm popup with a checkbox. checked and checkContent are copied into the views when the
 * content is built. On confirm, the checkbox state goes to checkConfirmListener before the popup
 * dismisses.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.view.View
import android.widget.CheckBox
import com.sellelor.common.R_2
import com.sellelor.common.popup.interfaces.OnCheckConfirmListener

class CheckConfirmPopupView(context: Context) : ConfirmPopupView(context, 0) {
    
    var tv_chk: CheckBox? = null
    var tv_check_content: CheckBox? = null
    var checkConfirmListener: OnCheckConfirmListener? = null
    var checked: Boolean? = false
    var checkContent: CharSequence? = null
    
    /**
     * 查找View
     */
    private fun findViewByIds() {
        tv_chk = findViewById(R_2.id.tv_chk)
        tv_check_content = findViewById(R_2.id.tv_check_content)
    }
    
    override fun getImplLayoutId(): Int {
        return R_2.layout.gnet_center_check_confirm
    }
    
    override fun onClick(v: View) {
        if (v == tvConfirm) {
            if (checkConfirmListener != null) {
                // A missing checkbox is reported as false. The popup dismisses with or without a
                // listener.
                checkConfirmListener?.onConfirm(tv_chk?.isChecked == true)
            }
            dismiss()
        } else {
            super.onClick(v)
        }
    }
    
    /**
     * Set checked and checkContent before this runs, because later changes never reach the views;
     * a null checked means unchecked.
     */
    override fun initPopupContent() {
        super.initPopupContent()
        findViewByIds()
        tv_chk?.isChecked = checked ?: false
        tv_check_content?.text = checkContent
    }
}
