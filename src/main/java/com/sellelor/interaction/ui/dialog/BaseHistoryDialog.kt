/*
 * Shows a dialog that in landscape takes half the screen width and the full height at the end
 * side, and in portrait spans the full width at the bottom. Each onStart recomputes the layout
 * from the current orientation. On a configuration change it dismisses by default; a subclass that
 * returns false from dismissOnConfigChange gets openNewDialog instead, whose base version also
 * dismisses, and overrides are marked to call super.
 */
package com.sellelor.interaction.ui.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import com.sellelor.interaction.R_2

/**
 * BaseHistoryDialog
 * <p>
 * 横竖屏切换，右侧乐统一缩放50%
 */
open class BaseHistoryDialog : DialogFragment() {

    open fun dismissOnConfigChange(): Boolean = true

    @CallSuper
    open fun openNewDialog() {
        dismissAllowingStateLoss()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (dismissOnConfigChange()) {
            dismissAllowingStateLoss()
        } else {
            openNewDialog()
        }
    }

    override fun onStart() {
        super.onStart()
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Half the display width in integer pixels, e.g. 2400 gives 1200, and an odd width
            // drops the remaining pixel.
            params?.width = (activity?.resources?.displayMetrics?.widthPixels ?: 0) / 2
            params?.height = activity?.resources?.displayMetrics?.heightPixels ?: 0
            params?.gravity = Gravity.END
            dialog?.window?.setWindowAnimations(R_2.style.GnetDialogFragmentRight)
        } else {
            // Portrait sets no height, so the window keeps the height already in its attributes.
            params?.width = activity?.resources?.displayMetrics?.widthPixels ?: 0
            params?.gravity = Gravity.BOTTOM
            dialog?.window?.setWindowAnimations(R_2.style.GnetDialogFragmentBottom)
        }
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
    }
}
