package com.sellelor.interaction.ui.dialog.redpacket

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Interaction dialog drawn by its own layout: the window has no background or dim frame and
 * fills the screen.
 */
open class TransparentDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /** Shows on [activity]'s fragment manager under the class name. */
    open fun show(activity: FragmentActivity?) {
        activity ?: return
        show(activity.supportFragmentManager, javaClass.simpleName)
    }
}
