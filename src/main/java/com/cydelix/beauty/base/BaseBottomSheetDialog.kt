/*
 * Bottom sheet fragment that tells an optional listener when it is dismissed, after the framework
 * has handled the dismissal.
 */
package com.cydelix.beauty.base

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    var listener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
