/*
 * Sets the layout direction from the default locale on a dialog's window and, for a material
 * bottom sheet, on the sheet view as well.
 */
package com.sellelor.ui.bottomsheet

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale

/** Lays bottom sheets and dialogs out in the direction of the current locale (right to left for Arabic, Hebrew…). */
object BottomSheetRtlUtil {
    /**
     * The locale is read on every call, so the latest default applies at each apply.
     */
    fun layoutDirection(): Int = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())

    fun sheetOf(dialog: Dialog): View? = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)

    @JvmStatic
    fun applyToDialog(dialog: Dialog?) {
        dialog?.window?.decorView?.layoutDirection = layoutDirection()
    }

    @JvmStatic
    @JvmOverloads
    fun applyToBottomSheetDialog(dialog: BottomSheetDialog?, transparent: Boolean = false) {
        dialog ?: return
        applyToDialog(dialog)
        // Besides the window, the sheet view found by the material design_bottom_sheet id gets the
        // direction; when it is not found, only the window is set.
        sheetOf(dialog)?.let {
            it.layoutDirection = layoutDirection()
            if (transparent) it.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
