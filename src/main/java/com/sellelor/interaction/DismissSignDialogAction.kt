/*
 * Dismisses the sign dialog if one is currently held; otherwise invoking it does nothing.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.sign.SignDialog

object DismissSignDialogAction : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        SignDialog.instance?.dismiss()
    }
}
