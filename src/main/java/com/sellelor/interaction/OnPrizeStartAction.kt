/*
 * Builds an activity callback that dismisses any open prize result dialog and shows a prize start
 * dialog for the given prize.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog

internal fun onPrizeStartAction(prizeInfo: PrizeInfo): (AppCompatActivity) -> Unit {

    return { activity ->

        RealInteraction.run {

            prizeResultDialog?.dismiss()

            val dialog = PrizeStartDialog.newInstance(
                prizeInfo.prizeId,
                callback?.enableOpenPrize() == true
            )

            dialog.show(
                activity.supportFragmentManager, PrizeStartDialog::class.java.simpleName
            )
        }
    }
}
