/*
 * Cleans up a running red packet round and then runs the follow-up action passed in as block. The
 * cleanup happens only when the rain dialog or the packet list dialog is showing: it empties the
 * pending packet list and the wait queue, dismisses both dialogs and shows a toast. Block runs in
 * every case, after the cleanup.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.R
import com.sellelor.interaction.ui.dialog.IconToast
import com.sellelor.interaction.ui.dialog.redpacket.PacketRainDialog
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketListDialogFragment

class DismissPacketDialogAction(private val block: () -> Unit) : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        // A running red packet round is discarded before the new interaction starts
        if (RealInteraction.isDialogShowing(PacketRainDialog.instance)
            || RealInteraction.isDialogShowing(RedPacketListDialogFragment.instance)
        ) {
            // Both lists are cleared in place on the current LiveData values without setting a new
            // value, so observers are not notified.
            RealInteraction.getPacketViewModel().packetListLiveData.value?.clear()
            RealInteraction.getPacketViewModel().packetWaitQueueLiveData.value?.clear()
            PacketRainDialog.instance?.dismiss()
            RedPacketListDialogFragment.instance?.dismiss()
            val toastText =
                RealInteraction.getContext()?.getString(R.string.new_interaction_tip)?.run {
                    RealInteraction.replaceHostRoleNameIfNeeded(this)
                }
            IconToast.show(RealInteraction.getContext(), toastText, 0, null)
        }
        block.invoke()
    }
}
