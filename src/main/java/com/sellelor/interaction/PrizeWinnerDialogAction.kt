/*
 * Shows the host prize winner dialog for one prize result. It does so only when the current user
 * holds the master role, and does nothing for anyone else.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.ui.dialog.host.HostPrizeWinnerDialog

class PrizeWinnerDialogAction(private val prizeResult: PrizeInfo) : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        if (RealInteraction.isRoleMaster()) {
            HostPrizeWinnerDialog.newInstance(prizeResult.prizeId.toLong(), false)
                .show(activity.supportFragmentManager, HostPrizeWinnerDialog::class.java.simpleName)
        }
    }
}
