/*
 * Closes each interaction dialog held in a static reference (packet rain, packet list, question,
 * vote, prize, result and sign dialogs) whenever it is invoked. Every reference is null-checked,
 * so dialogs that are not currently held are skipped. The activity argument itself is not used.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import com.sellelor.interaction.ui.dialog.vote.InteractionVoteDialogFragment

object DismissAllDialogAction : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        PacketRainDialog.instance?.dismiss()
        RedPacketListDialogFragment.instance?.dismiss()
        InteractionVoteDialogFragment.questionInstance?.dismiss()
        InteractionVoteDialogFragment.voteInstance?.dismiss()
        PrizeStartDialog.instance?.dismiss()
        ResultDialog.instance?.dismiss()
        SignDialog.instance?.dismiss()
        // get() can also return null, which likewise skips the dismiss.
        RealInteraction.interceptDialog?.get()?.dismiss()
        RealInteraction.prizeResultDialog?.dismiss()
    }
}
