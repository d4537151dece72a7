/*
 * Shows the prize launch dialog through the given activity's fragment manager, tagged with the
 * dialog's simple class name.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.prize.PrizeLaunchDialog

internal object OpenPrizeLaunchDialog : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        PrizeLaunchDialog.newInstance().show(activity.supportFragmentManager, PrizeLaunchDialog::class.java.simpleName)
    }
}
