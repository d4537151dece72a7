/*
 * Provides a bottom sheet fragment base that opens fully expanded at the height of its content and
 * hides itself rather than resting collapsed or half expanded. onStart finds the sheet view, keeps
 * its behavior and registers the callback that enforces the hiding, and dismissal is reported to
 * an optional listener.
 */
package com.cydelix.meeting.team.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.cydelix.tangmeeting.R

open class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    var listener: OnDismissListener? = null

    private var mBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Turns any settle into the collapsed or half-expanded state into hidden, so the sheet is
     * either fully open or gone; onSlide does nothing.
     */
    private val mBottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    mBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismiss handling; nothing is reported while listener is
        // null.
        this.listener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        // Looks up the material sheet container by its library id; when it is absent, no height,
        // state or callback is applied and mBehavior stays null.
        var bottomSheet = dialog.delegate.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams
            mBehavior = BottomSheetBehavior.from(bottomSheet)
            mBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            mBehavior?.addBottomSheetCallback(this.mBottomSheetBehaviorCallback)
        }
    }

    /**
     *自定义关闭事件接口
     */
    interface OnDismissListener {
        fun onDismiss()
    }
}
