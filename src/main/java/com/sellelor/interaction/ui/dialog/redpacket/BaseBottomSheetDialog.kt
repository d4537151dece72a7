/*
 * A bottom sheet dialog that always opens fully expanded and hides itself rather than resting
 * collapsed or half-expanded. On every start it applies the RTL helper, forces STATE_EXPANDED,
 * then replaces its single state callback so that repeated starts never stack listeners.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.sellelor.ui.bottomsheet.BottomSheetRtlUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BaseBottomSheetDialog : BottomSheetDialog {
    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Holds the callback from the latest onStart so that the next start can detach it.
     */
    private var stateCallback: BottomSheetBehavior.BottomSheetCallback? = null

    override fun onStart() {
        super.onStart()
        BottomSheetRtlUtil.applyToBottomSheetDialog(this)
        val behavior: BottomSheetBehavior<FrameLayout> = behavior
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Detaching the earlier callback keeps one listener attached; without this, each show
        // would add another listener.
        stateCallback?.let { behavior.removeBottomSheetCallback(it) }
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Collapsed or half-expanded sheets are dismissed instead of resting there
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                        behavior.state = BottomSheetBehavior.STATE_HIDDEN
                    }

                    else -> {}
                }
            }
        }.also { stateCallback = it })
    }
}
