/*
 * Opens the red packet history dialog in the given activity, tagged with the dialog's class name,
 * wherever an activity callback is expected.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.redpacket.RedPacketHistoryDialog

internal object OpenHistoryRedPacketDialog : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        RedPacketHistoryDialog.newInstance().show(activity.supportFragmentManager, RedPacketHistoryDialog::class.java.simpleName)
    }
}
