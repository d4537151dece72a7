package com.cydelix.meeting.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.sellelor.common.popup.core.BasePopupView

/**
 * Gives popups, dialogs and views one layout direction, taken from the configuration of the
 * context (right-to-left locales give LAYOUT_DIRECTION_RTL).
 */
object PopupRtlUtil {

    @JvmStatic
    fun isRtl(context: Context?): Boolean =
        context?.resources?.configuration?.layoutDirection == View.LAYOUT_DIRECTION_RTL

    @JvmStatic
    fun resolveLayoutDirection(context: Context?): Int =
        if (isRtl(context)) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR

    /** Sets the direction on root and on every view below it. */
    @JvmStatic
    fun applyRecursive(root: View?, direction: Int) {
        root ?: return
        root.layoutDirection = direction
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) applyRecursive(root.getChildAt(i), direction)
        }
    }

    @JvmStatic
    fun applyToView(view: View?) {
        view ?: return
        applyRecursive(view, resolveLayoutDirection(view.context))
    }

    @JvmStatic
    fun applyToPopup(popup: BasePopupView?) {
        applyToView(popup)
    }

    @JvmStatic
    fun applyToDialog(dialog: Dialog?, direction: Int) {
        applyRecursive(dialog?.window?.decorView, direction)
    }
}
