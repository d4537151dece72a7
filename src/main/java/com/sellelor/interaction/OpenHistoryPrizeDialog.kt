/*
 * Opens the user's prize award list dialog in the given activity, tagged with the dialog's class
 * name, wherever an activity callback is expected.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.prize.PrizeUserAwardListDialog

internal object OpenHistoryPrizeDialog : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        PrizeUserAwardListDialog.newInstance().show(activity.supportFragmentManager, PrizeUserAwardListDialog::class.java.simpleName)
    }
}
