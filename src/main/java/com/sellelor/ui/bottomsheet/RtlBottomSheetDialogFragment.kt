package com.sellelor.ui.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** A bottom sheet fragment laid out in the locale's direction; subclasses may supply their own dialog. */
open class RtlBottomSheetDialogFragment : BottomSheetDialogFragment() {

    open fun createBottomSheetDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

    /** True lets the content's own rounded background show instead of the sheet's. */
    open fun isBottomSheetBackgroundTransparent(): Boolean = false

    /** Lays a list inside the sheet out in the locale's direction. */
    fun applyRtlToRecyclerView(recyclerView: View) {
        recyclerView.layoutDirection = BottomSheetRtlUtil.layoutDirection()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = createBottomSheetDialog(savedInstanceState)

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d is BottomSheetDialog) BottomSheetRtlUtil.applyToBottomSheetDialog(d, isBottomSheetBackgroundTransparent())
        else BottomSheetRtlUtil.applyToDialog(d)
    }
}
