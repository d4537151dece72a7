package com.sellelor.ui.bottomsheet

import androidx.fragment.app.DialogFragment

/** A dialog fragment whose window is laid out in the locale's direction. */
open class RtlBottomDialogFragment : DialogFragment() {
    override fun onStart() {
        super.onStart()
        BottomSheetRtlUtil.applyToDialog(dialog)
    }
}
