/*
 * Shows a full-width dialog pinned to the bottom of the window, with a height chosen by
 * orientation, and runs coroutines in a main-thread scope tied to the view. Each onStart reads the
 * current orientation and applies size, gravity, animation, a transparent background and zero
 * padding to the window. A configuration change dismisses the dialog unless
 * isDismissOnConfigurationChanged is overridden to false.
 */
package com.sellelor.interaction.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.content.res.Configuration
import android.view.Gravity
import android.view.WindowManager
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.R_2
import com.sellelor.interaction.util.dp2px
import com.sellelor.ui.bottomsheet.RtlBottomDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.math.min

/**
 * BaseBottomDialogFragment
 * <p>
 * Dialog
 * 1、固定显示在底部
 * 2、固定横竖屏布局的高度
 * 3、支持横竖屏切换dismiss
 */
open class BaseBottomDialogFragment : RtlBottomDialogFragment(), CoroutineScope by MainScope() {

    /**
     * Every dismiss goes through dismissAllowingStateLoss, so closing after the host has saved its
     * state does not throw.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
    }

    open val isDismissOnConfigurationChanged: Boolean
        get() = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (isDismissOnConfigurationChanged) {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the MainScope this class delegates to, so coroutines launched from this fragment
        // stop with its view.
        cancel()
    }

    override fun onStart() {
        super.onStart()
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        if (activity?.resources?.configuration?.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params?.width = activity?.resources?.displayMetrics?.widthPixels ?: 0
            params?.height = landScapeHeight
        } else {
            params?.width = activity?.resources?.displayMetrics?.widthPixels ?: 0
            params?.height = portraitHeight
        }
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.setWindowAnimations(R_2.style.GnetDialogFragmentBottom)
        dialog?.window?.attributes = params
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
    }

    open val landScapeHeight: Int
        get() {
            val realScreenSize: IntArray = DisplayHelper.getRealScreenSize(context)
            // Takes the smaller screen dimension minus the status and nav bar heights, capped by
            // dp2px(350): with 1080 as the smaller side and bars of 60 and 120 the first term is
            // 900, and the result is whichever of 900 and the capped value is lower.
            return min(realScreenSize.minOrNull()!! - (DisplayHelper.getStatusBarHeight(context) + DisplayHelper.getNavMenuHeight(context)), requireContext().dp2px(350))
        }

    open val portraitHeight: Int
        get() = requireContext().dp2px(550)

}
